/*
 * Connects the views of a MatchChatActivity layout to the activity's fields, and later releases
 * them. The constructor finds each view by id inside the given root and writes it into the
 * matching field of the target. unbind() reverses this by setting every one of those fields back
 * to null. Build it only after the layout exists, and call unbind() at most once per instance.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class MatchChatActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind() runs. A null value afterwards is how a second unbind() call is
   * detected.
   */
  private MatchChatActivity target;

  public MatchChatActivity_ViewBinding(MatchChatActivity target, View source) {
    this.target = target;

    // This one is stored as a plain View with no type check, while every other lookup also checks
    // the view's class. If an id is missing the lookup throws, and the quoted field text is what
    // the error message names.
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // These ids come from two different R classes, so the inflated layout must hold views from
    // both resource sets.
    target.recycleChat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleChat, "field 'recycleChat'", RecyclerView.class);
    target.ivSend = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivSend, "field 'ivSend'", ImageView.class);
    target.edtChat = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtChat, "field 'edtChat'", EditText.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.imgTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.img_teamA, "field 'imgTeamA'", CircleImageView.class);
    target.txtTeamARunRate = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA_rr, "field 'txtTeamARunRate'", TextView.class);
    target.txtTeamA = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA, "field 'txtTeamA'", TextView.class);
    target.lnrTeamAView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnr_teamA_hdr, "field 'lnrTeamAView'", RelativeLayout.class);
    target.txtTeamAScore = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_teamA_score, "field 'txtTeamAScore'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchChatActivity target = this.target;
    // The target reference is dropped below before the fields are cleared, so a repeat call fails
    // here instead of working on an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.recycleChat = null;
    target.ivSend = null;
    target.edtChat = null;
    target.tvInfo = null;
    target.imgTeamA = null;
    target.txtTeamARunRate = null;
    target.txtTeamA = null;
    target.lnrTeamAView = null;
    target.txtTeamAScore = null;
  }
}
