/*
 * Draws a rounded track and over it a rounded fill whose width is width * progress / max, with the
 * progress value right-aligned inside the end of the fill. setProgress clamps and invalidates, and
 * animateProgress drives setProgress on every animation frame.
 */
package com.norvirex.android.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The type Text round corner progress bar. A rounded bar filled from the left in the share
 * progress / max, with the progress value written at the end of the filled part.
 */
public class TextRoundCornerProgressBar extends View {
  private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private float max = 100f;
  private float progress;

  public TextRoundCornerProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    backgroundPaint.setColor(Color.rgb(224, 224, 224));
    progressPaint.setColor(Color.rgb(66, 145, 241));
    textPaint.setColor(Color.WHITE);
    // 11 scaled by the screen density, so the text is 11 dp high at any density.
    textPaint.setTextSize(11 * getResources().getDisplayMetrics().density);
    textPaint.setTextAlign(Paint.Align.RIGHT);
  }

  public void setProgressColor(int color) {
    progressPaint.setColor(color);
    invalidate();
  }

  public void setProgressBackgroundColor(int color) {
    backgroundPaint.setColor(color);
    invalidate();
  }

  public void setMax(float max) {
    // Does not re-clamp the current progress; the new max limits values from the next setProgress
    // on.
    this.max = max;
    invalidate();
  }

  /** Progress is kept within 0..max. */
  public void setProgress(float progress) {
    // Example with max 100: 130 becomes 100 and -5 becomes 0; with max 0 or less only the lower
    // bound applies.
    this.progress = Math.max(0f, max > 0 ? Math.min(progress, max) : progress);
    invalidate();
  }

  public float getProgress() {
    return progress;
  }

  /** Animates the bar from one progress value to another over half a second. */
  public void animateProgress(float from, float to) {
    ValueAnimator animator = ValueAnimator.ofFloat(from, to);
    animator.setDuration(500);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        // Goes through setProgress, so animated values are clamped too.
        setProgress((Float) animation.getAnimatedValue());
      }
    });
    animator.start();
  }

  @Override protected void onDraw(Canvas canvas) {
    // Half the height makes both ends fully round.
    float radius = getHeight() / 2f;
    rect.set(0, 0, getWidth(), getHeight());
    canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
    // Nothing to fill; this also keeps the division below away from a zero max.
    if (max <= 0 || progress <= 0) {
      return;
    }
    float end = getWidth() * progress / max;
    // Example: width 300, height 20 and progress 25 of 100 give end 75; the fill is never narrower
    // than 2 * radius (20 here), so a small value still draws one round cap.
    rect.set(0, 0, Math.max(end, 2 * radius), getHeight());
    canvas.drawRoundRect(rect, radius, radius, progressPaint);
    // Whole values show without a decimal: 40.0 shows as "40", 40.5 as "40.5".
    String text = progress == (int) progress ? String.valueOf((int) progress) : String.valueOf(progress);
    // ascent is negative, so subtracting the mean of descent and ascent centres the glyphs
    // vertically on the bar.
    float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
    // The text is drawn only when its width plus the end padding fits inside the fill, so a short
    // fill shows no number.
    if (textPaint.measureText(text) + radius < rect.right) {
      canvas.drawText(text, rect.right - radius, baseline, textPaint);
    }
  }
}
