/*
 * A text field that takes its typeface from a font file in the app's assets. The file is named by
 * attribute index 0 of the Digicorp_Components styleable. Both constructors run applyCustomFont
 * after the superclass has built the view, and a font path that yields no typeface surfaces as
 * FileNotFoundException.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.norvirex.norvirex.R;

import java.io.FileNotFoundException;

/**
 * The type Edit text.
 */
public class EditText extends AppCompatEditText {
  public EditText(Context context) throws FileNotFoundException {
    super(context);
    applyCustomFont(context, null, 0);
  }

  public EditText(Context context, AttributeSet attrs) throws FileNotFoundException {
    super(context, attrs);
    applyCustomFont(context, attrs, 0);
  }

  /**
   * Reads index 0 of the component styleable as a font asset path and applies it. With no value
   * set, the view keeps its default typeface.
   */
  private void applyCustomFont(Context context, AttributeSet attrs, int defStyle)
      throws FileNotFoundException {
    // Layout previews return before any asset is touched.
    if (isInEditMode()) return;
    // defStyle is 0 from both constructors. With null attrs, as from the one-argument constructor,
    // no layout value is read.
    TypedArray tf =
        context.obtainStyledAttributes(attrs, R.styleable.Digicorp_Components, defStyle, 0);

    if (tf != null) {
      // index 0: font asset path
      if (tf.hasValue(0)) {
        String fontName = tf.getString(0);
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontName);
        // A null typeface is raised as FileNotFoundException, which each constructor declares.
        if (customFont == null) {
          throw new FileNotFoundException("Font file not found in asset : " + fontName);
        }
        setTypeface(customFont);
      }
      // The TypedArray is recycled whether or not a font was set, and it must not be read after
      // this call.
      tf.recycle();
    }
  }
}
