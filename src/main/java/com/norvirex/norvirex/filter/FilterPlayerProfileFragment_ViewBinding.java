/*
 * Binds the fragment's views by id in the constructor and clears them in unbind; these are the two
 * ends of one binding's life. Each find requires its view: a missing id, or a view of another
 * type, makes the constructor throw with the field named in the message. unbind may run once; a
 * second call throws because the first one nulled target.
 */
package com.norvirex.norvirex.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

/**
 * Assigns the bound views to the fragment's fields and nulls them again in unbind.
 */
public class FilterPlayerProfileFragment_ViewBinding implements Unbinder {
    private FilterPlayerProfileFragment target;

    public FilterPlayerProfileFragment_ViewBinding(FilterPlayerProfileFragment target, View source) {
        this.target = target;

        // tvTitle and tvDetail are cast to the app's own TextView class. Some ids come from
        // com.norvirex.superdad.R and others from com.norvirex.norvirex.R, so each id must exist
        // in the R class named on its line.
        target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.viewEmpty = Utils.findRequiredView(source, com.norvirex.superdad.R.id.viewEmpty, "field 'viewEmpty'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
        target.imgClear = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_filter_error, "field 'txt_error'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.ivImage, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        FilterPlayerProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the views be collected once the fragment's view is gone while
        // the fragment itself lives on.
        target.tvTitle = null;
        target.tvDetail = null;
        target.viewEmpty = null;
        target.recyclerView = null;
        target.edtSearch = null;
        target.imgClear = null;
        target.progressBar = null;
        target.txt_error = null;
        target.ivImage = null;
    }
}
