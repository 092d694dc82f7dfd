/*
 * Binds CommentaryFragment's pager, tab strip, error views, no-internet layout, retry button and
 * innings spinner to views in the given source. unbind nulls them all and refuses a second call.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

public class CommentaryFragment_ViewBinding implements Unbinder {
  private CommentaryFragment target;

  public CommentaryFragment_ViewBinding(CommentaryFragment target, View source) {
    this.target = target;

    target.pagerCommentary = Utils.findRequiredViewAsType(source, R.id.pagerCommentary, "field 'pagerCommentary'", ViewPager.class);
    target.tabLayoutCommentary = Utils.findRequiredViewAsType(source, R.id.tabLayoutCommentary, "field 'tabLayoutCommentary'", TabLayout.class);
    // Both error-view ids come from the com.norvirex.superdad R class rather than this package's
    // R.
    target.relError = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.rel_error, "field 'relError'", RelativeLayout.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.layNoInternet = Utils.findRequiredViewAsType(source, R.id.layNoInternet, "field 'layNoInternet'", LinearLayout.class);
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btnTryAgain, "field 'btnTryAgain'", Button.class);
    target.spinnerTeamName = Utils.findRequiredViewAsType(source, R.id.spinnerTeamName, "field 'spinnerTeamName'", Spinner.class);
  }

  @Override
  public void unbind() {
    CommentaryFragment target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that reaches these views throws NullPointerException, so it
    // must not run after unbinding.
    target.pagerCommentary = null;
    target.tabLayoutCommentary = null;
    target.relError = null;
    target.txt_error = null;
    target.layNoInternet = null;
    target.btnTryAgain = null;
    target.spinnerTeamName = null;
  }
}
