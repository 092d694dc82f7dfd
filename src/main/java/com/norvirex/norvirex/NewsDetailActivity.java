/*
 * Shows one news item fetched from the server and lets the user share it. onCreate binds the
 * views, and setupViews reads the news id from the intent. It then either starts fetchNewsDetail
 * or shows a retry layout when there is no network. The response is converted to a JSONObject, and
 * bindNewsDetail fills the title, web view body, date line, image pager and action buttons from
 * it. Sharing starts from the menu or the icon clicks, passes through
 * checkStoragePermissionAndShare, and ends in captureAndShare, which draws the visible pager page
 * into a bitmap; it relies on fields written during binding, such as appTitle, cityName and
 * newsLink.
 */
package com.norvirex.norvirex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.showcase.AppHelper;
import com.norvirex.android.showcase.ShowcaseClickListener;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.booking.MediaPagerAdapter;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the article, score and share icons all go through
 * onClick, which branches on the view id.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.layNewsDetails)
    LinearLayout layNewsDetails;
    @BindView(R.id.img_left)
    ImageView img_left;
    @BindView(R.id.img_right)
    ImageView img_right;

    @BindView(R.id.viewEmpty)
    View viewEmpty;
    //toolbar
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    //layCoordinate
    @BindView(R.id.layCoordinate)
    CoordinatorLayout coordinatorLayout;

    //webView
    @BindView(R.id.tvNewsDetail)
    WebView webView;

    @BindView(R.id.tvNewsTitle)
    TextView tvNewsTitle;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.btnScore)
    Button btnScore;

    @BindView(R.id.btnArticle)
    Button btnArticle;

    @BindView(R.id.ivFacebook)
    ImageView ivFacebook;

    @BindView(R.id.ivTwitter)
    ImageView ivTwitter;

    @BindView(R.id.ivWhatsApp)
    ImageView ivWhatsApp;

    @BindView(R.id.ivMore)
    ImageView ivMore;

    /**
     * newsId comes from the intent with a default of 0. matchId and tournamentId come from the
     * detail through optInt, so a missing key gives 0, and every button rule below treats 0 as
     * "not set".
     */
    private int newsId, matchId, tournamentId;
    /**
     * Kept as a field so that a new tooltip, or a click inside the current one, can dismiss the
     * tooltip that is showing.
     */
    public AppHelper helpShowcase;
    private String appTitle = "";
    /**
     * Built in bindNewsDetail and shown by the app bar listener once the bar is fully collapsed;
     * it is null until a detail has been bound.
     */
    private SpannableString spannableTitle;
    private String newsLink;
    /**
     * An empty value sends captureAndShare to the share bottom sheet; a package name sends the
     * image and text straight to that app. Each click path sets it before sharing.
     */
    private String sharePackage;
    /**
     * The share URL built from newsId, the city and appTitle; when it is empty, captureAndShare
     * uses newsLink instead.
     */
    private String shareText;

    @BindView(R.id.pagerImages)
    ViewPager pagerImages;

    @BindView(R.id.indicator)
    CircleIndicator indicator;
    /**
     * Filled from the detail's "media" array; a non-empty list switches the header from the
     * default image to the pager.
     */
    private List<Media> croundList = new ArrayList<>();
    MediaPagerAdapter mediaAdapter;

    private String cityName;

    //layoutNoInternet
    @BindView(R.id.layoutNoInternet)
    View vHide;

    @BindView(R.id.ivDefault)
    ImageView ivDefault;

    @BindView(R.id.btnRetry)
    android.widget.Button btnRetry;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Chooses which client endpoint fetchNewsDetail calls; it is read from the optional
     * "isAssociationNews" intent extra.
     */
    private boolean associationNews = false;
    /**
     * True from the moment a request is queued until its response arrives. onStop cancels the
     * call, so onRestart uses this flag to fetch again when no answer came before the activity
     * stopped.
     */
    private boolean detailPending = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsHelper.getInstance(this);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_news_detail);
        // Must come after setContentView so the @BindView fields resolve against the inflated
        // layout; every later step uses those fields.
        ButterKnife.bind(this);

        // The status bar colour and the view transition name use window and view methods added in
        // Lollipop, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#80000000"));
            appBarLayout.setTransitionName(getString(R.string.activity_image_trans));
        }
        // Views and click handlers are wired first; the app bar listener added next only reads
        // spannableTitle when the bar fully collapses.
        setupViews();
        setupAppBarListener();
    }

    private void setupViews() {
        // Defaults to 0 when the extra is missing, and the request is still sent with that id.
        newsId = getIntent().getIntExtra("newsId", 0);
        if (getIntent().hasExtra("isAssociationNews"))
            associationNews = getIntent().getExtras().getBoolean("isAssociationNews", false);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title stays a blank space while the bar is expanded; the offset listener swaps in
        // spannableTitle on collapse and resets it to this same space on expand.
        collapsing_toolbar.setTitle(" ");
        btnArticle.setOnClickListener(this);
        btnScore.setOnClickListener(this);
        ivWhatsApp.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivMore.setOnClickListener(this);

        //check internet
        if (!AppUtils.isNetworkAvailable(this)) {
            // With no network at start, bindRetryState receives the no-internet and coordinator
            // layout ids, plus a listener that hides the no-internet view, shows the content and
            // retries the fetch.
            bindRetryState(R.id.layoutNoInternet, R.id.layCoordinate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("ON CLICK");
                    vHide.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    fetchNewsDetail();
                }
            });
        } else {
            vHide.setVisibility(View.GONE);
            fetchNewsDetail();
        }

        // The retry button acts only when a network is available again; otherwise the tap does
        // nothing and the no-internet layout stays.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(NewsDetailActivity.this)) {
                    collapsing_toolbar.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                    fetchNewsDetail();
                }
            }
        });
    }

    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // State lives in the listener instance. isCollapsed stops the title from being reset
            // on every offset change while expanded. totalScrollRange is read once on the first
            // callback, with -1 marking it as unset.
            boolean isCollapsed = false;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Initialize the size of the scroll
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                //Check if the view is collapsed
                if (totalScrollRange + verticalOffset == 0) {
                    collapsing_toolbar.setTitle(spannableTitle);
                    isCollapsed = true;

                    //typeface
                    Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(font);
                } else if (isCollapsed) {
                    collapsing_toolbar.setTitle(" ");
                    isCollapsed = false;
                }
            }
        });
    }

    /**
     * Shows the share tooltip at most once, as recorded in the preference store. The flag is
     * written right after the delayed task is scheduled, before that task runs.
     */
    public void showShareHelpOnce() {
        boolean shareHelp = PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getBoolean("key_share_help_news_detail", false);
        if (shareHelp)
            return;
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs one second after scheduling. findViewById returns null if the
                    // share item's view is not found under the toolbar, and showShareHelpTooltip
                    // then returns without showing anything.
                    showShareHelpTooltip(toolbar.findViewById(R.id.action_share));
                }
            }, 1000);
            PreferenceStore.getInstance(this, PrefKeys.norvirexPref).putBoolean("key_share_help_news_detail", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShareHelpTooltip(final View anchor) {
        if (anchor == null)
            return;

        ShowcaseClickListener showcaseClickListener = new ShowcaseClickListener() {
            @Override
            public void onClick(int id, View view) {
                // Picking a language opens the language dialog, dismisses this tooltip and builds
                // it again through recursion, so the texts are read again through
                // getLocalizedString.
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(NewsDetailActivity.this);
                    helpShowcase.dismiss();
                    showShareHelpTooltip(anchor);
                } else if (id == anchor.getId()) {
                    if (helpShowcase != null)
                        helpShowcase.dismiss();
                }
            }
        };

        // Only one tooltip is kept: any earlier one is dismissed before the field is replaced.
        if (helpShowcase != null)
            helpShowcase.dismiss();
        helpShowcase = new AppHelper(NewsDetailActivity.this, anchor);
        helpShowcase.setType(0)
                .setTitle(AppUtils.getLocalizedString(NewsDetailActivity.this, R.string.title_share_news_help))
                .setDescription(AppUtils.getLocalizedString(NewsDetailActivity.this, R.string.detail_share_news_help))
                .setLanguageText(AppUtils.getLocalizedString(NewsDetailActivity.this, R.string.guide_language))
                .addClickListener(R.id.tvShowCaseLanguage, showcaseClickListener)
                .addClickListener(anchor.getId(), showcaseClickListener)
                .setTargetPadding((float) AppUtils.dpToPx(NewsDetailActivity.this, 4));
        helpShowcase.show();
    }

    /**
     * Pinch zoom is enabled while the on-screen zoom buttons stay hidden; scrollbars fade, and the
     * vertical one is turned off.
     */
    private void configureWebView() {
        // Set Webview settings
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollbarFadingEnabled(true);

        // Disable vertical scrollbar
        webView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Called from the success path with data converted from Gson to org.json. The opt getters
     * return "" or 0 for missing keys, so absent fields give empty text or hidden buttons instead
     * of exceptions.
     */
    private void bindNewsDetail(JSONObject newsDetail) {

        configureWebView();
        tvNewsTitle.setText(newsDetail.optString("news_title"));
        // The description is loaded as raw HTML with loadDataWithBaseURL, so the content must
        // already be valid markup.
        webView.loadDataWithBaseURL(null, newsDetail.optString("description"), "text/html", "UTF-8", null);

        // These fields are stored for later use by onClick and the share paths, not just for
        // display.
        matchId = newsDetail.optInt("match_id");
        tournamentId = newsDetail.optInt("tournament_id");
        newsLink = newsDetail.optString("news_link");
        appTitle = newsDetail.optString("app_title");
        //set title
        spannableTitle = new SpannableString(appTitle);
        //typeface
        CustomTypefaceSpan2 font = new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular));
        // Apply the custom typeface to the span
        spannableTitle.setSpan(font, 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        cityName = newsDetail.optString("city_name");

        // The API timestamp is reformatted to day, full month name and year, then followed by ", "
        // and the city, even when the city is empty. When news_date is empty, the whole line is
        // hidden.
        if (!AppUtils.isEmptyString(newsDetail.optString("news_date")))
            tvDate.setText(AppUtils.formatDate(newsDetail.optString("news_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy") + ", " + cityName);
        else
            tvDate.setVisibility(View.GONE);

        try {
            // getJSONArray throws JSONException when "media" is missing or is not an array. The
            // catch then prints the error and leaves croundList unchanged, so the header falls
            // back to the default image if the list is empty.
            JSONArray mediaArray = newsDetail.getJSONArray("media");
            if (mediaArray != null) {
                for (int i = 0; i < mediaArray.length(); i++) {
                    JSONObject jsonObject = mediaArray.getJSONObject(i);
                    // Missing keys in a media entry become 0 or ""; the fifth constructor argument
                    // is always passed as an empty string.
                    Media media = new Media(jsonObject.optInt("media_id"),
                            jsonObject.optString("media_type"),
                            jsonObject.optString("media"),
                            jsonObject.optString("uploaded_by"),
                            "",
                            jsonObject.optString("orientation"));
                    croundList.add(media);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With neither id set, the score button is hidden, and the article button gets the filled
        // white-text style if a link exists. Otherwise matchId wins: matchId 0 with tournamentId 7
        // shows the tournament label, and onClick then opens TournamentMatchesActivity.
        if (matchId == 0 && tournamentId == 0) {
            btnScore.setVisibility(View.GONE);
            if (!AppUtils.isEmptyString(newsLink)) {
                btnArticle.setTextColor(getResources().getColor(R.color.white));
                btnArticle.setBackgroundResource(R.drawable.ripple_btn_save);
            }

        } else {
            if (matchId != 0) {
                btnScore.setVisibility(View.VISIBLE);
                btnScore.setText(R.string.view_score);
            } else if (tournamentId != 0) {
                btnScore.setVisibility(View.VISIBLE);
                btnScore.setText(R.string.tournament);
            }
        }

        // Hidden whenever there is no link, which overrides the styling applied above.
        if (AppUtils.isEmptyString(newsLink))
            btnArticle.setVisibility(View.GONE);

        //set image adapter
        if (croundList.size() > 0) {
            mediaAdapter = new MediaPagerAdapter(this, croundList);
            ivDefault.setVisibility(View.GONE);
            pagerImages.setAdapter(mediaAdapter);
            indicator.setViewPager(pagerImages);
            pagerImages.setClipToPadding(false);
        } else {
            ivDefault.setVisibility(View.VISIBLE);
            pagerImages.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is shared with another screen; here the filter item is hidden and the
        // share item shown, and that share item's view is what the share tooltip looks up as its
        // anchor.
        getMenuInflater().inflate(R.menu.menu_book_ground, menu);

        //hide filter item, show share item
        MenuItem item = menu.findItem(R.id.action_filter);
        MenuItem item2 = menu.findItem(R.id.action_share);
        item.setVisible(false);
        item2.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation matches onBackPressed. When this is the only activity in its task,
        // SplashActivity is started before finishing; otherwise RESULT_OK is returned to the
        // caller.
        if (id == android.R.id.home) {
            if (AppUtils.isOnlyActivityInTask(this)) {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
            } else {
                setResult(RESULT_OK);
            }
            AppUtils.finishActivity(this);
        } else if (id == R.id.action_share) {
            // An empty package means the share sheet. Example: newsId 42, an empty cityName and
            // appTitle "Big Win" give prefix + "42/" + the international string + "/Big-Win".
            // Every space in the whole string becomes a hyphen, including spaces in the city name.
            sharePackage = "";
            shareText = "https://sportsnews.example/cricket-news/" + newsId + "/" + (AppUtils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + appTitle;
            shareText = shareText.replace(" ", "-");

            checkStoragePermissionAndShare();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (AppUtils.isOnlyActivityInTask(this)) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        } else {
            setResult(RESULT_OK);
        }
        AppUtils.finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Reset on every click, so only the icon cases that set a package share directly; the
        // "more" icon leaves it empty and opens the share sheet.
        sharePackage = "";
        switch (v.getId()) {
            case R.id.btnArticle: {
                Logger.d("URL " + newsLink);
                openWebView(newsLink);
            }
            break;

            case R.id.btnScore: {
                // A match takes priority over a tournament, in the same order that bindNewsDetail
                // used to pick the button label.
                if (matchId != 0) {
                    Intent intent = new Intent(this, ScoreBoardActivity.class);
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("news", true);
                    intent.putExtra("fromMatch", true);
                    this.startActivity(intent);
                    AppUtils.animateActivityTransition(this, true);
                } else if (tournamentId != 0) {
                    Intent intent = new Intent(this, TournamentMatchesActivity.class);
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("tournamentId", tournamentId);
                    this.startActivity(intent);
                    AppUtils.animateActivityTransition(this, true);
                }
            }
            break;

            case R.id.ivWhatsApp: {
                // The three app icons build the same URL as the menu share; only the target
                // package differs.
                sharePackage = "com.whatsapp";
                shareText = "https://sportsnews.example/cricket-news/" + newsId + "/" + (AppUtils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + appTitle;
                shareText = shareText.replace(" ", "-");
                checkStoragePermissionAndShare();
            }
            break;

            case R.id.ivFacebook: {
                sharePackage = "com.facebook.katana";
                shareText = "https://sportsnews.example/cricket-news/" + newsId + "/" + (AppUtils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + appTitle;
                shareText = shareText.replace(" ", "-");
                checkStoragePermissionAndShare();
            }
            break;

            case R.id.ivTwitter: {
                sharePackage = "com.twitter.android";
                shareText = "https://sportsnews.example/cricket-news/" + newsId + "/" + (AppUtils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + appTitle;
                shareText = shareText.replace(" ", "-");
                checkStoragePermissionAndShare();
            }
            break;

            case R.id.ivMore: {
                shareText = "https://sportsnews.example/cricket-news/" + newsId + "/" + (AppUtils.isEmptyString(cityName) ? getString(R.string.international) : cityName) + "/" + appTitle;
                shareText = shareText.replace(" ", "-");
                checkStoragePermissionAndShare();
            }
            break;
        }
    }

    /**
     * Every share path ends here and reads the shareText and sharePackage values set just before
     * the call. On Android M and later, a missing storage permission only shows an explanation
     * dialog; the share itself then continues in onRequestPermissionsResult.
     */
    private void checkStoragePermissionAndShare() {
        // Runtime permission is only needed from Android M on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // ViewPager keeps only a few pages as children, so the page on screen is found by
            // its position against the scroll offset; when none matches the result is null, in
            // which case no bitmap is shared.
            captureAndShare(getCurrentPageView(), layNewsDetails);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.btnPositive) {
                            // Request code 102 ties this request to the matching case in
                            // onRequestPermissionsResult; nothing happens when the negative button
                            // is chosen.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };
                AppUtils.showPermissionDialog(this, R.drawable.files_graphic,
                        getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok),
                        getString(R.string.not_now), listener);
            } else {
                captureAndShare(getCurrentPageView(), layNewsDetails);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        switch (requestCode) {
            case 102:
                // The permission is checked again directly instead of reading grantResults, so the
                // result arrays are never indexed. A denial shows a long toast and nothing is
                // shared.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // All good!
                    captureAndShare(getCurrentPageView(), layNewsDetails);
                } else {
                    AppUtils.showToast(this, getString(R.string.permission_not_granted), Toast.LENGTH_LONG, false);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private View getCurrentPageView() {
        // Example: with full-width pages of 1080 px, no left padding and scrollX 2160, the child
        // whose left edge is at 2160 is returned.
        for (int i = 0; i < pagerImages.getChildCount(); i++) {
            View child = pagerImages.getChildAt(i);
            if (child.getLeft() - pagerImages.getPaddingLeft() == pagerImages.getScrollX())
                return child;
        }
        return null;
    }

    /**
     * Builds the share text and sends it, with the page bitmap when one was found; any exception,
     * including one from createBitmap on a view with zero width or height, is printed and the
     * share is dropped.
     */
    private void captureAndShare(View view, LinearLayout layout) {
        try {
            Bitmap bitmap = null;
            if (view != null) {
                // The bitmap matches the view's current size at 4 bytes per pixel, so a 1080 × 720
                // page takes 1080 × 720 × 4 = 3,110,400 bytes, about 3.1 MB.
                bitmap = Bitmap.createBitmap(view.getWidth(),
                        view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }

            String shareTextContent = "";
            // The share_news string takes the displayed title plus shareText, or newsLink when
            // shareText is empty.
            if (!AppUtils.isEmptyString(shareText))
                shareTextContent = getString(R.string.share_news, tvNewsTitle.getText(), shareText);
            else
                shareTextContent = getString(R.string.share_news, tvNewsTitle.getText(), newsLink);

            // An empty package opens ShareBottomSheetFragment with the bitmap and the text in its
            // arguments; a package name goes through AppUtils.shareImageToApp to that single app.
            if (AppUtils.isEmptyString(sharePackage)) {
                ShareBottomSheetFragment fragmentShareOption = ShareBottomSheetFragment.newInstance(bitmap);
                Bundle bundle = new Bundle();
                bundle.putString("extra_share_type", "image/*");
                bundle.putString("dialog_title", "Share via");
                bundle.putString("extra_share_text", shareTextContent);
                bundle.putBoolean("extra_is_share", true);
                bundle.putString("extra_share_content_type", "News share");
                bundle.putString("extra_share_content_name", appTitle);
                fragmentShareOption.setArguments(bundle);
                fragmentShareOption.show(getSupportFragmentManager(), fragmentShareOption.getTag());
            } else
                AppUtils.shareImageToApp(this, bitmap, "image/*", "Share Via", shareTextContent, true, "News share", appTitle, sharePackage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows viewEmpty with the message as its title, and hides its image (keeping the image's
     * space) and its detail text; false only hides viewEmpty and does not restore those child
     * views.
     */
    private void setEmptyState(boolean isVisible, String message) {
        if (!isVisible)
            viewEmpty.setVisibility(View.GONE);
        else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.INVISIBLE);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        // Cancels by the same tag used in enqueue, so no response is handled while the activity is
        // stopped; detailPending then stays true for onRestart.
        ApiCallManager.cancelCall("get_news_detail");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (detailPending)
            fetchNewsDetail();
    }

    /**
     * Shows the spinner, marks the request pending, clears the empty state, then queues the
     * request. On error the empty state shows the error message and the toolbar is hidden. Success
     * with data binds the detail; success with null data shows the "no detail" message.
     */
    private void fetchNewsDetail() {
        progressBar.setVisibility(View.VISIBLE);
        detailPending = true;
        setEmptyState(false, "");
        ApiCallManager.enqueue("get_news_detail", associationNews ? NorviRex.client.getAssociationNewsDetails(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), newsId) : NorviRex.client.getLocalNewsDetail(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), newsId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                detailPending = false;
                collapsing_toolbar.setVisibility(View.VISIBLE);
                if (err != null) {
                    Logger.d("err " + err);
                    setEmptyState(true, err.getMessage());
                    collapsing_toolbar.setVisibility(View.GONE);
                } else {
                    Logger.d("getLocalNewsDetail " + baseResponse);
                    vHide.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                    // The Gson object is serialised and parsed again into org.json, because
                    // bindNewsDetail reads org.json; a parse failure is only printed, leaving the
                    // screen without content.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    setEmptyState(false, "");
                    if (jsonObject != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(jsonObject.toString());
                            bindNewsDetail(jsonObj);
                            // The share tip is tried only after a successful parse and bind, so
                            // the share menu item already exists by the time it runs.
                            showShareHelpOnce();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        setEmptyState(true, getString(R.string.error_no_news_detail));
                    }
                }
            }
        });
    }
}
