/*
 * Connects a QuizActivity to its layout. The constructor finds each required view by id, casts it
 * to the field's type and stores it on the activity, and it routes debounced clicks on the next
 * button to the activity's btnNextQue method. unbind nulls every field, removes that listener and
 * throws if called a second time.
 */
package com.norvirex.norvirex.quiz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.superdad.R;

public class QuizActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a repeat call detectable.
   */
  private QuizActivity target;

  /**
   * Kept so the listener can still be removed after the activity's btnNextQue field is nulled.
   */
  private View btnNextQueView;

  public QuizActivity_ViewBinding(final QuizActivity target, View source) {
    this.target = target;

    View view;
    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivQuestion, "field 'ivQuestion'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSource, "field 'tvSource'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCount, "field 'tvCount'", TextView.class);
    // Fetched as a plain View so the same reference can be cast into the field, saved and given
    // the listener.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnNextQue, "field 'btnNextQue' and method 'btnNextQue'");
    target.btnNextQue = Utils.castView(view, com.norvirex.norvirex.R.id.btnNextQue, "field 'btnNextQue'", Button.class);
    btnNextQueView = view;
    // Quick repeat taps are suppressed, so one double tap advances questionIndex only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnNextQue(v);
      }
    });
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.recycleAnswers = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleAnswers, "field 'recycleAnswers'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, in.netcore.smartechfcm.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.layMain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layMain, "field 'layMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuizActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.ivQuestion = null;
    target.tvQuestion = null;
    target.tvSource = null;
    target.tvCount = null;
    target.btnNextQue = null;
    target.layoutNoInternet = null;
    target.recycleAnswers = null;
    target.progressBar = null;
    target.nestedScrollView = null;
    target.layMain = null;

    // The listener is removed through the saved view, because target.btnNextQue was cleared above.
    btnNextQueView.setOnClickListener(null);
    btnNextQueView = null;
  }
}
