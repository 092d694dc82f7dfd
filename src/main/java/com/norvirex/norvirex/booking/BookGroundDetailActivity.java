/*
 * Shows one ground's details. It first tries to get the user's location. It then fetches the
 * ground by the id from the launching intent and fills the header, rating and distance views. The
 * same JSON goes to the About and Photos tab fragments, and the media goes into an image pager.
 * Control runs from onCreate to requestLocation, and from there to either a stored location or a
 * location request whose callbacks call loadGroundDetail. The detail call is tagged
 * "get_ground_detail": onStop cancels it, and onStart issues it again when one was pending. The
 * Reviews and Matches tabs get the ground id only when first selected.
 */
package com.norvirex.norvirex.booking;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.text.span.CustomTypefaceSpan2;
import com.norvirex.android.easylocation.EasyLocationActivity;
import com.norvirex.android.easylocation.LocationRequestBuilder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AnalyticsHelper;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.tournament.TabPagerAdapter;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends EasyLocationActivity, whose location outcomes arrive in the on-Location overrides at the
 * end. It is its own click and tab listener, so onClick and onTabSelected receive the clicks and
 * tab changes.
 */
public class BookGroundDetailActivity extends EasyLocationActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    ProgressBar loadingProgress;
    LinearLayout contentLayout;
    MediaPagerAdapter imageAdapter;
    String groundAddress;
    String groundName;
    /**
     * Filled from primary_mobile and secondary_mobile in the detail response. callGround dials the
     * first of them that is non-empty.
     */
    String primaryMobile;
    String secondaryMobile;
    /**
     * Holds four pages in a fixed order: 0 About, 1 Matches, 2 Photos, 3 Reviews. loadTabFragment
     * and the response handler look fragments up by these indexes.
     */
    TabPagerAdapter tabAdapter;
    /**
     * Cached the first time their tab is selected, so each gets its ground id only once. They stay
     * null until then.
     */
    ReviewsFragment reviewsFragment;
    MatchListFragment matchesFragment;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    ImageView groundImage;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rltMain)
    RelativeLayout rltMain;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvCenterTitle)
    TextView tvCenterTitle;
    @BindView(R.id.tvCost)
    TextView tvCost;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvTotalViews)
    TextView tvTotalViews;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tvRatingsCount)
    TextView tvRatingsCount;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.tvRatings)
    TextView tvRatings;
    @BindView(R.id.tvKms)
    TextView tvKms;

    View emptyView;
    TextView coachText;
    TextView detailText;
    TextView locationText;
    TextView durationText;
    TextView participantText;
    TextView feesText;
    TextView facilitiesText;
    TextView groupAgeText;
    RecyclerView coachesList;

    ImageView leftImage;
    ImageView rightImage;
    ImageView defaultImage;
    @BindView(R.id.pagerImages)
    ViewPager pagerImages;

    /**
     * Used for the map intent until a response supplies non-empty latitude and longitude strings.
     */
    double groundLatitude = 23.131280;
    double groundLongitude = 72.538400;
    /**
     * Stay 0.0, and are sent as 0.0, when no location fix arrives before loading.
     */
    double userLatitude = 0.0;
    double userLongitude = 0.0;

    /**
     * Built just before each share. shareScreenshot puts it into the share text only when it is
     * non-empty.
     */
    private String shareUrl;

    FloatingActionButton locationFab;
    Button contactButton;
    /**
     * Rebuilt from groundName and null until a non-empty name is seen. The app bar listener reads
     * it each time the bar fully collapses.
     */
    private SpannableString titleSpan;
    /**
     * Shown in the call confirmation title. It stays empty until a response gives
     * contact_person_name.
     */
    String contactPerson = "";
    /**
     * Read from the groundId intent extra, 0 when the extra is absent. It is sent with the detail,
     * reviews, matches and contact-log calls and is part of the share URL.
     */
    private int groundId;
    /**
     * Each successful response appends its media entries here. The pager shows the list only when
     * it is non-empty.
     */
    private List<Media> mediaList = new ArrayList<>();
    /**
     * True from enqueue until the detail callback runs. onStop copies it into detailCancelled so
     * onStart knows whether to fetch again.
     */
    private boolean detailInFlight = false;
    private boolean detailCancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.getInstance(this);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.coach_detail_screen);
        ButterKnife.bind(this);

        // The title extra seeds groundName so buildTitleSpan in initViews has a name before the
        // response replaces it with the server's name.
        groundName = getIntent().getStringExtra("title");
        groundId = getIntent().getIntExtra("groundId", 0);

        //updating the status bar for translucent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor("#80000000"));
            appBarLayout.setTransitionName(getString(R.string.activity_image_trans));
        }

        // Must run before the tab setup and any loading, because it resolves loadingProgress and
        // contentLayout, which requestLocation and loadGroundDetail use.
        initViews();

        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // This order fixes the tab indexes used elsewhere. Photos reuses MatchListFragment, so it
        // is told apart from Matches only by its position, 2 versus 1.
        tabAdapter.addFragment(new CoachOverviewFragment(), getString(R.string.tab_title_about));
        tabAdapter.addFragment(new MatchListFragment(), getString(R.string.matches));
        tabAdapter.addFragment(new MatchListFragment(), getString(R.string.tab_title_photos));
        tabAdapter.addFragment(new ReviewsFragment(), getString(R.string.tab_title_reviews));

        // Keeps all four pages alive, so the response handler can look up fragments 0 and 2 even
        // when their tabs were never opened. isAdded still gates each one.
        viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdapter);
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);

        // Offline, nothing loads until the retry listener runs. It starts the same requestLocation
        // path as the online branch.
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryState(R.id.layoutNoInternet, R.id.layCoordinate, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestLocation();
                }
            });
        } else {
            requestLocation();
        }
    }

    /**
     * Both extras act only as a flag; the coordinates themselves are read from preferences under
     * the same keys. In both branches loadGroundDetail follows: here after a 400 ms post,
     * otherwise from the location callbacks.
     */
    private void requestLocation() {
        if (getIntent().hasExtra("key_eco_latitude")
                && getIntent().hasExtra("key_eco_longitude")) {
            userLatitude = PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getDouble("key_eco_latitude");
            userLongitude = PreferenceStore.getInstance(this, PrefKeys.norvirexPref).getDouble("key_eco_longitude");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadGroundDetail();
                }
            }, 400);
        } else {
            // Shown here because loadGroundDetail, which also shows it, only runs once a location
            // callback arrives.
            loadingProgress.setVisibility(View.VISIBLE);
            // Balanced-power fix with 5000 ms intervals. The 3000 ms fallback lets
            // requestLocation give up sooner than a full interval would.
            LocationRequest mLocationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5000L)
                    .setFastestInterval(5000L);

            // Inherited overload taking the built request. Its outcome reaches the on-Location
            // overrides at the end of the class.
            requestLocation(new LocationRequestBuilder()
                    .setRequest(mLocationRequest)
                    .setTimeout(3000L)
                    .build());
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step when a tab is tapped, then binds that tab's fragment on first
        // visit.
        viewPager.setCurrentItem(tab.getPosition());

        loadTabFragment(tab.getPosition());
    }

    /**
     * For Reviews, it collapses the app bar on every visit but calls updateEcosystem only while
     * reviewsFragment is still null. For Matches, the position 1 check excludes the Photos
     * MatchListFragment at 2, and setupMatches runs once. About and Photos get their data from the
     * detail response instead.
     */
    private void loadTabFragment(int position) {
        Fragment currentFragment = tabAdapter.getFragment(position);
        if (currentFragment instanceof ReviewsFragment) {
            collapseAppBar();
            if (reviewsFragment == null) {
                reviewsFragment = (ReviewsFragment) tabAdapter.getFragment(position);
                if (reviewsFragment != null) {
                    reviewsFragment.updateEcosystem(groundId, groundName, "GROUND", false);
                }
            }
        } else if (currentFragment instanceof MatchListFragment && position == 1) {
            if (matchesFragment == null) {
                matchesFragment = (MatchListFragment) tabAdapter.getFragment(position);
                if (matchesFragment != null) {
                    matchesFragment.setupMatches(groundId, 0);
                }
            }
        }
    }

    private void initViews() {
        // A single-space title keeps the expanded toolbar blank. The offset listener swaps in
        // titleSpan only when the bar is fully collapsed.
        collapsing_toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        buildTitleSpan();
        coachText = (TextView) findViewById(R.id.txt_coach);
        durationText = (TextView) findViewById(R.id.txt_duration_detail);
        participantText = (TextView) findViewById(R.id.txt_participant_detail);
        feesText = (TextView) findViewById(R.id.txt_fees_detail);
        loadingProgress = (ProgressBar) findViewById(R.id.progressBar);
        groundImage = (ImageView) findViewById(R.id.ivImage);
        contentLayout = (LinearLayout) findViewById(R.id.lnr_main);
        detailText = (TextView) findViewById(R.id.txt_detail);
        facilitiesText = (TextView) findViewById(R.id.txt_facilities_detail);
        groupAgeText = (TextView) findViewById(R.id.txt_group_age_detail);
        locationFab = (FloatingActionButton) findViewById(R.id.fab_Location);
        contactButton = (Button) findViewById(R.id.btn_contact);
        leftImage = (ImageView) findViewById(R.id.img_left);
        rightImage = (ImageView) findViewById(R.id.img_right);
        defaultImage = (ImageView) findViewById(R.id.ivDefault);
        emptyView = (View) findViewById(R.id.viewEmpty);

        locationText = (TextView) findViewById(R.id.txt_location);
        coachesList = (RecyclerView) findViewById(R.id.rv_coaches);
        // Nested scrolling is off, so the vertical list moves with the outer scrolling layout
        // rather than scrolling on its own.
        coachesList.setNestedScrollingEnabled(false);

        RecyclerView.LayoutManager coachLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        coachesList.setLayoutManager(mLayoutManager);

        locationFab.setOnClickListener(this);
        contactButton.setOnClickListener(this);

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces become hyphens, so id 12 with the name Green Park ends the path in
                // 12/city/Green-Park.
                shareUrl = "https://sports.example/cricket-ground-detail/" + groundId + "/city/" + groundName;
                shareUrl = shareUrl.replace(" ", "-");
                shareGround();
            }
        });
    }

    /**
     * Skipped for an empty name, which leaves titleSpan unchanged. Otherwise the slab font span
     * covers the whole name, from 0 to its length.
     */
    private void buildTitleSpan() {
        if (!AppUtils.isEmptyString(groundName)) {
            titleSpan = new SpannableString(groundName);
            CustomTypefaceSpan2 typefaceSpan = new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular));
            titleSpan.setSpan(typefaceSpan, 0, titleSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * verticalOffset goes from 0 when expanded to minus the scroll range when collapsed. With a
     * range of 300, an offset of -300 sums to 0, which shows titleSpan in the slab font.
     * wasCollapsed resets the title to blank only once, on the first offset after leaving the
     * collapsed state. totalScrollRange is read on the first callback and then kept.
     */
    private void setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean wasCollapsed = false;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }
                if (totalScrollRange + verticalOffset == 0) {
                    collapsing_toolbar.setTitle(titleSpan);
                    Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(tf);
                    wasCollapsed = true;
                } else {
                    if (wasCollapsed) {
                        //open
                        collapsing_toolbar.setTitle(" ");
                        wasCollapsed = false;
                    }
                }
            }
        });
    }

    /**
     * Posts to a Handler on the main thread, so the animated collapse runs 100 ms later, after the
     * current tab-selection work finishes.
     */
    public void collapseAppBar() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(false, true);
            }
        }, 100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button and back both return RESULT_OK before finishing. Here super still runs
            // afterwards.
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. finish ends the activity directly with the result set
        // above.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The true branch hides groundImage and detailText along with showing emptyView. The false
     * branch only hides emptyView and leaves those two as they are.
     */
    private void setEmptyState(boolean showEmpty, String message) {
        if (!showEmpty) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            groundImage.setVisibility(View.INVISIBLE);
            detailText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        // Records whether a fetch was pending before the tagged call is cancelled, so onStart
        // fetches again only in that case.
        detailCancelled = detailInFlight;
        ApiCallManager.cancelCall("get_ground_detail");
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (detailCancelled) {
            // Cleared before reloading so a later onStart does not fetch a second time.
            detailCancelled = false;
            loadGroundDetail();
        }
    }

    /**
     * Hides the content and shows progress until the callback. The tag must match the one onStop
     * cancels.
     */
    private void loadGroundDetail() {
        contentLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        setEmptyState(false, "");
        detailInFlight = true;

        ApiCallManager.enqueue("get_ground_detail", NorviRex.client.getGroundDetail(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), groundId, userLatitude, userLongitude, 1), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Cleared first, so an onStop after completion does not trigger another fetch.
                detailInFlight = false;
                loadingProgress.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    Logger.d((Object) ("getGroundDetail " + errorResponse));
                    // On an API error the content stays hidden and only the empty view shows.
                    setEmptyState(true, errorResponse.getMessage());
                    contentLayout.setVisibility(View.GONE);
                } else {
                    Logger.d((Object) ("getGroundDetail " + baseResponse));
                    // The payload is a Gson JsonObject. It is re-parsed from its string form into
                    // org.json so the opt readers below can be used.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    setEmptyState(false, "");

                    if (jsonObject != null) {
                        JSONObject resJson = null;
                        try {
                            resJson = new JSONObject(jsonObject.toString());
                            try {
                                // optString returns an empty string for an absent key, so a
                                // missing field shows as blank text instead of failing.
                                groundAddress = resJson.optString("address");
                                groundName = resJson.optString("name");
                                tvCenterTitle.setText(groundName);
                                locationText.setText(groundAddress);
                                AppUtils.isEmptyString(resJson.optString("description"));

                                // An empty price shows N/A. Otherwise the raw string, such as 500,
                                // is shown as it is.
                                if (AppUtils.isEmptyString(resJson.optString("price"))) {
                                    tvCost.setText("N/A");
                                } else {
                                    tvCost.setText(resJson.optString("price"));
                                }

                                showRating(resJson);
                                primaryMobile = resJson.optString("primary_mobile");
                                secondaryMobile = resJson.optString("secondary_mobile");
                                contactPerson = resJson.optString("contact_person_name");
                                // A total_views value of 120 is shown as "120 Views".
                                tvTotalViews.setText(resJson.optString("total_views") + " Views");

                                // Checked as strings first so an absent key keeps the default
                                // coordinate, rather than taking optDouble's NaN.
                                if (!AppUtils.isEmptyString(resJson.optString("latitude"))) {
                                    groundLatitude = resJson.optDouble("latitude");
                                }

                                if (!AppUtils.isEmptyString(resJson.optString("longitude"))) {
                                    groundLongitude = resJson.optDouble("longitude");
                                }

                                // Shown only for a non-empty, non-zero distance. A distance of 2.5
                                // gives "2.5Km", while 0 hides the view.
                                if (!AppUtils.isEmptyString(resJson.optString("distance")) && resJson.optDouble("distance") != 0.0) {
                                    tvKms.setVisibility(View.VISIBLE);
                                    tvKms.setText(resJson.optString("distance") + "Km");
                                } else {
                                    tvKms.setVisibility(View.GONE);
                                }

                                CoachOverviewFragment coachOverviewFragment = (CoachOverviewFragment) tabAdapter.getFragment(0);
                                // isAdded() is required before passing data; a fragment that fails it
                                // just misses this response.
                                if (coachOverviewFragment != null && coachOverviewFragment.isAdded()) {
                                    coachOverviewFragment.bindCoachDetails(resJson, true);
                                }

                                // Index 2 is the Photos tab. showMedia gets the whole response
                                // with the ground_media/ path prefix.
                                MatchListFragment matchListFragment = (MatchListFragment) tabAdapter.getFragment(2);
                                if (matchListFragment != null && matchListFragment.isAdded()) {
                                    matchListFragment.showMedia(resJson, "ground_media/");
                                }

                                // getJSONArray throws JSONException if media is absent or not an
                                // array. The inner catch then skips everything below, including
                                // the app bar listener, title span and pager setup.
                                JSONArray jsonArray = resJson.getJSONArray("media");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        Media media = new Media(jsonObject1.optInt("media_id"), jsonObject1.optString("media_type"),
                                                jsonObject1.optString("media"), jsonObject1.optString("uploaded_by"), "", jsonObject1.optString("orientation"));
                                        mediaList.add(media);
                                    }
                                }

                                setupAppBarListener();
                                // Rebuilt after groundName takes the server's value, so the
                                // collapsed title matches tvCenterTitle.
                                buildTitleSpan();

                                // With no media the pager is hidden and the default image is shown
                                // instead. Otherwise the indicator follows pagerImages.
                                if (mediaList.size() > 0) {
                                    imageAdapter = new MediaPagerAdapter(BookGroundDetailActivity.this, mediaList);
                                    pagerImages.setAdapter(imageAdapter);
                                    indicator.setViewPager(pagerImages);
                                    pagerImages.setClipToPadding(false);
                                } else {
                                    defaultImage.setVisibility(View.VISIBLE);
                                    pagerImages.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A success with null data is treated like an error: the empty view is
                        // shown, with content already visible from above.
                        setEmptyState(true, getString(R.string.error_no_news_detail));
                    }
                }
            }
        });
    }


    /**
     * show the ground rating and review count
     *
     * @param jsonObject data from server
     */
    public void showRating(JSONObject jsonObject) {
        // A total_rating of 0 or less clears the text and the bar but leaves their visibility
        // unchanged. For example, rating 4.5 with total_rating 12 shows "4.5", "(12)" and four and
        // a half stars.
        if (jsonObject != null && jsonObject.optInt("total_rating") > 0) {
            tvRatings.setVisibility(View.VISIBLE);
            tvRatingsCount.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);
            tvRatings.setText(String.valueOf(jsonObject.optDouble("rating")));
            tvRatingsCount.setText("(" + String.valueOf(jsonObject.optInt("total_rating")) + ")");
            ratingBar.setRating((float) jsonObject.optDouble("rating"));
        } else {
            tvRatings.setText("");
            tvRatingsCount.setText("(0)");
            ratingBar.setRating(0.0F);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_contact:
                // Logged-out users only get a toast. Otherwise, YES in the confirmation runs
                // callGround and NO just dismisses it.
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(BookGroundDetailActivity.this, getString(R.string.please_login_msg), 3, false);
                } else {
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    callGround();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    AppUtils.showAlertDialog(BookGroundDetailActivity.this, getString(R.string.title_call_ground, contactPerson),
                            getString(R.string.msg_call_ground), "YES", "NO", onClickListener, true);
                }
                break;

            case R.id.fab_Location:
                String markerLabel = groundName;
                double destinationLatitude = groundLatitude;
                double destinationLongitude = this.groundLongitude;

                // Create a Uri from an intent string. Use the result to create an Intent.
                String query = String.format(Locale.ENGLISH, "geo:%f,%f?z=17&q=%f,%f(%s)", destinationLatitude, destinationLongitude,
                        destinationLatitude, destinationLongitude, markerLabel);

                Uri gmmIntentUri = Uri.parse(query);

                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Make the Intent explicit by setting the Google Maps package
                mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(mapIntent);
                break;
            case R.id.ivShare:
                // Builds the same share URL as the ivShare listener set in initViews.
                shareUrl = "https://sports.example/cricket-ground-detail/" + groundId + "/city/" + groundName;
                shareUrl = shareUrl.replace(" ", "-");
                shareGround();
                break;
        }
    }

    /**
     * Below API 23 permissions are granted at install, and from 33 the code skips the check, so
     * both share at once. In between, it shares when WRITE_EXTERNAL_STORAGE is held and otherwise
     * shows a dialog. getChildAt(0) is the first child the pager holds and is null when it has
     * none.
     */
    private void shareGround() {
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 33) {
            shareScreenshot(pagerImages.getChildAt(0));
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //you have permission go ahead
            shareScreenshot(pagerImages.getChildAt(0));
        } else {
            //you dont have permission show request popup
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btnPositive:
                            // Request code 102 must match the check in onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                            break;
                    }
                }
            };

            AppUtils.showPermissionDialog(this, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now), onClickListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Logger.d((Object) ("requestCode " + requestCode));
        // Checks the current permission state rather than grantResults. Sharing proceeds only when
        // it is granted.
        if (requestCode == 102) {
            // Received storage permission result.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                //Successfully get permission
                shareScreenshot(pagerImages.getChildAt(0));
            } else {
                //Permission request was denied.
                AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A null view gives a null bitmap for newInstance. A view that is not yet laid out has zero
     * size, so createBitmap throws and the catch drops the share.
     */
    private void shareScreenshot(View view) {
        try {
            Bitmap bitmap = null;
            if (view != null) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }

            String shareText;
            // Without a URL the share string still gets groundName and an empty second argument.
            if (!AppUtils.isEmptyString(shareUrl))
                shareText = getString(R.string.share_ground, groundName, shareUrl);
            else
                shareText = getString(R.string.share_ground, groundName, "");

            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareText);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Ground share");
            bundle.putString("extra_share_content_name", groundName);
            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs the contact first and dials only inside the callback, whether the log succeeded or
     * failed. Dial order is the primary number, then the secondary, then ContactUsActivity with
     * contact type GROUND when both are empty. ACTION_DIAL only opens the dialer with the number
     * filled in.
     */
    public void callGround() {
        //for tracking log contact
        final Dialog dialog = AppUtils.showProgress(this, true);
        ServicesContactLogRequest servicesContactLogRequest = new ServicesContactLogRequest(groundId + "",
                "4", primaryMobile, contactPerson);

        ApiCallManager.enqueue("get_book_service", NorviRex.client.servicesContactLog(AppUtils.getDeviceId(BookGroundDetailActivity.this),
                NorviRex.getInstance().getAccessToken2(), servicesContactLogRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog shown before the request is closed before any branch runs.
                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    Logger.d((Object) ("servicesContactLog err " + errorResponse));
                }

                if (!AppUtils.isEmptyString(primaryMobile)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + primaryMobile));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when starting the dial intent throws, for example when no app
                        // can handle ACTION_DIAL.
                        AppUtils.showToast(BookGroundDetailActivity.this, getString(R.string.error_device_not_supported), 1, true);
                    }
                } else if (!AppUtils.isEmptyString(secondaryMobile)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + secondaryMobile));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(BookGroundDetailActivity.this, getString(R.string.error_device_not_supported), 1, true);
                    }
                } else {
                    Intent intentUS = new Intent(BookGroundDetailActivity.this, ContactUsActivity.class);
                    intentUS.putExtra("extra_contact_type", "GROUND");
                    BookGroundDetailActivity.this.startActivity(intentUS);
                }
            }
        });
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tabLayout) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tabLayout) {

    }

    @Override
    public void onLocationPermissionGranted() {

    }

    @Override
    public void onLocationPermissionDenied() {
        // Loads with userLatitude and userLongitude as they stand, which is 0.0 unless set
        // earlier.
        loadGroundDetail();
    }

    @Override
    public void onLocationProviderEnabled() {

    }

    @Override
    public void onLocationReceived(Location location) {
        Logger.d((Object) ("Found location " + location.getLatitude() + " " + location.getLongitude()));
        // Stores the fix so the detail request carries the user's coordinates.
        userLatitude = location.getLatitude();
        userLongitude = location.getLongitude();
        loadGroundDetail();
    }

    /**
     * A request that finds no location never calls loadGroundDetail, so the progress bar stays visible.
     */
    @Override
    public void onLocationNotFound() {

    }

    @Override
    public void onLocationProviderDisabled() {
        // Like a denied permission, it loads without a new fix.
        loadGroundDetail();
    }
}
