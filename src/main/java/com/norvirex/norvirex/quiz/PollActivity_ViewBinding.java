/*
 * Wires a PollActivity to its inflated layout. The constructor looks up each required view by id,
 * casts it to the field's type and stores it on the activity. It also gives the vote and share
 * buttons debounced click listeners that forward to the activity's btnVote and btnShare methods.
 * unbind reverses all of this by nulling every field and detaching both listeners, and it works
 * only once per binding instance. Every id must exist in the given layout with the expected type,
 * or the lookup fails.
 */
package com.norvirex.norvirex.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class PollActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private PollActivity target;

  /**
   * Kept so unbind can remove the vote click listener after the activity's btnVote field has been
   * cleared.
   */
  private View btnVoteView;

  private View btnShareView;

  /**
   * source must be the root view that contains every id below. Each description string names the
   * field or method, and it appears in the error raised when a required view is missing or has the
   * wrong type.
   */
  public PollActivity_ViewBinding(final PollActivity target, View source) {
    this.target = target;

    View view;
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivQuestion, "field 'ivQuestion'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvVotes = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvVotes, "field 'tvVotes'", TextView.class);
    target.tvLeftTIme = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLeftTIme, "field 'tvLeftTIme'", TextView.class);
    // Looked up as a plain View first, so one reference can be cast into the field, saved for
    // unbind and given the click listener.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnVote, "field 'btnVote' and method 'btnVote'");
    target.btnVote = Utils.castView(view, com.norvirex.norvirex.R.id.btnVote, "field 'btnVote'", Button.class);
    btnVoteView = view;
    // DebouncingOnClickListener suppresses a repeat click that arrives in quick succession, so a
    // fast double tap calls target.btnVote once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnVote(v);
      }
    });
    // Follows the same pattern as the vote button, forwarding clicks to target.btnShare.
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'btnShare'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnShare(v);
      }
    });
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.radioQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.radioQuestion, "field 'radioQuestion'", RadioGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.layResult = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layResult, "field 'layResult'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.layAnswer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layAnswer, "field 'layAnswer'", LinearLayout.class);
    target.layShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layShare, "field 'layShare'", LinearLayout.class);
    target.recycleAnswersResult = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleAnswersResult, "field 'recycleAnswersResult'", RecyclerView.class);
    target.recycleAnswers = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleAnswers, "field 'recycleAnswers'", RecyclerView.class);
    target.layMain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layMain, "field 'layMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the nulling below can still reach
    // the activity.
    PollActivity target = this.target;
    // A second unbind finds target null and throws instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.ivQuestion = null;
    target.tvQuestion = null;
    target.tvVotes = null;
    target.tvLeftTIme = null;
    target.btnVote = null;
    target.btnShare = null;
    target.layoutNoInternet = null;
    target.radioQuestion = null;
    target.progressBar = null;
    target.nestedScrollView = null;
    target.layResult = null;
    target.tvInfo = null;
    target.layAnswer = null;
    target.layShare = null;
    target.recycleAnswersResult = null;
    target.recycleAnswers = null;
    target.layMain = null;

    // Listeners are detached through the saved views, because the activity's button fields were
    // nulled above. This drops the anonymous listeners that hold a reference to the activity.
    btnVoteView.setOnClickListener(null);
    btnVoteView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
