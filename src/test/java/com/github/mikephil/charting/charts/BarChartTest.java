package com.github.mikephil.charting.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** A bar chart given data draws its bars, and its legend names the data set. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class BarChartTest {
    @Test
    public void drawsTheBarsOfItsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BarChart chart = new BarChart(activity);
        BarDataSet set = new BarDataSet(Arrays.asList(new BarEntry(0f, 4f), new BarEntry(1f, 8f)), "Runs");
        set.setColor(Color.RED);
        chart.setData(new BarData(set));
        chart.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        assertArrayEquals(new String[]{"Runs"}, chart.getLegend().getLabels());
        // the second bar is drawn right of the middle and rises above it; the first stays below the middle
        assertEquals(Color.RED, bitmap.getPixel(150, 80));
        assertEquals(0, bitmap.getPixel(50, 80));
    }
}
