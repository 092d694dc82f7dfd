/*
 * Binds the ten view fields of MyPlayerFragment to views in its inflated layout and nulls them all
 * on unbind. Each lookup is required, so a layout without any of these ids makes binding fail with
 * a message naming the field. The ids come from three different R classes, and the layout must
 * contain views carrying all of them. unbind clears the stored target first, so a second call
 * throws instead of nulling the fields again.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class MyPlayerFragment_ViewBinding implements Unbinder {
  private MyPlayerFragment target;

  public MyPlayerFragment_ViewBinding(MyPlayerFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvPlayer, "field 'mRecyclerView'", RecyclerView.class);
    target.btnAddPlayer = Utils.findRequiredViewAsType(source, R.id.btnAddPlayer, "field 'btnAddPlayer'", Button.class);
    target.btnPlayerAdd = Utils.findRequiredViewAsType(source, R.id.btnPlayerAdd, "field 'btnPlayerAdd'", Button.class);
    target.layoutNoPlayer = Utils.findRequiredViewAsType(source, R.id.layoutNoPlayer, "field 'layoutNoPlayer'", LinearLayout.class);
    // viewEmpty is looked up without a type cast because the field is declared as a plain View.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // progressBar's id comes from a third R class, unlike every other field here.
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MyPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnAddPlayer = null;
    target.btnPlayerAdd = null;
    target.layoutNoPlayer = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.swipeLayout = null;
    target.progressBar = null;
  }
}
