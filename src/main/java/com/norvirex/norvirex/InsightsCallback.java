/*
 * Returns a filter index and type to the dialog's opener; the type separates several dialogs.
 */
package com.norvirex.norvirex;

/**
 * Implemented by the insights screens (and scorecard.GraphFragment) that open insights.GraphDataFilterDialog2:
 * the dialog hands back the index of the filter picked and the filter type it was opened for.
 */
public interface InsightsCallback {
    void onFilterSelected(Integer position, String filterType);
}
