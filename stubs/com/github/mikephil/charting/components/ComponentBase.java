/*
 * Stand-in written for this project from its callers: part of MPAndroidChart 3.x (com.github.mikephil.charting),
 * which no registry serves. It holds what the code gives it and draws plainly; the library's renderer is not rebuilt.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** What every chart component has: shown or not, and its text style. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;
    protected Typeface mTypeface;

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextSize(float size) {
        // Stores the size as given, where MPAndroidChart clamps it to 6..24 and converts it from
        // dp to pixels.
        this.mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTypeface(Typeface typeface) {
        this.mTypeface = typeface;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }
}
