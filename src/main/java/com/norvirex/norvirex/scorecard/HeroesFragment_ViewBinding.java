/*
 * Fills the fragment's view fields from the inflated source view in the constructor, and nulls
 * them all again in unbind. Each lookup goes through butterknife's Utils by id and casts to the
 * field's type; the quoted string names the field in the error raised when a required view is
 * absent. Once unbind has run, target is null and a second unbind throws, so one binding serves
 * one view hierarchy.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of a HeroesFragment layout into its fields (and its click handlers), and clears them on unbind
 * (what butterknife-compiler would generate).
 */
public class HeroesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind tests it to know whether the bindings are
   * still in place.
   */
  private HeroesFragment target;

  /**
   * Every view is required: a layout that lacks any of these ids makes the constructor throw
   * instead of leaving a field null.
   */
  public HeroesFragment_ViewBinding(final HeroesFragment target, View source) {
    this.target = target;
    target.btnChanHero = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnChanHero, "field 'btnChanHero'", com.norvirex.android.view.Button.class);
    target.layEndorse = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layEndorse, "field 'layEndorse'", android.widget.RelativeLayout.class);
    target.btnEndorse = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnEndorse, "field 'btnEndorse'", com.norvirex.android.view.TextView.class);
    target.layShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layShare, "field 'layShare'", android.widget.RelativeLayout.class);
    target.rel_progress = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rel_progress, "field 'rel_progress'", android.widget.RelativeLayout.class);
    // viewEmpty is taken as a plain View, so no cast type is passed.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewEmpty, "field 'viewEmpty'");
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivImage, "field 'ivImage'", android.widget.ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLike, "field 'btnLike'", android.widget.ImageView.class);
    target.img_like = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_like, "field 'img_like'", android.widget.ImageView.class);
    target.layBottom = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layBottom, "field 'layBottom'", android.widget.LinearLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvShare, "field 'tvShare'", com.norvirex.android.view.TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivShare, "field 'ivShare'", android.widget.ImageView.class);
  }

  @Override
  public void unbind() {
    // Read into a local first so the field can be cleared before the fragment's fields are.
    HeroesFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.btnChanHero = null;
    target.layEndorse = null;
    target.btnEndorse = null;
    target.layShare = null;
    target.rel_progress = null;
    target.viewEmpty = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.btnLike = null;
    target.img_like = null;
    target.layBottom = null;
    target.tvShare = null;
    target.ivShare = null;
  }
}
