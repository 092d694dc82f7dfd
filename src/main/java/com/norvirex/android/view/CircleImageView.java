/*
 * Image view that clips its drawn image to the largest circle centred in the view, then strokes an
 * optional border ring over the edge. The border's colour and width are read from its styleable
 * once, at construction.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvirex.norvirex.R;

/**
 * The type Circle image view. Shows its image clipped to the largest centred circle, with an
 * optional border (index 0 colour, index 1 width).
 */
public class CircleImageView extends AppCompatImageView {
  private final Path clipPath = new Path();
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int borderWidth;

  public CircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
    borderPaint.setStyle(Paint.Style.STROKE);
    // The colour defaults to opaque black; a width of 0 means no border is drawn.
    borderPaint.setColor(typedArray.getColor(0, 0xFF000000));
    borderWidth = typedArray.getDimensionPixelSize(1, 0);
    borderPaint.setStrokeWidth(borderWidth);
    typedArray.recycle();
  }

  @Override protected void onDraw(Canvas canvas) {
    float radius = Math.min(getWidth(), getHeight()) / 2f;
    // The path is rebuilt on every draw, so changes in size are followed.
    clipPath.reset();
    clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
    // Save and restore confine the clip to the image, so drawing after restore is not clipped.
    canvas.save();
    canvas.clipPath(clipPath);
    super.onDraw(canvas);
    canvas.restore();
    if (borderWidth > 0) {
      // The stroke is centred on its circle: a 100 px view with a 4 px border draws at radius 48,
      // covering 46 to 50.
      canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth / 2f, borderPaint);
    }
  }
}
