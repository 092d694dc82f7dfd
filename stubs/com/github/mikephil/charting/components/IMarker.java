/*
 * Stand-in written for this project from its callers: part of MPAndroidChart 3.x (com.github.mikephil.charting),
 * which no registry serves. It holds what the code gives it and draws plainly; the library's renderer is not rebuilt.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** A view shown over a chart at a selected value. */
public interface IMarker {
    /**
     * Only three methods here; MPAndroidChart's IMarker also declares getOffsetForDrawingAtPoint.
     */
    MPPointF getOffset();

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
