/*
 * Base activity shared by the app's screens; it adds a retry/loading view toggle, a custom-font
 * action bar title, and helpers that open links in the in-app WebViewActivity or in an external
 * app. The retry helpers work on layout ids found in the subclass's own content view, so
 * subclasses must call them after setting that view.
 */
package com.norvirex.norvirex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;

import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;

/**
 * base Activity that other activities extend
 */
public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Same as bindRetryState with no listener, so tapping retry only swaps the two layouts when
     * the network is up and starts nothing else.
     */
    public void bindRetryStateNoListener(int retryLayout, int loadingLayout) {
        bindRetryState(retryLayout, loadingLayout, null);
    }

    /**
     * The retryLayout id must resolve in this activity's view hierarchy; if findViewById returns
     * null, the button lookup below throws a NullPointerException. A tap while the network is
     * unavailable does nothing, leaving the retry layout on screen.
     */
    public void bindRetryState(final int retryLayout, final int loadingLayout, final View.OnClickListener retryListener) {
        final View mRetryLayout = findViewById(retryLayout);
        final View mLoadingLayout = findViewById(loadingLayout);
        @SuppressLint("WrongViewCast") final Button btnRetry = mRetryLayout.findViewById(com.norvirex.superdad.R.id.btnRetry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(v.getContext())) {
                    mRetryLayout.setVisibility(View.GONE);
                    mLoadingLayout.setVisibility(View.VISIBLE);

                    if (retryListener != null) {
                        // The retry button, not the caller's view, is passed as the clicked view.
                        retryListener.onClick(btnRetry);
                    }
                }
            }
        });

        // The initial state is applied on every bind: the retry layout is shown and the loading
        // layout is hidden until a successful tap swaps them.
        mRetryLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            // The typeface span covers the whole title, from 0 to its length; without an action
            // bar the call falls back to the platform title with no span.
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);

            // The plain text of the spanned title is also handed to AppUtils.setActionBarTitle
            // together with the action bar.
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), BaseActivity.this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * open url in webview view
     *
     * @param url
     */
    public void openWebView(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The URL travels under the "extra_url" key, the same key openWebViewWithFlag uses.
        intent.putExtra("extra_url", url);
        startActivity(intent);

        AppUtils.animateActivityTransition(this, true);
    }

    /**
     * Open url in an external app, facebook links through their own url form
     *
     * @param url
     */
    public void openExternalLink(String url) {
        try {
            // This is a plain substring test, so any URL containing "facebook.com" anywhere is
            // rewritten through AppUtils.getFacebookUrl before it is opened.
            if (url.contains("facebook.com")) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = AppUtils.getFacebookUrl(url, BaseActivity.this);
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
                return;
            }

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * open any link in in-app webview
     *
     * @param url            link
     * @param readCookieFlag not used
     */
    public void openWebViewWithFlag(String url, int readCookieFlag) {
        // readCookieFlag is ignored, so this behaves exactly like openWebView.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        startActivity(intent);

        AppUtils.animateActivityTransition(this, true);
    }
}
