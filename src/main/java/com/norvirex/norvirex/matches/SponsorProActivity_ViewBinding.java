/*
 * Connects SponsorProActivity's view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each field by id in source. unbind nulls the same fields so the
 * activity stops holding its views, and it may run only once per binding.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

/**
 * Binds SponsorProActivity's views from the inflated layout (what ButterKnife's processor would generate for its
 * @BindView fields).
 */
public class SponsorProActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks a binding that is already cleared.
   */
  private SponsorProActivity target;

  /**
   * Every lookup is required: Utils.findRequiredViewAsType throws an exception naming the quoted
   * field when the id is missing from source or the view has another class, so the layout must
   * contain all 23 ids.
   */
  public SponsorProActivity_ViewBinding(SponsorProActivity target, View source) {
    this.target = target;

    // TextView and Button here are the com.norvirex.android.view classes, so the layout's views
    // must be of those classes for the type check to pass.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.tvBenefitTitle = Utils.findRequiredViewAsType(source, R.id.tvBenefitTitle, "field 'tvBenefitTitle'", TextView.class);
    target.tvBenefit1 = Utils.findRequiredViewAsType(source, R.id.tvBenefit1, "field 'tvBenefit1'", TextView.class);
    target.tvBenefit2 = Utils.findRequiredViewAsType(source, R.id.tvBenefit2, "field 'tvBenefit2'", TextView.class);
    target.tvBenefit3 = Utils.findRequiredViewAsType(source, R.id.tvBenefit3, "field 'tvBenefit3'", TextView.class);
    target.tvBenefit4 = Utils.findRequiredViewAsType(source, R.id.tvBenefit4, "field 'tvBenefit4'", TextView.class);
    target.tvBenefit5 = Utils.findRequiredViewAsType(source, R.id.tvBenefit5, "field 'tvBenefit5'", TextView.class);
    target.tvInfoBottom1 = Utils.findRequiredViewAsType(source, R.id.tvInfoBottom1, "field 'tvInfoBottom1'", TextView.class);
    target.tvInfoBottom2 = Utils.findRequiredViewAsType(source, R.id.tvInfoBottom2, "field 'tvInfoBottom2'", TextView.class);
    target.btnContactUs = Utils.findRequiredViewAsType(source, R.id.btnContactUs, "field 'btnContactUs'", Button.class);
    target.tvHow1 = Utils.findRequiredViewAsType(source, R.id.tvHow1, "field 'tvHow1'", TextView.class);
    target.tvHow2 = Utils.findRequiredViewAsType(source, R.id.tvHow2, "field 'tvHow2'", TextView.class);
    target.tvHow3 = Utils.findRequiredViewAsType(source, R.id.tvHow3, "field 'tvHow3'", TextView.class);
    target.tvHow4 = Utils.findRequiredViewAsType(source, R.id.tvHow4, "field 'tvHow4'", TextView.class);
    target.tvHowTitle = Utils.findRequiredViewAsType(source, R.id.tvHowTitle, "field 'tvHowTitle'", TextView.class);
    // layHow and the five layBenefit views must be LinearLayouts in the layout, wrapping the
    // matching text views.
    target.layHow = Utils.findRequiredViewAsType(source, R.id.layHow, "field 'layHow'", LinearLayout.class);
    target.layBenefit1 = Utils.findRequiredViewAsType(source, R.id.layBenefit1, "field 'layBenefit1'", LinearLayout.class);
    target.layBenefit2 = Utils.findRequiredViewAsType(source, R.id.layBenefit2, "field 'layBenefit2'", LinearLayout.class);
    target.layBenefit3 = Utils.findRequiredViewAsType(source, R.id.layBenefit3, "field 'layBenefit3'", LinearLayout.class);
    target.layBenefit4 = Utils.findRequiredViewAsType(source, R.id.layBenefit4, "field 'layBenefit4'", LinearLayout.class);
    target.layBenefit5 = Utils.findRequiredViewAsType(source, R.id.layBenefit5, "field 'layBenefit5'", LinearLayout.class);
    // The one ImageView lookup; like the others, it is looked up in source rather than in the
    // activity.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'ivBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the nulling below still reaches the
    // activity.
    SponsorProActivity target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Must cover exactly the fields set in the constructor; a field set there but missed here
    // would keep its view after unbind.
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvBenefitTitle = null;
    target.tvBenefit1 = null;
    target.tvBenefit2 = null;
    target.tvBenefit3 = null;
    target.tvBenefit4 = null;
    target.tvBenefit5 = null;
    target.tvInfoBottom1 = null;
    target.tvInfoBottom2 = null;
    target.btnContactUs = null;
    target.tvHow1 = null;
    target.tvHow2 = null;
    target.tvHow3 = null;
    target.tvHow4 = null;
    target.tvHowTitle = null;
    target.layHow = null;
    target.layBenefit1 = null;
    target.layBenefit2 = null;
    target.layBenefit3 = null;
    target.layBenefit4 = null;
    target.layBenefit5 = null;
    target.ivBanner = null;
  }
}
