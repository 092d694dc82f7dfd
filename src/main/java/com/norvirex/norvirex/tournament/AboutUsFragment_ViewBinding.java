/*
 * Binds AboutUsFragment's view fields to views in its inflated layout and clears them again. The
 * constructor looks up each id in the source view and assigns the result to the matching field.
 * unbind sets every field back to null. ButterKnife.bind in the fragment's onCreateView creates
 * this binder.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks this binder as used up.
     */
    private AboutUsFragment target;

    /**
     * Every lookup is required: when an id is missing, ButterKnife's Utils throws
     * IllegalStateException naming the field, and the AsType variant also fails when the view has
     * the wrong class. A layout change that drops or retypes one of these views therefore fails
     * here, at bind time. Ids come from both the app's R and com.norvirex.superdad.R.
     */
    public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
        this.target = target;

        target.web = Utils.findRequiredViewAsType(source, R.id.tvAboutUs, "field 'web'", WebView.class);
        // viewEmpty is bound as a plain View, so its class is not checked.
        target.viewEmpty = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTournamentName = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTournamentName, "field 'tvTournamentName'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.layOrganizer = Utils.findRequiredViewAsType(source, R.id.layOrganizer, "field 'layOrganizer'", LinearLayout.class);
        target.layOrganizerDetail = Utils.findRequiredViewAsType(source, R.id.layOrganizerDetail, "field 'layOrganizerDetail'", LinearLayout.class);
        target.layTournament = Utils.findRequiredViewAsType(source, R.id.layTournament, "field 'layTournament'", LinearLayout.class);
        target.layTournamentDetail = Utils.findRequiredViewAsType(source, R.id.layTournamentDetail, "field 'layTournamentDetail'", LinearLayout.class);
        target.layAssociations = Utils.findRequiredViewAsType(source, R.id.layAssociations, "field 'layAssociations'", LinearLayout.class);
        target.cardAssociation = Utils.findRequiredViewAsType(source, R.id.cardAssociation, "field 'cardAssociation'", CardView.class);
        target.imgFacebook = Utils.findRequiredViewAsType(source, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
        target.imgTwitter = Utils.findRequiredViewAsType(source, R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
        target.imgInsta = Utils.findRequiredViewAsType(source, R.id.imgInsta, "field 'imgInsta'", ImageView.class);
        target.rvTopBar = Utils.findRequiredViewAsType(source, R.id.rvTopBar, "field 'rvTopBar'", RecyclerView.class);
        target.recyclerSponsorSummary = Utils.findRequiredViewAsType(source, R.id.recyclerSponsorsSummary, "field 'recyclerSponsorSummary'", RecyclerView.class);
        target.lnrSponsorDetails = Utils.findRequiredViewAsType(source, R.id.lnrSponsorDetails, "field 'lnrSponsorDetails'", LinearLayout.class);
        target.imgBanner=Utils.findRequiredViewAsType(source, R.id.imgSamvednaBanner, "field 'imgBanner'", ImageView.class);
        target.imgLogo=Utils.findRequiredViewAsType(source, R.id.imgSamvednaLogo, "field 'imgLogo'", ImageView.class);
        // Typed as the project's TextView imported above, not android.widget.TextView.
        target.tvTotalViewer = Utils.findRequiredViewAsType(source, R.id.tvTotalViewer, "field 'tvTotalViewer'", TextView.class);
    }

    /**
     * The target reference is cleared first, so a second unbind throws instead of running again.
     * The views are then released, so the fragment no longer holds the destroyed layout.
     */
    @Override
    public void unbind() {
        AboutUsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.web = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvTournamentName = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.layOrganizer = null;
        target.layOrganizerDetail = null;
        target.layTournament = null;
        target.layTournamentDetail = null;
        target.layAssociations = null;
        target.cardAssociation = null;
        target.imgFacebook = null;
        target.imgTwitter = null;
        target.imgInsta = null;
        target.rvTopBar = null;
        target.recyclerSponsorSummary = null;
        target.lnrSponsorDetails = null;
        target.imgBanner=null;
        target.imgLogo=null;
        target.tvTotalViewer = null;
    }
}
