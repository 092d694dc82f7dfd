/*
 * Loads the font once, in the constructor, and applies it to the paint both for drawing and for
 * measuring, so text widths and line breaks match the glyphs drawn.
 */
package com.norvirex.android.text.span;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in a font of the app's assets, named by its path (for example
 * "fonts/RobotoSlab-Regular.ttf"); a font that cannot be read leaves the text as it is.
 */
public class CustomTypefaceSpan2 extends MetricAffectingSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan2(Context context, String fontPath) {
        Typeface font;
        try {
            font = Typeface.createFromAsset(context.getAssets(), fontPath);
        } catch (RuntimeException e) {
            font = null;
        }
        typeface = font;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
