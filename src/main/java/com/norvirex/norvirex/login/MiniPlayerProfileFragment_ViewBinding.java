/*
 * Connects a MiniPlayerProfileFragment to the views of an inflated layout. The constructor looks
 * up fourteen views by id and stores them in the fragment's fields, then attaches click listeners
 * to six views that forward each tap to the matching fragment method. unbind reverses both steps,
 * and it can run only once. The binding keeps the fragment and the six clicked views until unbind,
 * so unbind must be called when the fragment's view goes away.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

/**
 * Binds MiniPlayerProfileFragment's views (raw_dialog_mini_player_profile) and its clicks: follow, share, view
 * profile, insights, back and the photo.
 */
public class MiniPlayerProfileFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It stays non-null from construction until unbind, and unbind uses
     * it being null to detect a second call.
     */
    private MiniPlayerProfileFragment target;

    /**
     * Holds the clicked views in the order their listeners are attached (follow, share, view
     * profile, insights, back, photo), so unbind can detach all six without knowing their ids.
     */
    private final View[] clickViews = new View[6];

    /**
     * Each required lookup throws when the layout has no view with that id or the view has a
     * different type, so a layout change fails here and not later at a field use.
     */
    public MiniPlayerProfileFragment_ViewBinding(final MiniPlayerProfileFragment target, View source) {
        this.target = target;
        target.ivPlayerPhoto = Utils.findRequiredViewAsType(source, R.id.ivPlayerPhoto, "field 'ivPlayerPhoto'", ImageView.class);
        target.tvPlayerName = Utils.findRequiredViewAsType(source, R.id.tvPlayerName, "field 'tvPlayerName'", com.norvirex.android.view.TextView.class);
        target.recycleStats = Utils.findRequiredViewAsType(source, R.id.recycleStats, "field 'recycleStats'", RecyclerView.class);
        target.ivProTag = Utils.findRequiredViewAsType(source, R.id.ivProTag, "field 'ivProTag'", ImageView.class);
        target.btnViewInsights = Utils.findRequiredViewAsType(source, R.id.btnViewInsights, "field 'btnViewInsights'", LinearLayout.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", com.norvirex.android.view.TextView.class);
        target.tvSkills = Utils.findRequiredViewAsType(source, R.id.tvSkills, "field 'tvSkills'", com.norvirex.android.view.TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", com.norvirex.android.view.TextView.class);
        target.cardFollow = Utils.findRequiredViewAsType(source, R.id.cardFollow, "field 'cardFollow'", CardView.class);
        target.cardShare = Utils.findRequiredViewAsType(source, R.id.cardShare, "field 'cardShare'", CardView.class);
        target.btnViewProfile = Utils.findRequiredViewAsType(source, R.id.btnViewProfile, "field 'btnViewProfile'", com.norvirex.android.view.Button.class);
        target.layContent = Utils.findRequiredViewAsType(source, R.id.layContent, "field 'layContent'", LinearLayout.class);
        target.tvAssociationTag = Utils.findRequiredViewAsType(source, R.id.tvAssociationTag, "field 'tvAssociationTag'", com.norvirex.android.view.TextView.class);
        // Clicks are bound by looking views up again, separate from the field lookups.
        // btnViewProfile, btnViewInsights and ivPlayerPhoto are both stored in fields and given
        // listeners here.
        clickViews[0] = Utils.findRequiredView(source, R.id.btnFollow, "method 'btnFollow'");
        // The debouncing listener passes only one tap through from a quick burst, so a double tap
        // does not send two follow calls.
        clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnFollow(p0);
            }
        });
        clickViews[1] = Utils.findRequiredView(source, R.id.btnShare, "method 'btnShare'");
        clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnShare(p0);
            }
        });
        clickViews[2] = Utils.findRequiredView(source, R.id.btnViewProfile, "method 'btnViewProfile'");
        clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnViewProfile(p0);
            }
        });
        clickViews[3] = Utils.findRequiredView(source, R.id.btnViewInsights, "method 'btnViewInsights'");
        clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnViewInsights(p0);
            }
        });
        clickViews[4] = Utils.findRequiredView(source, R.id.btnBack, "method 'btnBack'");
        clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBack(p0);
            }
        });
        clickViews[5] = Utils.findRequiredView(source, R.id.ivPlayerPhoto, "method 'ivPlayerPhoto'");
        clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivPlayerPhoto(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is cleared before the views are released,
        // so a second unbind finds null and throws instead of running again.
        MiniPlayerProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the destroyed view tree be collected while the fragment
        // instance lives on.
        target.ivPlayerPhoto = null;
        target.tvPlayerName = null;
        target.recycleStats = null;
        target.ivProTag = null;
        target.btnViewInsights = null;
        target.tvCity = null;
        target.tvSkills = null;
        target.progressBar = null;
        target.tvFollow = null;
        target.cardFollow = null;
        target.cardShare = null;
        target.btnViewProfile = null;
        target.layContent = null;
        target.tvAssociationTag = null;

        // Every slot was filled by the constructor, so the loop can dereference each one. The
        // listeners are removed because they are anonymous classes that capture the fragment.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
