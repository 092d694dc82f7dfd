/*
 * Connects the fragment's annotated view fields to views in its inflated layout and clears them
 * again on unbind. Some ids come from the shared com.norvirex.superdad R class rather than the
 * module's own.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentHeroesFragment_ViewBinding implements Unbinder {
    private TournamentHeroesFragment target;

    public TournamentHeroesFragment_ViewBinding(TournamentHeroesFragment target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type, naming the field in the
        // message.
        target.recyclerView = Utils.castView(Utils.findRequiredView(source, R.id.rvTournamentHeroes, "field 'recyclerView'"), R.id.rvTournamentHeroes, "field 'recyclerView'", RecyclerView.class);
        target.rel_progress = Utils.castView(Utils.findRequiredView(source, R.id.rel_progress, "field 'rel_progress'"), R.id.rel_progress, "field 'rel_progress'", RelativeLayout.class);
        target.rlLayout = Utils.castView(Utils.findRequiredView(source, R.id.rlLayout, "field 'rlLayout'"), R.id.rlLayout, "field 'rlLayout'", RelativeLayout.class);
        target.viewEmpty = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivImage, "field 'ivImage'", ImageView.class);


    }

    /**
     * Drops the fragment's view references; a second call throws IllegalStateException because
     * target is nulled on the first.
     */
    @Override
    public void unbind() {
        TournamentHeroesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.rel_progress = null;
        target.rlLayout = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;


    }
}
