/*
 * Draws its text turned a quarter turn counter-clockwise. Measurement swaps width and height, and
 * drawing rotates the canvas, relying on the sizes that onMeasure saved.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import java.io.FileNotFoundException;

/**
 * The type Vertical text view.
 */
public class VerticalTextView extends TextView {
  private int measuredHeight;
  private int measuredWidth;
  private final Rect textBounds = new Rect();

  public VerticalTextView(Context context, AttributeSet attrs) throws FileNotFoundException {
    super(context, attrs);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The pre-swap width and height are saved for onDraw, which uses them as offsets after the
    // swap.
    measuredWidth = getMeasuredWidth();
    measuredHeight = getMeasuredHeight();
    setMeasuredDimension(measuredHeight, measuredWidth);
  }

  @Override protected void onDraw(Canvas canvas) {
    canvas.save();
    // Moving the origin to the bottom-right corner and rotating -90° makes the text run upward,
    // with positive y pointing right.
    canvas.translate(measuredHeight, measuredWidth);
    canvas.rotate(-90);

    TextPaint textPaint = getPaint();
    textPaint.setColor(getTextColors().getDefaultColor());

    String plainText = getPlainText();

    textPaint.getTextBounds(plainText, 0, plainText.length(), textBounds);
    // The baseline is (bounds height − original height) / 2. For example, 20 and 40 give −10,
    // which is 10 px left of the right edge. Because super.onDraw is never called, only this plain
    // text is drawn.
    canvas.drawText(plainText, getCompoundPaddingLeft(), (textBounds.height() - measuredHeight) / 2,
        textPaint);

    canvas.restore();
  }

  private String getPlainText() {
    return super.getText().toString();
  }
}
