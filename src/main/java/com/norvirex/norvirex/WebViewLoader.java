/*
 * Loads the page named by the Url string resource into a WebView with JavaScript, DOM storage,
 * automatic images and overview mode enabled. ButterKnife injects the view first, then the network
 * is checked. Online, the view is shown and loaded; offline, a toast appears and the WebView is
 * hidden.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;

public class WebViewLoader extends AppCompatActivity {
    @BindView(R.id.webViewLoader)
    WebView webViewLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_loader);
        // This must come before initWebView, which reads the injected webViewLoader field.
        ButterKnife.bind(this);
        initWebView();

    }

    private void initWebView() {
        WebSettings webSettings = webViewLoader.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webViewLoader.setWebChromeClient(new WebChromeClient());

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            loadPage(webViewLoader, getString(R.string.Url));
        } else {
            // The toast uses the application context, so it does not depend on this activity's
            // window.
            AppUtils.showToast(getApplicationContext(), getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, false);
            webViewLoader.setVisibility(View.GONE);
        }
    }

    private void loadPage(WebView webView, String url) {
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
