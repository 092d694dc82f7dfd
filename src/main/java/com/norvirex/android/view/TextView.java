/*
 * A text view that, outside the layout editor, applies an asset font named by attribute index 0
 * and can add strike-through by attribute index 1. Loaded typefaces are kept in a static map
 * shared by every instance, so later views naming the same path reuse it rather than reading the
 * asset again.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvirex.norvirex.R;

import java.io.FileNotFoundException;
import java.util.WeakHashMap;

/**
 * The type Text view.
 */
public class TextView extends AppCompatTextView {
  /**
   * Cache of loaded typefaces by font name.
   */
  private static WeakHashMap<String, Typeface> typefaceCache = new WeakHashMap<String, Typeface>();

  public TextView(Context context, AttributeSet attrs) throws FileNotFoundException {
    super(context, attrs);
    applyCustomFont(context, attrs, 0);
  }

  private void applyCustomFont(Context context, AttributeSet attrs, int defStyle)
      throws FileNotFoundException {

    if (this.isInEditMode()) return;
    TypedArray tf =
        context.obtainStyledAttributes(attrs, R.styleable.Digicorp_Components, defStyle, 0);

    if (tf != null) {
      // index 0: font asset path
      if (tf.hasValue(0)) {
        String fontName = tf.getString(0);
        // The map holds its keys weakly, so an entry can disappear once nothing else refers to
        // that key string. In that case, or when the stored value is null, the font is loaded from
        // the asset again.
        if (typefaceCache.containsKey(fontName) && typefaceCache.get(fontName) != null) {
          this.setTypeface(typefaceCache.get(fontName));
        } else {
          Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontName);
          if (customFont == null) {
            throw new FileNotFoundException("Font file not found in asset : " + fontName);
          }
          // Only a successfully loaded typeface is stored, because a null result throws first.
          typefaceCache.put(fontName, customFont);
          this.setTypeface(customFont);
        }
      }

      // index 1: paint flags option
      if (tf.hasValue(1)) {
        int paintFlags = tf.getInt(1, -1);
        // Only the value 0 has an effect, which is to add strike-through to the existing paint
        // flags. Any other value is ignored.
        if (paintFlags != -1) {
          switch (paintFlags) {
            case 0:
              setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
          }
        }
      }
      tf.recycle();
    }
  }
}
