/*
 * Draws one dot per page of an attached ViewPager, centred in the view, with the current page's
 * dot opaque white and the rest translucent white. setViewPager moves the page-change listener
 * from any earlier pager to the new one and asks for a new layout and a redraw. onMeasure sizes
 * the view from the adapter's page count. onPageSelected only invalidates, so onDraw reads the
 * pager's current item again.
 */
package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one a page, the current page's dot filled.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are in pixels; the constructor converts them from dp once.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 3 dp radius and 8 dp gap: at density 2 this gives 6 px and 16 px, so each dot takes a 28
        // px step.
        radius = 3 * density;
        gap = 8 * density;
        selectedPaint.setColor(Color.WHITE);
        paint.setColor(Color.argb(120, 255, 255, 255));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager stops its page changes from redrawing this view once it has
        // been replaced.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        // The page count may have changed, so the view must be measured again as well as redrawn.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // With no pager or no adapter the count is zero, so the view measures to its padding only
        // and draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 5 pages at density 2 the width is 5 * 28 = 140 px plus horizontal padding, and the
        // height is 28 px plus vertical padding.
        int width = (int) (getCount() * (2 * radius + gap)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius + gap) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = 2 * radius + gap;
        // This is the centre of the first dot's slot. With width 200, 5 pages and a 28 px step, it
        // is (200 - 140) / 2 + 14 = 44, so the dots sit at 44, 72, 100, 128 and 156.
        float startX = (getWidth() - count * step) / 2f + step / 2f;
        float y = getHeight() / 2f;
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, y, radius, i == current ? selectedPaint : paint);
        }
    }

    /**
     * Scroll progress is ignored; the filled dot changes only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
