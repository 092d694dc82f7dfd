/*
 * Connects a TeamFragment to the views of its inflated layout and sends taps on three share images
 * to its share methods. The constructor looks up each required view under source and assigns it,
 * cast to the field's type. For the Facebook, Twitter and Instagram images it also keeps the view
 * and attaches a debouncing click listener that calls the matching method on the target. unbind
 * reverses this once: it nulls the target's fields, removes the three listeners and drops the kept
 * views.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.superdad.R;

public class TeamFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private TeamFragment target;

    /**
     * Kept so unbind can detach this image's click listener without searching the layout again.
     */
    private View viewImgFacebook;

    private View viewImgTwitter;

    private View viewImgInsta;

    public TeamFragment_ViewBinding(final TeamFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once if the id is missing from source; the quoted text names the
        // field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", com.norvirex.android.view.TextView.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.lnrShareApp = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrShareApp, "field 'lnrShareApp'", LinearLayout.class);
        // One lookup serves both the field and the click handler, so the description names both.
        view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.imgFacebook, "field 'imgFacebook' and method 'shareFacebook'");
        target.imgFacebook = Utils.castView(view, com.norvirex.norvirex.R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
        viewImgFacebook = view;
        // The debouncing listener ignores repeat taps that arrive in quick succession, so one tap
        // starts one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareFacebook();
            }
        });
        view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.imgTwitter, "field 'imgTwitter' and method 'shareTwitter'");
        target.imgTwitter = Utils.castView(view, com.norvirex.norvirex.R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
        viewImgTwitter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareTwitter();
            }
        });
        view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.imgInsta, "field 'imgInsta' and method 'shareInstagram'");
        target.imgInsta = Utils.castView(view, com.norvirex.norvirex.R.id.imgInsta, "field 'imgInsta'", ImageView.class);
        viewImgInsta = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareInstagram();
            }
        });
    }

    @Override
    public void unbind() {
        TeamFragment target = this.target;
        // A second unbind, or one after clearing, throws rather than touching fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.txt_error = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.progressBar = null;
        target.lnrShareApp = null;
        target.imgFacebook = null;
        target.imgTwitter = null;
        target.imgInsta = null;

        // Removing the listeners ends the images' reference to the target, whose share methods
        // they call.
        viewImgFacebook.setOnClickListener(null);
        viewImgFacebook = null;
        viewImgTwitter.setOnClickListener(null);
        viewImgTwitter = null;
        viewImgInsta.setOnClickListener(null);
        viewImgInsta = null;
    }
}
