/*
 * Binds SearchActivity's views from a root view: the constructor looks up each id and stores the
 * view in the matching activity field, and unbind clears those fields again. Each binding can be
 * unbound once only, since a second unbind throws.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.R;

/**
 * Assigns the bound views to the activity's fields and nulls them again in unbind.
 */
public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Each lookup throws when the id is missing from source or, for the typed lookups, when the
     * view has another type; the quoted field name appears in that error.
     */
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // The names do not follow the ids one to one: tvAddNew comes from txt_empty, and
        // tvAddNewNoData comes from tvAddNew.
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'tvNodata'", TextView.class);
        target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'tvAddNew'", TextView.class);
        target.tvAddNewNoData = Utils.findRequiredViewAsType(source, R.id.tvAddNew, "field 'tvAddNewNoData'", TextView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.btnDone, "field 'btnDone'", Button.class);
        // cardView is taken as a plain View, so no type check is made for it.
        target.cardView = Utils.findRequiredView(source, R.id.card, "field 'cardView'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_search, "field 'recyclerView'", RecyclerView.class);
        target.dialogProgressBar = Utils.findRequiredViewAsType(source, R.id.dialogProgressBar, "field 'dialogProgressBar'", ProgressBar.class);
        target.ivback = Utils.findRequiredViewAsType(source, R.id.img_tool_back, "field 'ivback'", ImageView.class);
        target.ivCross = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
        target.edtSearch = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
        target.layNoData = Utils.findRequiredViewAsType(source, R.id.layNoData, "field 'layNoData'", RelativeLayout.class);
        target.layTabBar = Utils.findRequiredViewAsType(source, R.id.layTabBar, "field 'layTabBar'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.superdad.R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling the field marks this binding as used, so a
        // second call finds null and throws.
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field leaves the activity holding no views of the unbound layout; code
        // that uses these fields afterwards gets null.
        target.tvNodata = null;
        target.tvAddNew = null;
        target.tvAddNewNoData = null;
        target.btnDone = null;
        target.cardView = null;
        target.recyclerView = null;
        target.dialogProgressBar = null;
        target.ivback = null;
        target.ivCross = null;
        target.edtSearch = null;
        target.layNoData = null;
        target.layTabBar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
