/*
 * Shows a web page whose address comes from the intent's "extra_url" extra, with JavaScript and
 * DOM storage on. Loads are preceded by a network check: offline, a toast appears and a retry
 * layout replaces the WebView, and the retry button reloads once the network is back. The inner
 * client shows a progress bar during loads and sets the action bar title from the finished page.
 * It cancels pages with SSL errors behind an alert and routes link taps on its String overload
 * through the same network check. Back steps through web history before closing.
 */
package com.norvirex.norvirex;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    private String url;
    private static final String TAG = "WebViewActivity";

    private Button retryButton;
    private LinearLayout noInternetLayout;
    private boolean retryRequested = false;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // init views
        initViews();
        // This runs after initViews has already started the load, so the app name shows only until
        // onPageFinished replaces it with the page title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showNotificationAlert(getIntent());
        setTitle(getString(R.string.app_name));
    }

    /**
     * Logs the intent this screen was opened with.
     */
    private void showNotificationAlert(Intent intent) {
        com.orhanobut.logger.Logger.d(TAG, "1. Inside display notification alert");

        // A null intent is logged and ends here; a non-null one gets no further handling.
        if (intent == null) {
            com.orhanobut.logger.Logger.d(TAG, "2. Can't display notification alert, as intent is null");
            return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes the screen, and the superclass still receives the item
            // afterwards.
            AppUtils.finishActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title, such as from a page without one, leaves the current title in place.
        if (title != null) {
            if (getSupportActionBar() != null) {
                SpannableString spannablerTitle = new SpannableString(title);
                // The span runs from 0 to the title's length, so every character gets the font
                // named by font_roboto_slab_regular.
                spannablerTitle.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, spannablerTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(spannablerTitle);
                AppUtils.setActionBarTitle(spannablerTitle.toString(), getSupportActionBar(), this);
            } else {
                // Without an action bar, the plain title goes to the window instead.
                super.setTitle(title);
            }
        }
    }

    /**
     * init view from layout
     */
    private void initViews() {

        webView = (WebView) findViewById(com.norvirex.superdad.R.id.webView);
        retryButton = (Button)findViewById(R.id.btnTryAgain);
        noInternetLayout = (LinearLayout)findViewById(R.id.layNoInternet);
        progressBar = (ProgressBar)findViewById(in.netcore.smartechfcm.R.id.progressBar);

        //Set listener
        retryButton.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The client is set before the first load, so page start, finish and link handling already
        // go through WebViewClientImpl.
        webView.setWebViewClient(new WebViewClientImpl());

        // The intent must carry extras, since a null extras bundle throws here; a missing key
        // yields a null url.
        url = getIntent().getExtras().getString("extra_url");
        if (AppUtils.isNetworkAvailable(this)) {
            loadPage(webView, url);
        } else {
            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, true);
            //Show retry option, no content available to show to user
            noInternetLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * load url in webview
     */
    private void loadPage(WebView webView, String url) {
        //Hide retry option
        noInternetLayout.setVisibility(View.GONE);
        // Shared by the first load, link taps and retry, this always undoes the offline layout
        // before calling loadUrl.
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * This class extends from WebViewClient.
     * This class helps with loading external url content inside the WebView, instead
     * of launching default android browser to load content.
     */
    public class WebViewClientImpl extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 这里开始显示ProgressBar
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Each tapped link is checked for network first. Offline, the retry layout is swapped
            // in; online, the link loads through loadPage. Returning true in both cases keeps the
            // WebView from handling the URL on its own.
            if (!AppUtils.isNetworkAvailable(WebViewActivity.this)) {
                AppUtils.showToast(WebViewActivity.this, getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, true);
                noInternetLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                loadPage(view, url);
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            // From API 24 the WebView calls this overload instead, which loads the URL directly
            // without the network check or the offline layout.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            // Cancelling first means the page never loads, whatever the user does; the dialog only
            // explains why.
            handler.cancel();

            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);

            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog alertDialog = builder.create();
            // The dialog is skipped if the activity is already finishing.
            if (!WebViewActivity.this.isFinishing()) {
                alertDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            //Hide the progress bar
            progressBar.setVisibility(View.GONE);

            // The title comes from the loaded page, and setTitle ignores a null one.
            setTitle(view.getTitle());
            super.onPageFinished(view, url);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnTryAgain) {

            if (AppUtils.isNetworkAvailable(this)) {
                // Reloads the current WebView url; after a first load that failed offline this is
                // null, since nothing was loaded yet, so the url from the intent is used.
                loadPage(webView, webView.getUrl() != null ? webView.getUrl() : url);
            } else {
                // Still offline, so the screen stays on the retry layout and the toast repeats.
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, true);
                //Show retry option, no content available to show to user
                noInternetLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the web history first and falls through to the default back handling
        // only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes back in the web history, or closes the screen when there is none.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // The WebView is destroyed before finishing, so nothing may use it after this branch.
            webView.destroy();
            AppUtils.finishActivity(this);
        }
    }

}
