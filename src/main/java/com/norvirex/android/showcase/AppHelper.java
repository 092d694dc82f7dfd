/*
 * Builds a full-screen translucent dialog whose content is an OverlayView: show measures the
 * anchor, turns its bounds into the lit target, stacks the title, description, language and button
 * texts under or above it, and shows the dialog. Touches come back through
 * OverlayView.onTouchEvent for the target and through the text views' own click listeners, and
 * both end in click, which reads the listener map, the first listener and autoDismiss. The fluent
 * setters only store fields, so they take effect only when called before show.
 */
package com.norvirex.android.showcase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvirex.norvirex.R;

/**
 * The type App helper. A first-run guide: it dims the screen, leaves the anchor view lit, and
 * shows a title, a description, a language option and optional Skip / Next buttons beside it.
 * A click on the lit target or on one of its views goes to the listener added for that view's id,
 * or else to the first listener added.
 */
public class AppHelper {
  private final Activity activity;
  private final View anchor;
  /**
   * Listeners keyed by view id; a second one added for the same id replaces the first in the map,
   * while firstListener keeps the earliest one added.
   */
  private final SparseArray<ShowcaseClickListener> listeners = new SparseArray<>();
  /**
   * The fallback for clicks whose id has no entry, for example a tap on the target of an anchor
   * without an id.
   */
  private ShowcaseClickListener firstListener;
  private int type;
  private String title;
  private String description;
  private String languageText;
  private boolean showNext;
  private boolean showSkip;
  /**
   * Corner radius of the cut-out in pixels, read by OverlayView.onDraw on every draw.
   */
  private float cornerRadius;
  private float targetPadding;
  private boolean cancelable;
  private boolean autoDismiss;
  private Dialog dialog;

  public AppHelper(Activity activity, View anchor) {
    this.activity = activity;
    this.anchor = anchor;
  }

  /** 0 lights the anchor's own bounds, 1 the anchor's whole row across the screen. */
  public AppHelper setType(int type) {
    this.type = type;
    return this;
  }

  public AppHelper setTitle(String title) {
    this.title = title;
    return this;
  }

  public AppHelper setDescription(String description) {
    this.description = description;
    return this;
  }

  /** Text of the language option (R.id.tvShowCaseLanguage). */
  public AppHelper setLanguageText(String languageText) {
    this.languageText = languageText;
    return this;
  }

  public AppHelper showNextButton(boolean show) {
    this.showNext = show;
    return this;
  }

  public AppHelper showSkipButton(boolean show) {
    this.showSkip = show;
    return this;
  }

  /** viewId: the anchor's id for a click on the lit target, or the id of a showcase view. */
  public AppHelper addClickListener(int viewId, ShowcaseClickListener listener) {
    listeners.put(viewId, listener);
    if (firstListener == null) {
      firstListener = listener;
    }
    return this;
  }

  public AppHelper setCornerRadius(float cornerRadius) {
    this.cornerRadius = cornerRadius;
    return this;
  }

  /** Grows (or, negative, shrinks) the lit area around the anchor by this many pixels. */
  public AppHelper setTargetPadding(float targetPadding) {
    this.targetPadding = targetPadding;
    return this;
  }

  /** A touch outside the target and the texts closes the guide. */
  public AppHelper setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
    return this;
  }

  /** The guide closes itself before a click is handed to its listener. */
  public AppHelper setAutoDismiss(boolean autoDismiss) {
    this.autoDismiss = autoDismiss;
    return this;
  }

  public void show() {
    // Nothing is shown for a finishing activity or a missing anchor, and nothing reports it.
    if (activity.isFinishing() || anchor == null) {
      return;
    }
    int[] location = new int[2];
    // Window coordinates; an anchor not yet laid out has width and height 0 here, which gives an
    // empty target.
    anchor.getLocationInWindow(location);
    RectF target = new RectF(location[0], location[1], location[0] + anchor.getWidth(),
        location[1] + anchor.getHeight());
    if (type == 1) {
      target.left = 0;
      // Type 1 keeps the anchor's top and bottom but spans the decor view's full width.
      target.right = activity.getWindow().getDecorView().getWidth();
    }
    // Negative insets grow the rectangle: an anchor at (40, 300) sized 200 x 50 with padding 8
    // gives a target from (32, 292) to (248, 358).
    target.inset(-targetPadding, -targetPadding);

    dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    OverlayView overlay = new OverlayView(activity, target);
    LinearLayout texts = new LinearLayout(activity);
    texts.setOrientation(LinearLayout.VERTICAL);
    int padding = dp(16);
    texts.setPadding(padding, padding, padding, padding);
    // Title and description get no id, so they have no click listener and a tap on them falls
    // through to the overlay.
    texts.addView(text(title, 20, View.NO_ID));
    texts.addView(text(description, 16, View.NO_ID));
    // Gets its id so a tap reaches the listener added for R.id.tvShowCaseLanguage, or else the
    // first listener.
    texts.addView(text(languageText, 14, R.id.tvShowCaseLanguage));
    LinearLayout buttons = new LinearLayout(activity);
    buttons.setGravity(Gravity.END);
    // Skip comes before Next, both pushed to the end of the row.
    if (showSkip) {
      buttons.addView(text(activity.getString(R.string.showcase_skip), 16, R.id.btnSkip));
    }
    if (showNext) {
      buttons.addView(text(activity.getString(R.string.next), 16, R.id.btnNext));
    }
    texts.addView(buttons);
    // The texts go under the target when it sits in the upper half of the screen, else above it.
    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Example on a 2000-pixel-high screen: a target from 1500 to 1600 has its centre at 1550, so
    // the texts hang from the bottom with a bottom margin of 2000 - 1500 = 500, ending just above
    // the target.
    if (target.centerY() < screenHeight / 2f) {
      params.topMargin = (int) target.bottom;
    } else {
      params.gravity = Gravity.BOTTOM;
      // Clamped at 0 for a target whose top lies below the screen height.
      params.bottomMargin = Math.max(0, screenHeight - (int) target.top);
    }
    overlay.addView(texts, params);
    dialog.setContentView(overlay);
    // Decides whether the back key closes the dialog; touches outside the target are handled in
    // OverlayView.
    dialog.setCancelable(cancelable);
    // A transparent window background leaves all dimming to OverlayView, so the cut-out shows the
    // real screen.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
  }

  public void dismiss() {
    // Acts only on a dialog that show created and that is still on screen, so calling it twice or
    // before show does nothing.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  private void click(int viewId) {
    // Example: with listeners for the anchor's id and for R.id.btnNext, a tap on Skip (no entry)
    // goes to whichever of the two was added first.
    ShowcaseClickListener listener = listeners.get(viewId);
    if (listener == null) {
      listener = firstListener;
    }
    // Dismissing first lets the listener open the next guide without this one's dialog still
    // showing.
    if (autoDismiss) {
      dismiss();
    }
    if (listener != null) {
      // The view passed is always the anchor, whatever was clicked; viewId tells the cases apart.
      listener.onClick(viewId, anchor);
    }
  }

  private TextView text(String text, int sizeSp, final int id) {
    TextView view = new TextView(activity);
    view.setText(text);
    view.setTextSize(sizeSp);
    view.setTextColor(Color.WHITE);
    view.setPadding(0, dp(4), dp(16), dp(4));
    // Views made with View.NO_ID stay plain labels without a click listener.
    if (id != View.NO_ID) {
      view.setId(id);
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          click(id);
        }
      });
    }
    return view;
  }

  private int dp(int value) {
    // Truncates rather than rounds: 4 dp at density 2.625 is 10.5, giving 10 pixels.
    return (int) (value * activity.getResources().getDisplayMetrics().density);
  }

  /** The dimmed screen with the target cut out; a tap on the target reports the anchor's id. */
  private class OverlayView extends FrameLayout {
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF target;

    OverlayView(Context context, RectF target) {
      super(context);
      this.target = target;
      // Alpha 204 of 255 dims the rest of the screen to 80% black.
      dimPaint.setColor(Color.argb(204, 0, 0, 0));
      // A FrameLayout skips onDraw by default; this turns drawing on so the dim layer appears.
      setWillNotDraw(false);
    }

    @Override protected void onDraw(Canvas canvas) {
      path.reset();
      // Even-odd filling leaves the inner rounded rectangle unfilled, so the target shows through
      // the dim layer.
      path.setFillType(Path.FillType.EVEN_ODD);
      path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
      path.addRoundRect(target, cornerRadius, cornerRadius, Path.Direction.CW);
      canvas.drawPath(path, dimPaint);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
      // Every event is consumed so nothing beneath the overlay is touched; only the lifting of the
      // finger acts.
      if (event.getAction() != MotionEvent.ACTION_UP) {
        return true;
      }
      // A tap inside the target reports the anchor's id, so its own listener or the first listener
      // runs.
      if (target.contains(event.getX(), event.getY())) {
        click(anchor.getId());
      } else if (cancelable) {
        dismiss();
      }
      return true;
    }
  }
}
