/*
 * Binds the views of a global search screen layout to fields of a GlobalSearchActivity, and
 * releases them later. The constructor looks up each view once by resource ID inside the given
 * root view and stores it on the target. unbind nulls those same fields so the activity stops
 * holding the view tree. The constructor runs before unbind, and unbind succeeds only once for
 * each binding object.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.google.android.material.tabs.TabLayout;

public class GlobalSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value marks this binding as
   * already released.
   */
  private GlobalSearchActivity target;

  public GlobalSearchActivity_ViewBinding(GlobalSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent from source or names a view of another class, and the
    // quoted field name goes into that error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerMatches, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayout'", TabLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivback = Utils.findRequiredViewAsType(source, R.id.img_tool_back, "field 'ivback'", ImageView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.relTab = Utils.findRequiredViewAsType(source, R.id.mainLayoutForTab, "field 'relTab'", RelativeLayout.class);
    target.tvScanCode = Utils.findRequiredViewAsType(source, R.id.tvScanCode, "field 'tvScanCode'", TextView.class);
    // This lookup has no type check, unlike the others, so the field receives the view as a plain
    // View.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.lnrScanCode = Utils.findRequiredViewAsType(source, R.id.lnrScanCode, "field 'lnrScanCode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GlobalSearchActivity target = this.target;
    // A second unbind call ends here, because the first call already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.progressBar = null;
    target.ivback = null;
    target.ivCross = null;
    target.edtSearch = null;
    target.txt_error = null;
    target.relTab = null;
    target.tvScanCode = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.lnrScanCode = null;
  }
}
