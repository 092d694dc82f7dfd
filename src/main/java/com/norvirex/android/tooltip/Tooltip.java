/*
 * Each tooltip is a TooltipView made from a Builder's settings; show builds a PopupWindow holding
 * an optional arrow above a styled text view, drops it under the anchor and records it in the
 * static SHOWN map by id. Three things end it, a touch, the duration timer or the anchor leaving
 * its window, and all of them go through close, which undoes each step of show and then calls the
 * callback. SHOWN is a plain static map with no locking, shared by all tooltips.
 */
package com.norvirex.android.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The type Tooltip. A text bubble shown under an anchor view: {@code Tooltip.make(context, new
 * Tooltip.Builder(id)...build()).show()}. One tooltip is shown per id: showing an id again
 * replaces the earlier one. It closes on a touch (its close policy) or, given a duration, by
 * itself once that many milliseconds have passed.
 */
public class Tooltip {
  /**
   * Maps a tooltip id to the handle now showing under it; show replaces entries and close removes
   * them.
   */
  private static final SparseArray<TooltipHandle> SHOWN = new SparseArray<>();

  public enum Position { BOTTOM }

  public enum Animation2 { DEFAULT, FADE }

  public enum ClosePolicy { TOUCH_ANYWHERE }

  /**
   * Told when the tooltip shows, hides, closes (by a touch or its duration) or can't be shown.
   */
  public interface ActivityResultListener {
    void onTooltipShown(TooltipHandle handle);

    void onTooltipHidden(TooltipHandle handle);

    void onTooltipFailed(TooltipHandle handle);

    void onTooltipClose(TooltipHandle handle, boolean fromUser, boolean containsTouch);
  }

  public interface TooltipHandle {
    void show();

    void hide();

    boolean isShown();
  }

  /**
   * Only creates the handle; nothing appears until show is called, and each call gives an
   * independent handle.
   */
  public static TooltipHandle make(Context context, Builder builder) {
    return new TooltipView(context, builder);
  }

  public static final class Builder {
    private final int id;
    private int styleId;
    private View anchor;
    /**
     * DEFAULT keeps the popup's platform animation; only FADE changes it in show.
     */
    private Animation2 animation = Animation2.DEFAULT;
    /**
     * Shared by withAnimation and closePolicy, so whichever of them is called last sets it.
     */
    private long duration;
    private boolean arrow;
    private CharSequence text;
    private boolean overlay;
    private ActivityResultListener callback;
    private boolean fitToScreen;
    private Typeface typeface;

    public Builder(int id) {
      this.id = id;
    }

    /** The style of the bubble's text view (background, text colour and size, padding). */
    public Builder withStyleId(int styleId) {
      this.styleId = styleId;
      return this;
    }

    public Builder anchor(View anchor, Position position) {
      // The bubble always opens under the anchor, through showAsDropDown in show.
      this.anchor = anchor;
      return this;
    }

    /** duration: milliseconds after which the tooltip closes by itself; 0 keeps it until touched. */
    public Builder withAnimation(Animation2 animation, long duration) {
      this.animation = animation;
      this.duration = duration;
      return this;
    }

    /** Any touch closes the tooltip; duration as for withAnimation. */
    public Builder closePolicy(ClosePolicy policy, long duration) {
      this.duration = duration;
      return this;
    }

    public Builder withArrow(boolean arrow) {
      this.arrow = arrow;
      return this;
    }

    public Builder text(CharSequence text) {
      this.text = text;
      return this;
    }

    /** Dims the screen behind the tooltip. */
    public Builder withOverlay(boolean overlay) {
      this.overlay = overlay;
      return this;
    }

    public Builder withCallback(ActivityResultListener callback) {
      this.callback = callback;
      return this;
    }

    /** Keeps the bubble inside the screen. */
    public Builder fitToScreen(boolean fitToScreen) {
      this.fitToScreen = fitToScreen;
      return this;
    }

    public Builder typeface(Typeface typeface) {
      this.typeface = typeface;
      return this;
    }

    /**
     * Returns the same mutable builder; the handle reads its fields only when show runs, so
     * changes made after build still take effect.
     */
    public Builder build() {
      return this;
    }
  }

  private static final class TooltipView implements TooltipHandle {
    private final Context context;
    private final Builder builder;
    /**
     * Posts the duration timer on the main looper; close removes it through this same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popup;
    private final Runnable timeout = new Runnable() {
      @Override public void run() {
        close(false, false);
      }
    };
    /**
     * Closes the tooltip once its anchor leaves the window, so the bubble does not stay on screen
     * after the anchor is gone.
     */
    private final View.OnAttachStateChangeListener anchorDetach = new View.OnAttachStateChangeListener() {
      @Override public void onViewAttachedToWindow(View v) {
      }

      @Override public void onViewDetachedFromWindow(View v) {
        close(false, false);
      }
    };

    TooltipView(Context context, Builder builder) {
      this.context = context;
      this.builder = builder;
    }

    @Override public void show() {
      View anchor = builder.anchor;
      // No window token means the anchor is not attached, and a popup cannot be shown against it.
      if (anchor == null || anchor.getWindowToken() == null
          || (context instanceof Activity && ((Activity) context).isFinishing())) {
        if (builder.callback != null) {
          builder.callback.onTooltipFailed(this);
        }
        return;
      }
      // Hidden before the new popup is built, so its close removes its own map entry before this
      // one is put in.
      TooltipHandle previous = SHOWN.get(builder.id);
      if (previous != null) {
        previous.hide();
      }

      // Four-argument constructor: styleId is applied as a style resource to the text view, and 0
      // applies none.
      TextView textView = new TextView(context, null, 0, builder.styleId);
      textView.setText(builder.text);
      if (builder.typeface != null) {
        textView.setTypeface(builder.typeface);
      }
      LinearLayout content = new LinearLayout(context);
      content.setOrientation(LinearLayout.VERTICAL);
      if (builder.arrow) {
        // The arrow takes the bubble's colour when the style gives a plain colour background; any
        // other background has no single colour to read, so dark grey is used.
        int color = textView.getBackground() instanceof ColorDrawable
            ? ((ColorDrawable) textView.getBackground()).getColor() : Color.DKGRAY;
        // 8 dp: the arrow is 16 dp wide and 8 dp high, centred above the text because it is added
        // first to the vertical layout.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2 * size, size);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        content.addView(new ArrowView(context, color), params);
      }
      content.addView(textView);

      popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      // With clipping on, the popup is kept within the screen; with it off the bubble may extend
      // past the edges.
      popup.setClippingEnabled(builder.fitToScreen);
      // -1 keeps the platform's default popup animation.
      popup.setAnimationStyle(builder.animation == Animation2.FADE ? android.R.style.Animation_Toast : -1);
      // Close policy: a touch inside or outside the bubble closes it.
      popup.setOutsideTouchable(true);
      popup.setTouchInterceptor(new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
          // ACTION_OUTSIDE reaches here because the popup is outside-touchable; a touch in the
          // bubble reports containsTouch true, one outside false, and both count as from the user.
          if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            close(true, event.getAction() == MotionEvent.ACTION_DOWN);
            return true;
          }
          return false;
        }
      });
      // Placed below the anchor, aligned with its left edge.
      popup.showAsDropDown(anchor);
      if (builder.overlay) {
        // The content's root is the popup's own window view, which exists only once the popup is
        // shown, so dimming has to follow showAsDropDown.
        View container = content.getRootView();
        if (container.getLayoutParams() instanceof WindowManager.LayoutParams) {
          WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
          // Dims everything behind the popup's window by an amount of 0.3.
          params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
          params.dimAmount = 0.3f;
          ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(container, params);
        }
      }
      // Registered only after a successful show, so a failed show never enters the map.
      SHOWN.put(builder.id, this);
      anchor.addOnAttachStateChangeListener(anchorDetach);
      // A duration of 0 or less posts no timer.
      if (builder.duration > 0) {
        handler.postDelayed(timeout, builder.duration);
      }
      if (builder.callback != null) {
        builder.callback.onTooltipShown(this);
      }
    }

    @Override public void hide() {
      close(false, false);
    }

    @Override public boolean isShown() {
      return popup != null && popup.isShowing();
    }

    private void close(boolean fromUser, boolean containsTouch) {
      // Makes close run once: the timer, the detach listener, a touch and hide can all reach it,
      // and only the first does anything.
      if (!isShown()) {
        return;
      }
      handler.removeCallbacks(timeout);
      // anchor is not null here, since show returned early for a null anchor and the popup is
      // showing.
      builder.anchor.removeOnAttachStateChangeListener(anchorDetach);
      popup.dismiss();
      // Checks identity so a tooltip that was replaced cannot remove the entry of the one that
      // replaced it.
      if (SHOWN.get(builder.id) == this) {
        SHOWN.remove(builder.id);
      }
      if (builder.callback != null) {
        // onTooltipClose always comes before onTooltipHidden, on every path including the timer
        // and hide, where fromUser is false.
        builder.callback.onTooltipClose(this, fromUser, containsTouch);
        builder.callback.onTooltipHidden(this);
      }
    }
  }

  /** The triangle pointing up from the bubble to its anchor. */
  private static final class ArrowView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    ArrowView(Context context, int color) {
      super(context);
      paint.setColor(color);
    }

    @Override protected void onDraw(Canvas canvas) {
      path.reset();
      // A triangle with its base along the bottom edge and its tip at the top centre, pointing up
      // at the anchor.
      path.moveTo(0, getHeight());
      path.lineTo(getWidth() / 2f, 0);
      path.lineTo(getWidth(), getHeight());
      path.close();
      canvas.drawPath(path, paint);
    }
  }
}
