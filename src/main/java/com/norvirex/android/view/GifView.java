/*
 * An image view that starts its drawable's animation each time the view is attached to a window,
 * when that drawable is Animatable; other drawables are shown as set.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The type Gif view. An image view for animated GIFs: an animated drawable set on it (Glide
 * loads GIFs as one) is started once the view is attached.
 */
public class GifView extends AppCompatImageView {
  public GifView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Only attachment triggers the start, so a drawable set while already attached is not started
    // here.
    if (getDrawable() instanceof android.graphics.drawable.Animatable) {
      ((android.graphics.drawable.Animatable) getDrawable()).start();
    }
  }
}
