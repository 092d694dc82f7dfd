/*
 * Draws one child View per item as a dot, in a row or column, and marks the dot at the current
 * position with the selected drawable and, when enabled, a selected animation. Styled attributes
 * are read once at construction and the values still unset are then given defaults, so the
 * animators and sizes are ready before any dot is built. The item count and position come from
 * overridable getters, which lets subclasses supply them. setItemCount rebuilds every dot.
 * setCurrentPosition only restyles the previously selected dot and the new one, using lastPosition
 * to find the old dot.
 */
package com.norvirex.android.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.norvirex.superdad.R;

/**
 * The type Dot indicator view.
 */
public class DotIndicatorView extends LinearLayout {

  /**
   * The Last position.
   */
  protected int lastPosition = -1;
  private int itemCount;
  private int currentPosition;
  /**
   * The value -1 means "not set" for spacing, dotWidth and dotHeight; initDefaults turns any
   * negative value into 5 dp.
   */
  private int spacing = -1;
  private int dotWidth = -1;
  private int dotHeight = -1;
  private int selectedAnimatorResId = R.animator.scale_with_alpha;
  /**
   * Zero means no unselected animator is configured, in which case createUnselectedAnimator plays
   * the selected one in reverse.
   */
  private int unselectedAnimatorResId = 0;
  private int selectedDrawableResId = R.drawable.white_radius;
  private int unselectedDrawableResId = R.drawable.white_radius;
  /**
   * Each direction has two inflated copies: the normal one is used by updateSelection, and the
   * instant one, with its duration set to 0, is used by createDots.
   */
  private Animator selectedAnimator;
  private Animator unselectedAnimator;
  private Animator selectedInstantAnimator;
  private Animator unselectedInstantAnimator;
  /**
   * When this is false, no animator is touched and only the background drawables change.
   */
  private boolean animate = true;

  public DotIndicatorView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    // Attributes must be read before the defaults, because initDefaults fills only the values that
    // are still negative or 0.
    init(context, attributeSet);
  }

  private void init(Context context, AttributeSet attributeSet) {
    readAttributes(context, attributeSet);
    initDefaults(context);
  }

  private void readAttributes(Context context, AttributeSet attributeSet) {
    // With no attributes, the fields keep their initial values, and orientation and gravity stay
    // at LinearLayout's own settings.
    if (attributeSet == null) {
      return;
    }

    TypedArray typedArray =
        context.obtainStyledAttributes(attributeSet,
            com.norvirex.norvirex.R.styleable.AnyViewIndicator);

    // An absent dimension keeps the -1 sentinel so that initDefaults can detect it.
    dotWidth =
        typedArray.getDimensionPixelSize(9, dotWidth);
    dotHeight =
        typedArray.getDimensionPixelSize(6, dotHeight);
    spacing = typedArray.getDimensionPixelSize(7, spacing);

    selectedAnimatorResId =
        typedArray.getResourceId(1,
            selectedAnimatorResId);
    unselectedAnimatorResId =
        typedArray.getResourceId(2,
            unselectedAnimatorResId);

    selectedDrawableResId = typedArray.getResourceId(3,
        selectedDrawableResId);
    unselectedDrawableResId = typedArray.getResourceId(
        4, selectedDrawableResId);

    animate = typedArray.getBoolean(0, animate);

    int orientation = typedArray.getInt(8, -1);
    // Any value other than VERTICAL, including the -1 returned when the attribute is missing,
    // gives HORIZONTAL.
    orientation = orientation == LinearLayout.VERTICAL ? VERTICAL : HORIZONTAL;
    setOrientation(orientation);

    int gravity = typedArray.getInt(5, -1);
    // A missing gravity (-1) falls back to CENTER.
    gravity = gravity < 0 ? Gravity.CENTER : gravity;
    setGravity(gravity);

    // All reads happen before recycle, because the TypedArray must not be used after it is
    // recycled.
    typedArray.recycle();
  }

  private void initDefaults(Context context) {
    // For example, at density 2.0, dpToPx(5) gives 10 px.
    dotWidth = dotWidth < 0 ? dpToPx(5) : dotWidth;
    dotHeight = dotHeight < 0 ? dpToPx(5) : dotHeight;
    spacing = spacing < 0 ? dpToPx(5) : spacing;

    // A resource id of 0 read from the attributes is replaced with the default animator, so the
    // inflation below always has a resource to load.
    selectedAnimatorResId = selectedAnimatorResId == 0 ? R.animator.scale_with_alpha : selectedAnimatorResId;

    selectedAnimator = createSelectedAnimator(context);
    selectedInstantAnimator = createSelectedAnimator(context);
    selectedInstantAnimator.setDuration(0);

    unselectedAnimator = createUnselectedAnimator(context);
    unselectedInstantAnimator = createUnselectedAnimator(context);
    unselectedInstantAnimator.setDuration(0);

    selectedDrawableResId =
        selectedDrawableResId == 0 ? R.drawable.white_radius : selectedDrawableResId;
    unselectedDrawableResId =
        unselectedDrawableResId == 0 ? selectedDrawableResId : unselectedDrawableResId;
  }

  /**
   * Each call inflates a separate Animator, so the normal copy and the instant copy can target
   * different dots independently.
   */
  private Animator createSelectedAnimator(Context context) {
    return AnimatorInflater.loadAnimator(context, selectedAnimatorResId);
  }

  private Animator createUnselectedAnimator(Context context) {
    Animator unSelectedAnimator;
    // Without its own resource, the unselected animator reuses the selected resource with
    // ReverseInterpolator, so it plays from the end values back to the start values.
    if (unselectedAnimatorResId == 0) {
      unSelectedAnimator = AnimatorInflater.loadAnimator(context, selectedAnimatorResId);
      unSelectedAnimator.setInterpolator(new ReverseInterpolator());
    } else {
      unSelectedAnimator = AnimatorInflater.loadAnimator(context, unselectedAnimatorResId);
    }
    return unSelectedAnimator;
  }

  /**
   * Refresh dots.
   */
  protected void refreshDots() {
    int count = getItemCount();

    // This only runs when the number of dots shown differs from the item count. For example, with
    // 3 dots, a count of 5 and lastPosition 2, lastPosition becomes the current position. With a
    // count of 2 and lastPosition 4, it becomes -1.
    if (count != getChildCount()) {
      if (lastPosition < count) {
        lastPosition = getCurrentPosition();
      } else {
        lastPosition = -1;
      }
    }

    // A non-empty indicator always ends up with a dot index for updateSelection to deselect.
    if (lastPosition == -1 && count > 0) {
      lastPosition = 0;
    }

    createDots();
  }

  /**
   * Update selection.
   */
  protected void updateSelection() {
    // end() jumps a running animation to its final values before the animator is retargeted, so
    // the old dot is not left halfway through.
    if (animate) {
      if (unselectedAnimator.isRunning()) {
        unselectedAnimator.end();
        unselectedAnimator.cancel();
      }

      if (selectedAnimator.isRunning()) {
        selectedAnimator.end();
        selectedAnimator.cancel();
      }
    }

    // A lastPosition of -1 means there is nothing to deselect. getChildAt returns null for an
    // index out of range, and that case is skipped.
    if (lastPosition >= 0) {
      View currentDot = getChildAt(lastPosition);
      if (currentDot != null) {
        currentDot.setBackgroundResource(unselectedDrawableResId);
        if (animate) {
          unselectedAnimator.setTarget(currentDot);
          unselectedAnimator.start();
        }
      }
    }

    // For example, with lastPosition 1 and current position 3, dot 1 gets the unselected drawable
    // and animation and dot 3 gets the selected ones.
    int selectedPosition = getCurrentPosition();
    View selectedDot = getChildAt(selectedPosition);
    if (selectedDot != null) {
      selectedDot.setBackgroundResource(selectedDrawableResId);
      if (animate) {
        selectedAnimator.setTarget(selectedDot);
        selectedAnimator.start();
      }
    }

    // The position is recorded even when no dot exists there.
    lastPosition = selectedPosition;
  }

  /**
   * Gets item count.
   *
   * @return the item count
   */
  protected int getItemCount() {
    return itemCount;
  }

  /**
   * Set item count.
   *
   * @param itemCount the item count
   */
  public void setItemCount(int itemCount) {
    this.itemCount = itemCount;
    // Every dot is discarded and rebuilt.
    refreshDots();
  }

  /**
   * Gets current position.
   *
   * @return the current position
   */
  protected int getCurrentPosition() {
    return currentPosition;
  }

  /**
   * Set current position.
   *
   * @param currentPosition the current position
   */
  public void setCurrentPosition(int currentPosition) {
    this.currentPosition = currentPosition;
    // Only the old and new dots are restyled, so the dots must already exist, for example from
    // setItemCount.
    updateSelection();
  }

  private void createDots() {
    // Old dots are removed first, so a count of 0 or less leaves the indicator empty.
    removeAllViews();

    int itemCount = getItemCount();

    if (itemCount <= 0) {
      return;
    }

    int currentItem = getCurrentPosition();
    int orientation = getOrientation();

    // A negative position is treated as 0, but only for choosing which dot is drawn as selected.
    if (currentItem < 0) {
      currentItem = 0;
    }

    for (int i = 0; i < itemCount; i++) {
      if (currentItem == i) {
        addDot(orientation, selectedDrawableResId, selectedInstantAnimator);
      } else {
        // All unselected dots share one instant animator, which addDot retargets to each new dot
        // in turn.
        addDot(orientation, unselectedDrawableResId, unselectedInstantAnimator);
      }
    }
  }

  /**
   * Add dot.
   *
   * @param orientation the orientation
   * @param selectedDrawableResId the drawable res id of the dot
   * @param animator the animator
   */
  private void addDot(int orientation, int selectedDrawableResId, Animator animator) {
    // The shared animator may still be running on the previously added dot, so it is ended there
    // before being retargeted.
    if (animate && animator.isRunning()) {
      animator.end();
      animator.cancel();
    }

    View dotView = new View(getContext());
    dotView.setBackgroundResource(selectedDrawableResId);
    addView(dotView, dotWidth, dotHeight);

    // addView with a width and height attaches LinearLayout's default params, which is why this
    // cast holds.
    LayoutParams params = (LayoutParams) dotView.getLayoutParams();

    // Margins go on both sides, so adjacent dots are 2 × spacing apart. For example, 5 dp on each
    // side gives 10 dp between dots.
    if (orientation == HORIZONTAL) {
      params.leftMargin = spacing;
      params.rightMargin = spacing;
    } else {
      params.topMargin = spacing;
      params.bottomMargin = spacing;
    }

    dotView.setLayoutParams(params);

    if (animate) {
      animator.setTarget(dotView);
      animator.start();
    }
  }

  public int dpToPx(float dp) {
    float scale = getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5 dp at density 1.5
    // gives 7.5 + 0.5, which is 8.
    return (int) (dp * scale + 0.5f);
  }

  /**
   * Maps 0 to 1 and 1 to 0 (for example, 0.25 to 0.75), so an animator driven by it runs
   * backwards.
   */
  private class ReverseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float v) {
      return Math.abs(1.0f - v);
    }
  }
}
