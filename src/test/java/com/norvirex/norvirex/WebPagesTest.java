/*
 * Checks two web screens. WebViewLoader must load the bundled about.html asset, whose title is
 * read straight from the assets. WebViewActivity, given that same URL in extra_url, must show its
 * WebView and keep the no-internet layout hidden. The loaded URL comes from Robolectric's WebView
 * shadow, which records it without rendering anything.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

/** WebViewLoader shows the app's own page; a web page that loads shows no retry. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void loaderShowsTheAppsPageAndAPageThatLoadsHidesRetry() throws Exception {
        WebViewLoader loader = Robolectric.buildActivity(WebViewLoader.class).setup().get();
        String url = shadowOf((WebView) loader.findViewById(R.id.webViewLoader)).getLastLoadedUrl();
        assertEquals("file:///android_asset/about.html", url);
        // Using "\\A" as the delimiter makes Scanner return the whole stream as one token, so the
        // title can be searched anywhere in the page.
        try (InputStream page = loader.getAssets().open("about.html")) {
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<title>About NorviRex</title>"));
        }

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("extra_url", url)).setup().get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.webView).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.layNoInternet).getVisibility());
    }
}
