package com.norvirex.android.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppHelperTest {
  /** A guide of two steps, as NotificationActivity builds it: Next on the first shows the second. */
  @Test public void nextStepsToTheNextTargetAndEachClickReachesItsListener() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout screen = new FrameLayout(activity);
    final Button first = new Button(activity);
    first.setId(android.view.View.generateViewId());
    final Button second = new Button(activity);
    screen.addView(first);
    screen.addView(second);
    activity.setContentView(screen);
    shadowOf(Looper.getMainLooper()).idle();

    final List<String> clicks = new ArrayList<>();
    final AppHelper[] guide = new AppHelper[1];
    ShowcaseClickListener listener = new ShowcaseClickListener() {
      @Override public void onClick(int viewId, android.view.View view) {
        clicks.add(viewId == R.id.btnNext ? "next" : viewId == R.id.tvShowCaseLanguage ? "language" : "other");
        if (viewId == R.id.btnNext) {
          guide[0].dismiss();
          guide[0] = new AppHelper(activity, second).setTitle("second");
          guide[0].show();
        }
      }
    };
    guide[0] = new AppHelper(activity, first).setType(0).setTitle("first").setDescription("d")
        .setLanguageText("language").showNextButton(true).showSkipButton(true)
        .addClickListener(first.getId(), listener);
    guide[0].show();

    Dialog shown = ShadowDialog.getLatestDialog();
    assertTrue(shown.isShowing());
    shown.findViewById(R.id.tvShowCaseLanguage).performClick();
    shown.findViewById(R.id.btnNext).performClick();
    assertEquals(Arrays.asList("language", "next"), clicks);
    assertFalse(shown.isShowing());
    Dialog secondStep = ShadowDialog.getLatestDialog();
    assertTrue(secondStep.isShowing());
    // The second step has no Next button.
    assertEquals(null, secondStep.findViewById(R.id.btnNext));
    assertNotNull(secondStep.findViewById(R.id.tvShowCaseLanguage));
  }
}
