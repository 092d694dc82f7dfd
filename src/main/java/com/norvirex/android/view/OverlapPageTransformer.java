/*
 * ViewPager calls transformPage for every page as it scrolls, with position 0 for the current page
 * and ±1 for its neighbours. Scale, alpha, horizontal shift and elevation all derive from that one
 * value.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The type Overlap page transformer. Side pages slide under the current one, shrunk and faded,
 * so the cards look stacked.
 */
public class OverlapPageTransformer implements ViewPager.PageTransformer {
  private static final float MIN_SCALE = 0.85f;
  private static final float MIN_ALPHA = 0.6f;
  private final float elevation;

  public OverlapPageTransformer(Context context) {
    // 8 dp converted to pixels for this display.
    elevation = 8 * context.getResources().getDisplayMetrics().density;
  }

  @Override public void transformPage(View page, float position) {
    // Clamped to 1, so pages further out keep the minimum scale and alpha. At position 0.5 the
    // scale is 0.925 and the alpha 0.8.
    float offset = Math.min(Math.abs(position), 1f);
    float scale = 1f - (1f - MIN_SCALE) * offset;
    page.setScaleX(scale);
    page.setScaleY(scale);
    page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    // Pulls each side page half a width towards the centre, under the current page.
    page.setTranslationX(-position * page.getWidth() * 0.5f);
    // The centred page sits 8 dp above the rest, falling to 0 at offset 1, which keeps the current
    // page drawn on top.
    page.setTranslationZ(elevation * (1f - offset));
  }
}
