/*
 * Connects QuizResultActivity's annotated fields and click handlers to views inside a given source
 * view. The constructor looks up each id with Utils, which throws when a required view is absent
 * or of the wrong type. It writes each result straight into the activity's fields and wraps the
 * two buttons' handlers in DebouncingOnClickListener. unbind reverses all of this and may run only
 * once.
 */
package com.norvirex.norvirex.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.DonutProgress;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class QuizResultActivity_ViewBinding implements Unbinder {
  private QuizResultActivity target;

  /**
   * Both button views are kept so unbind can detach their listeners after the activity's fields
   * are cleared.
   */
  private View btnShareView;

  private View btnViewQuestionsView;

  public QuizResultActivity_ViewBinding(final QuizResultActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field, and the method where there is one, so a lookup
    // failure reports which binding broke.
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'btnShare'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", Button.class);
    btnShareView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has already handled,
    // so a double tap runs btnShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnShare(v);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnViewQuestions, "field 'btnViewQuestions' and method 'btnViewQuestions'");
    target.btnViewQuestions = Utils.castView(view, com.norvirex.norvirex.R.id.btnViewQuestions, "field 'btnViewQuestions'", Button.class);
    btnViewQuestionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnViewQuestions(v);
      }
    });
    target.tvResultTitle = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvResultTitle, "field 'tvResultTitle'", TextView.class);
    target.tvResultDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvResultDesc, "field 'tvResultDesc'", TextView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layShare, "field 'layShare'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
  }

  @Override
  public void unbind() {
    QuizResultActivity target = this.target;
    // Clearing target first makes a second call fail with this exception instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnShare = null;
    target.btnViewQuestions = null;
    target.tvResultTitle = null;
    target.tvResultDesc = null;
    target.layoutNoInternet = null;
    target.layShare = null;
    target.progressBar = null;
    target.donutProgress = null;

    // Removing the listeners drops their references to the activity, since each anonymous listener
    // holds target.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnViewQuestionsView.setOnClickListener(null);
    btnViewQuestionsView = null;
  }
}
