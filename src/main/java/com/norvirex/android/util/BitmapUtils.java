package com.norvirex.android.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.norvirex.superdad.R;

public class BitmapUtils {

    /**
     * <p>Get the dominant color of the given bitmap.</p>
     *
     * @param image the bitmap
     * @return the dominant color
     */
    public static int getDominantColor(Bitmap image) {
        // Averages hue, saturation and value over a grid of about 40 by 40 sampled pixels.
        final float[] sums = new float[]{0, 0, 0};
        final float[] hsv = new float[3];
        int count = 0;

        final int w = image.getWidth();
        final int h = image.getHeight();

        final int rows = 40;
        final int cols = 40;

        // sample step; at least one pixel so small bitmaps are still scanned
        final int stepX = Math.max(1, w / cols);
        final int stepY = Math.max(1, h / rows);

        for (int x = 0; x < w; x += stepX) {
            for (int y = 0; y < h; y += stepY) {
                final int col = image.getPixel(x, y);

                Color.colorToHSV(col, hsv);

                // Pixels with alpha 200 or less and those with saturation under 0.1 add nothing to
                // the sums.
                if (Color.alpha(col) > 200) { // ignore transparent pixels
                    if (hsv[1] >= 0.1f) { // ignore colorless
                        sums[0] += hsv[0];
                        sums[1] += hsv[1];
                        sums[2] += hsv[2];
                        count++;
                    }
                }
            }
        }

        // Divides by the number of pixels counted; a fully transparent bitmap yields black.
        final float n = Math.max(1, count);
        sums[0] /= n;
        sums[1] /= n;
        sums[2] /= n;

        return Color.HSVToColor(sums);
    }


    /**
     * <p>Get the chart colors array</p>
     *
     * @param context the Context
     * @return The colors from the chart colors array
     */
    public static int[] getChartColors(Context context) {
        TypedArray ta = context.getResources().obtainTypedArray(R.array.chart_colors);
        int[] chartColors = new int[ta.length()];

        // Entries that are not colors become 0.
        for (int i = 0; i < chartColors.length; i++) {
            chartColors[i] = ta.getColor(i, 0);
        }

        ta.recycle();

        return chartColors;
    }

}
