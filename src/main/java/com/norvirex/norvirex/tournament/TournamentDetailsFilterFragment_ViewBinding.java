/*
 * Connects nine views to fields of a TournamentDetailsFilterFragment, and later releases them. The
 * constructor looks up each id under the inflated source view and assigns the view to the matching
 * field. This lets the fragment's onCreateView use recyclerView and imgClear right after binding.
 * unbind nulls the same fields and may run only once.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class TournamentDetailsFilterFragment_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding; null after unbind.
   */
  private TournamentDetailsFilterFragment target;

  public TournamentDetailsFilterFragment_ViewBinding(TournamentDetailsFilterFragment target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is missing or the view type
    // differs.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    // The clear icon and the empty-state views use ids from the com.norvirex.superdad R class.
    target.imgClear = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    // viewEmpty is bound as a plain View, so any view type under that id is accepted.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TournamentDetailsFilterFragment target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Released before the fields are nulled, so no reference to the fragment remains here.
    this.target = null;

    target.edtSearch = null;
    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.imgClear = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
