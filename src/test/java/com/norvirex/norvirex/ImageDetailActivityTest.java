/*
 * Checks the full-screen picture path from start to end. AppUtils.showFullImage on a bare host
 * Activity starts ImageDetailActivity, and the test builds that activity from the started intent.
 * It then waits for photoView to get a drawable served by the StubServer and tests the bitmap's
 * proportions and centre pixel. NATIVE graphics mode makes the bitmaps hold real decoded pixels.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The full-screen picture: the picture tapped, as the server serves it. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedPictureShowsInFullScreen() throws Exception {
        StubServer server = TestServer.start();
        // try/finally stops the server even when an assert fails, since this class has no @After.
        try {
            // a tap on a picture opens it through AppUtils.showFullImage: here the seed's orange 160 x 60 banner
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            AppUtils.showFullImage(host, "http://127.0.0.1:" + server.getPort() + "/media/gallery-banner-orange.png");
            ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            // Waits at most 100 rounds of 50 ms (five seconds) for the load. If the picture never
            // arrives, the getBitmap call below fails on null.
            for (int wait = 0; wait < 100 && activity.photoView.getDrawable() == null; wait++) {
                TestServer.idleFor(50);
            }

            // the served picture, fitted to the screen: its proportions and its orange
            Bitmap shown = ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap();
            // Cross-multiplies to avoid integer division: any scaling of 160 x 60 keeps 160*h
            // equal to 60*w. For example, 480 x 180 gives 28800 on both sides.
            assertEquals(160 * shown.getHeight(), 60 * shown.getWidth());
            assertEquals(0xFFF57C00, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        } finally {
            server.stop();
        }
    }
}
