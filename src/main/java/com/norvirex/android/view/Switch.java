/*
 * A switch that, outside the layout editor, applies a typeface loaded from the app's assets when
 * the attribute at index 0 of the component styleable names a font path. The font is loaded fresh
 * for each instance.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.norvirex.norvirex.R;

import java.io.FileNotFoundException;

/**
 * The type Switch.
 */
public class Switch extends SwitchCompat {
  public Switch(Context context, AttributeSet attrs) throws FileNotFoundException {
    super(context, attrs);
    applyCustomFont(context, attrs, 0);
  }

  private void applyCustomFont(Context context, AttributeSet attrs, int defStyle)
      throws FileNotFoundException {
    // The layout editor preview skips font loading.
    if (this.isInEditMode()) return;
    TypedArray tf =
        context.obtainStyledAttributes(attrs, R.styleable.Digicorp_Components, defStyle, 0);

    if (tf != null) {
      // index 0: font asset path
      if (tf.hasValue(0)) {
        String fontName = tf.getString(0);
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontName);
        // A null typeface stops construction with a FileNotFoundException that names the asset
        // path.
        if (customFont == null) {
          throw new FileNotFoundException("Font file not found in asset : " + fontName);
        }
        setTypeface(customFont);
      }
      tf.recycle();
    }
  }
}
