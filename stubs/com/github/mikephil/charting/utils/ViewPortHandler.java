/*
 * Stand-in written for this project from its callers: part of MPAndroidChart 3.x (com.github.mikephil.charting),
 * which no registry serves. It holds what the code gives it and draws plainly; the library's renderer is not rebuilt.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of a chart that its data is drawn in. */
public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    /**
     * Stays empty here; the library sizes it from the chart.
     */
    public RectF getContentRect() {
        return contentRect;
    }
}
