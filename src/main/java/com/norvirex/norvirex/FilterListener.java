/*
 * Carries a filter choice from a dialog back to its opener; filterType lets one screen tell apart
 * dialogs opened for different filters.
 */
package com.norvirex.norvirex;

import android.text.SpannableString;

/**
 * Implemented by the screens that open the insights filter dialogs (InsightsFilterDialog, GraphDataFilterDialog,
 * GroundFilterDialog): the innings or item index picked, the batsman and bowler ids picked ("-1" for none),
 * the filter type the dialog was opened for, and the text naming the choice.
 */
public interface FilterListener {
    void onFilterApplied(Integer position, String batsman, String bowler, String filterType, SpannableString name);
}
