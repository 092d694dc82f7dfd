/*
 * Ring-shaped progress view: a grey full circle with a blue arc over it, sweeping clockwise from
 * the top by progress out of max, plus optional centred text. Each setter stores its value and
 * invalidates. onDraw recomputes the ring from the current size every time.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The type Donut progress. A ring filled clockwise from the top in the share progress / max, with
 * a text in its centre.
 */
public class DonutProgress extends View {
  private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF ring = new RectF();
  private int max = 100;
  private int progress;
  private String text;

  public DonutProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    unfinishedPaint.setStyle(Paint.Style.STROKE);
    unfinishedPaint.setStrokeWidth(8 * density);
    unfinishedPaint.setColor(Color.rgb(204, 204, 204));
    finishedPaint.setStyle(Paint.Style.STROKE);
    finishedPaint.setStrokeWidth(8 * density);
    finishedPaint.setColor(Color.rgb(66, 145, 241));
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(18 * density);
    textPaint.setColor(Color.rgb(66, 145, 241));
  }

  public void setMax(int max) {
    // A max of zero or less is ignored, which keeps the division in onDraw from being by zero.
    if (max > 0) {
      this.max = max;
      invalidate();
    }
  }

  public void setProgress(int progress) {
    // Clamps to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
    this.progress = Math.max(0, Math.min(progress, max));
    invalidate();
  }

  public void setText(String text) {
    this.text = text;
    invalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    // Insets by half the stroke width so the ring's stroke stays inside the view bounds.
    float inset = finishedPaint.getStrokeWidth() / 2;
    ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
    canvas.drawArc(ring, 0, 360, false, unfinishedPaint);
    // Android measures angles from three o'clock, with positive values clockwise, so -90 is the
    // top; a progress of 25 out of 100 sweeps 90 degrees, from the top round to the right.
    canvas.drawArc(ring, -90, 360f * progress / max, false, finishedPaint);
    if (text != null) {
      // Ascent is negative and descent positive, so with ascent -30 and descent 8 the baseline is
      // height / 2 + 11, which centres the glyphs vertically.
      float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
      canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
  }
}
