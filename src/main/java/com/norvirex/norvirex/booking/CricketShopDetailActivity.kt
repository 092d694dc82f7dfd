/*
 * Shows one cricket shop, picked by the id in the launching intent, under a collapsing header with
 * an image pager and three tabs. After building the tabs, onCreate settles a user position, either
 * from saved preferences or from a one-shot location request. onLocationReceived,
 * onLocationNotFound and onLocationProviderDisabled each call loadShopDetail, which sends the id
 * and position to the API. The answer fills the header, rating, contact cards and media pager, and
 * is passed to the first two tab fragments when they are ready. detailPending, onStop and onStart
 * together resend a request that was cancelled before it answered.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import butterknife.ButterKnife

import com.crashlytics.android.Crashlytics
import com.norvirex.android.text.span.CustomTypefaceSpan2
import com.norvirex.android.easylocation.EasyLocationActivity
import com.norvirex.android.easylocation.LocationRequestBuilder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import java.util.Locale

import kotlinx.android.synthetic.main.cricket_shop_detail_screen.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Extends EasyLocationActivity, whose location callbacks start the detail load. It also handles
 * clicks on the header buttons, requests from the call dialog and tab selection.
 */
class CricketShopDetailActivity : EasyLocationActivity(), View.OnClickListener,
    CallDialogFragment.CallListener,
    TabLayout.OnTabSelectedListener {
    var pagerAdapter: TabPagerAdapter? = null
    var imagesAdapter: MediaPagerAdapter? = null
    /**
     * Media items parsed from the response. loadShopDetail appends to this list on each successful
     * answer, and the image pager is built from it.
     */
    private val mediaList = ArrayList<Media>()
    lateinit var shopTitle: String
    lateinit var address: String
    /**
     * Shop id read from the intent extra, 0 if absent. It is sent with every detail request and
     * handed to the reviews tab.
     */
    private var shopId = 0
    /**
     * True from the moment a detail request is sent until its callback runs. onStart uses it to
     * resend a request that onStop cancelled.
     */
    private var detailPending = false
    var shopSlug = ""
    /**
     * Coordinates used for the map link. They keep these defaults unless the response carries a
     * non-empty latitude or longitude.
     */
    var mapLatitude = 23.131280
    var mapLongitude = 72.538400
    /**
     * User position sent to the API. It stays 0.0 until the preferences or a location fix set it.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Cached on the first selection of the reviews tab, so the reviews data is requested only
     * once.
     */
    private var reviewsFragment: ReviewsFragment? = null

    /**
     * Title styled with the slab font. It is set only when shopTitle is non-empty and is shown in
     * the toolbar once the header collapses.
     */
    private var titleSpan: SpannableString? = null
    private var shareLink = ""
    /**
     * Contact numbers from the response, passed to the call dialog. They stay null until a
     * response has been parsed.
     */
    private var primaryNumber: String? = null
    private var secondaryNumber: String? = null
    private var landLineNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cricket_shop_detail_screen)
        ButterKnife.bind(this)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())

        // Both extras are read through !!, so the activity needs an intent with extras. A missing
        // title falls back to an empty string and a missing id to 0.
        shopTitle = intent.extras!!.getString("activity_title", "")
        shopId = intent.extras!!.getInt("extra_shop_id", 0)

        // If API level is 21 and above, hook up the shared element transition
        if (Build.VERSION.SDK_INT >= 21) {
            val decor = window
            decor.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decor.statusBarColor = Color.parseColor("#80000000")

            // Naming the app bar gives the shared element transition a view to match on entry.
            val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
            appBarLayout.transitionName = getString(R.string.activity_image_trans)
        }

        setupToolbar()
        setupAppBarListener()

        val fm = supportFragmentManager
        // The adapter is sized from the tabs declared in the layout and then gets the fragments in
        // tab order: overview at 0, media at 1, reviews at 2. loadShopDetail looks them up by
        // these positions.
        val tabCount = tabLayout.tabCount
        pagerAdapter = TabPagerAdapter(fm, tabCount)

        pagerAdapter!!.addFragment(CoachOverviewFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(MatchListFragment(), getString(R.string.tab_title_photos))
        pagerAdapter!!.addFragment(ReviewsFragment(), getString(R.string.tab_title_reviews))

        // A limit equal to the page count keeps every tab fragment alive while it is off screen.
        // The overview and media fragments can therefore still take data while another tab is
        // showing.
        viewPager.offscreenPageLimit = pagerAdapter!!.count

        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter

        tabLayout.addOnTabSelectedListener(this)

        // Keeps the tab indicator in step with swipes. Tab clicks go the other way, through
        // onTabSelected.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = 0

        // When offline, a retry view is shown and its button starts the same location step. When
        // online, the location step runs at once. In neither case is a detail request sent before
        // this step runs.
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryState(
                R.id.layoutNoInternet,
                R.id.layCoordinate,
                View.OnClickListener { requestLocationUpdates() })
        } else {
            requestLocationUpdates()
        }

    }

    private fun requestLocationUpdates() {

        // When the intent carries both saved-location extras, the coordinates are read from the
        // preference store under the same keys, not from the extras. The load then starts after
        // 400 ms without asking for a fix.
        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            val storeEcoLocation = PreferenceStore.getInstance(
                this,
                PrefKeys.norvirexPref
            )
            latitude = storeEcoLocation!!.getDouble("key_eco_latitude")

            val storeEcoLocation2 = PreferenceStore.getInstance(
                this,
                PrefKeys.norvirexPref
            )
            longitude = storeEcoLocation2!!.getDouble("key_eco_longitude")
            Handler().postDelayed({
                loadShopDetail()
            }, 400)
        } else {
            progressBar.visibility = View.VISIBLE
            // This asks for a balanced-power fix with 5000 ms intervals but gives up after 3000
            // ms. Either onLocationReceived or onLocationNotFound then starts the detail load, so
            // the screen always loads once.
            val request = LocationRequest()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(5000L)
                .setFastestInterval(5000L)
            val locationRequest = LocationRequestBuilder()
                .setRequest(request)
                .setTimeout(3000L)
                .build()
            requestLocation(locationRequest)

        }
    }

    /**
     * Sets up the toolbar and the click listeners of the header actions.
     */
    private fun setupToolbar() {
        // A blank title hides the title in the expanded header. The app bar listener swaps in
        // titleSpan only when the header is fully collapsed.
        collapsing_toolbar.title = " "
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        setupTitleSpan()
        fabLocation.setOnClickListener(this)
        btn_contact.setOnClickListener(this)
        ivShare.setOnClickListener(this)
    }

    private fun setupTitleSpan() {
        // Skipped for an empty title, which leaves titleSpan as it was. The span covers the whole
        // string, so a 10-character title gets the font on positions 0 to 10.
        if (!AppUtils.isEmptyString(shopTitle)) {
            titleSpan = SpannableString(shopTitle)
            val custom2 =
                CustomTypefaceSpan2(
                    this@CricketShopDetailActivity,
                    getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)
                )
            titleSpan?.setSpan(custom2, 0, titleSpan?.length ?: 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }


    private fun setupAppBarListener() {
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // State kept per listener: whether the styled title is on, and the scroll range, which
            // is read once on the first callback.
            private var isTitleShown = false
            private var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // The offset i runs from 0 when expanded to minus the range when collapsed. With a
                // range of 400, i = -400 makes the sum 0 and shows the title. A later offset such
                // as -399 blanks it again.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }

                // Show the title only while the toolbar is fully collapsed
                if (scrollRange + i == 0) {
                    collapsing_toolbar.title = titleSpan
                    val typeface = Typeface.createFromAsset(
                        assets,
                        getString(R.string.font_roboto_slab_regular)
                    )
                    collapsing_toolbar.setCollapsedTitleTypeface(typeface)
                    isTitleShown = true
                } else if (isTitleShown) {
                    collapsing_toolbar.title = " "
                    isTitleShown = false
                }
            }
        })
    }

    /**
     * Called when a tab enters the selected state.
     *
     * @param tab The tab that was selected
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Moves the pager to the clicked tab. selectTab then handles the reviews page.
        viewPager.currentItem = tab.position
        selectTab(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onLocationPermissionGranted() {
    }

    override fun onLocationPermissionDenied() {
    }

    override fun onLocationProviderEnabled() {
    }

    private fun selectTab(position: Int) {
        // Selecting the reviews tab collapses the header every time. updateEcosystem runs only on
        // the first selection, because reviewsFragment is cached after that call.
        if (pagerAdapter!!.getFragment(position) is ReviewsFragment) {
            expandAppBar()

            if (reviewsFragment == null) {
                reviewsFragment = pagerAdapter!!.getFragment(position) as ReviewsFragment
                reviewsFragment?.updateEcosystem(shopId, shopTitle, "SHOP", false)
            }
        }
    }

    private fun expandAppBar() {
        // After 100 ms, collapses the app bar with animation. The false in setExpanded means
        // collapsed, whatever the method name says.
        Handler().postDelayed({
            app_bar_layout.setExpanded(false, true)
        }, 100L)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation reports RESULT_OK to the caller, as back does, and still passes the
            // item on to the superclass.
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back always finishes with RESULT_OK, so the caller sees the same result whether the user
     * leaves by back or by up.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showEmptyState(showEmpty: Boolean, message: String?) {
        // Hiding the empty view leaves ivImage and tvDetail as they are. Showing it also hides
        // both of them.
        if (!showEmpty) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.INVISIBLE
            tvDetail.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground but resends only when the last request was
        // cancelled before answering. On the first start detailPending is false, so the location
        // step triggers the load instead.
        if (detailPending) {
            loadShopDetail()
        }
    }

    override fun onStop() {
        // Cancelling the tagged call keeps the callback from touching views after the screen
        // stops; onStart sends it again if it had not answered.
        ApiCallManager.cancelCall("get_shop_detail")
        super.onStop()
    }

    /**
     * Clears the empty state, hides the content behind the progress bar and marks the request as
     * pending before sending it. The tag lets onStop cancel the call.
     */
    private fun loadShopDetail() {
        lnr_main.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        showEmptyState(false, "")
        detailPending = true

        ApiCallManager.enqueue(
            "get_shop_detail",
            NorviRex.client.getCricketShopDetail(
                AppUtils.getDeviceId(this),
                NorviRex.getInstance().accessToken2,
                shopId,
                latitude,
                longitude
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, responseBody: BaseResponse?) {
                    // Any answer clears the pending flag and the spinner. An error then hides the
                    // content again and shows the empty state.
                    detailPending = false
                    progressBar.visibility = View.GONE
                    lnr_main.visibility = View.VISIBLE
                    if (error != null) {
                        com.orhanobut.logger.Logger.d("getGroundDetail $error")
                        showEmptyState(true, error.message)
                        lnr_main.visibility = View.GONE

                    } else {
                        com.orhanobut.logger.Logger.d("getGroundDetail $responseBody")
                        // A successful response with no data body yields null here, which the
                        // null check below turns into the empty state.
                        val jsonObject = responseBody?.data as? JsonObject
                        showEmptyState(false, "")
                        if (jsonObject != null) {
                            try {
                                // Converts the Gson object to org.json so the opt getters can be
                                // used. optString returns an empty string for a missing key, and
                                // the isEmptyString checks below rely on that.
                                val jsonObject = JSONObject(jsonObject.toString())
                                try {
                                    address = jsonObject.optString("address")
                                    shopSlug = jsonObject.optString("city_name")
                                    shopTitle = jsonObject.optString("shop_name")

                                    primaryNumber = jsonObject.optString("primary_mobile")
                                    secondaryNumber = jsonObject.optString("secondary_mobile")
                                    landLineNumber = jsonObject.optString("land_line_no")

                                    txt_location.text = address
                                    tvName.text = shopTitle

                                    bindRatings(jsonObject)
                                    // An empty or missing description hides the web view.
                                    // Otherwise the HTML is loaded with no base URL.
                                    if (AppUtils.isEmptyString(jsonObject.optString("description")))
                                        webDesc.visibility = View.GONE
                                    else
                                        webDesc.loadDataWithBaseURL(
                                            null,
                                            jsonObject.optString("description"),
                                            "text/html",
                                            "UTF-8",
                                            null
                                        )

                                    tvTotalViews.text = jsonObject.optString("total_views") + " Views"
                                    // The distance shows only when the field is non-empty and not
                                    // zero. "2.5" gives "2.5Km", while "0" or a missing key hides
                                    // the view.
                                    if (!AppUtils.isEmptyString(jsonObject.optString("distance")) && jsonObject.optDouble(
                                            "distance"
                                        ) != 0.0
                                    ) {
                                        tvKms.visibility = View.VISIBLE
                                        tvKms.text = jsonObject.optString("distance") + "Km"
                                    } else {
                                        tvKms.visibility = View.GONE
                                    }

                                    // Fragments are fetched by tab position and fed only when
                                    // isReady. A fragment that is not ready gets nothing from this
                                    // response.
                                    val overviewFragment =
                                        pagerAdapter!!.getFragment(0) as CoachOverviewFragment?
                                    if (overviewFragment != null && overviewFragment.isReady()) {
                                        overviewFragment.setOverviewData(jsonObject)
                                    }

                                    val mediaFragment =
                                        pagerAdapter!!.getFragment(1) as MatchListFragment?
                                    if (mediaFragment != null && mediaFragment.isReady()) {
                                        mediaFragment.showMedia(jsonObject, "coaching_center/")
                                    }

                                    // Each coordinate replaces its default only when it is present
                                    // as a non-empty string.
                                    if (!AppUtils.isEmptyString(jsonObject.optString("latitude")
                                        )
                                    ) {
                                        mapLatitude = jsonObject.optDouble("latitude")
                                    }
                                    if (!AppUtils.isEmptyString(jsonObject.optString("longitude")
                                        )
                                    ) {
                                        mapLongitude = jsonObject.optDouble("longitude")
                                    }

                                    // Cards are only made visible here. The card for an empty
                                    // number keeps the visibility the layout gives it.
                                    if (!AppUtils.isEmptyString(primaryNumber)) {
                                        cardPrimary.visibility = View.VISIBLE
                                        tvContactPrimary.text = primaryNumber
                                    }
                                    if (!AppUtils.isEmptyString(secondaryNumber)) {
                                        cardSecondary.visibility = View.VISIBLE
                                        tvContactSecondary.text = secondaryNumber
                                    }
                                    if (!AppUtils.isEmptyString(landLineNumber)) {
                                        cardLandLine.visibility = View.VISIBLE
                                        tvContactLandLine.text = landLineNumber
                                    }

                                    // getJSONArray throws when "media" is missing. The inner catch
                                    // then prints the trace, and the steps below this one are
                                    // skipped.
                                    val mediaArray = jsonObject.getJSONArray("media")
                                    if (mediaArray != null) {
                                        for (i in 0 until mediaArray.length()) {
                                            val mediaJsonObject = mediaArray.getJSONObject(i)
                                            // Each element becomes a Media with an empty fifth
                                            // field. Missing keys give 0 or empty strings through
                                            // the opt getters.
                                            val media =
                                                Media(
                                                    mediaJsonObject.optInt("media_id"),
                                                    mediaJsonObject.optString("media_type"),
                                                    mediaJsonObject.optString("media"),
                                                    mediaJsonObject.optString("uploaded_by"),
                                                    "",
                                                    mediaJsonObject.optString("orientation")
                                                )

                                            mediaList.add(media)
                                        }
                                    }

                                    // setupTitleSpan rebuilds titleSpan from the name just parsed.
                                    // The listeners read that field on each offset change, so the
                                    // collapsed title shows the new name.
                                    setupAppBarListener()
                                    setupTitleSpan()

                                    // With at least one media item, the pager and its indicator
                                    // show the items. With none, a default image replaces the
                                    // pager.
                                    if (mediaList.size > 0) {
                                        imagesAdapter =
                                            MediaPagerAdapter(
                                                this@CricketShopDetailActivity,
                                                mediaList
                                            )
                                        pagerImages.adapter = imagesAdapter

                                        indicator.setViewPager(pagerImages)
                                        pagerImages.clipToPadding = false

                                    } else {
                                        ivDefault.visibility = View.VISIBLE
                                        pagerImages.visibility = View.GONE
                                    }


                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } else {
                            showEmptyState(true, getString(R.string.error_no_shop_detail))
                        }
                    }
                }
            })
    }

    fun bindRatings(data: JSONObject?) {
        // Ratings are filled only when total_rating is above 0. A rating of 4.5 from 12 reviews
        // shows "4.5", "(12)" and 4.5 stars. Otherwise the texts and the bar are reset, but their
        // visibility is left as the layout sets it.
        if (data != null && data.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            tvRatingsCount.visibility = View.VISIBLE
            ratingBar.visibility = View.VISIBLE
            tvRatings.text = data.optDouble("rating").toString()
            tvRatingsCount.text = "(" + data.optInt("total_rating").toString() + ")"
            ratingBar.rating = data.optDouble("rating").toFloat()

        } else {
            tvRatings.text = ""
            tvRatingsCount.text = "(0)"
            ratingBar.rating = 0f
        }
    }


    override fun onClick(view: View) {
        when (view.id) {

            // Locale.ENGLISH keeps the decimal point a dot in the geo URI whatever the device
            // locale. The intent is aimed at the Google Maps activity by class name.
            R.id.fabLocation -> {
                // The shop title becomes the label of the map marker
                val geoUri =
                    String.format(
                        Locale.ENGLISH,
                        "geo:%f,%f?z=17&q=%f,%f(%s)",
                        mapLatitude,
                        mapLongitude,
                        mapLatitude,
                        mapLongitude,
                        shopTitle
                    )

                val intent = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri))
                intent.setClassName(
                    "com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity"
                )

                startActivity(intent)
            }
            R.id.btn_contact -> {
                // Logged-out users get a toast instead of the dialog. Others get a call dialog
                // carrying the three numbers, which are null if no response has been parsed yet.
                if (NorviRex.getInstance().isLoggedOut()) {
                    AppUtils.showToast(
                        this,
                        getString(R.string.please_login_msg),
                        3,
                        true
                    )
                } else {
                    val ft = supportFragmentManager

                    val arguments = Bundle()
                    val prevCallFragment = CallDialogFragment.newInstance()
                    prevCallFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    prevCallFragment.isCancelable = true
                    arguments.putString("dialog_title", getString(R.string.call))
                    arguments.putString("primaryNumber", primaryNumber)
                    arguments.putString("secondaryNumber", secondaryNumber)
                    arguments.putString("landlineNumber", landLineNumber)
                    prevCallFragment.arguments = arguments

                    prevCallFragment.show(ft, "fragment_alert")

                }
            }
            R.id.ivShare -> {
                // The link joins the id, city name and title, and every space becomes a hyphen. Id
                // 7, city "North End" and title "Bat Hub" give a path ending in
                // 7/North-End/Bat-Hub.
                shareLink =
                    "https://shop-share.example/cricket-shop-detail/" + shopId + "/" + shopSlug + "/" + shopTitle
                shareLink = shareLink.replace(" ", "-")
                shareShop()

            }
        }
    }


    override fun onCallRequested() {
        onCallDialogDismissed()
    }

    private fun onCallDialogDismissed() {

    }

    private fun shareShop() {
        // From Android 6.0, write access is a runtime permission. Without it, a dialog explains
        // the need, and its positive button requests the permission under code 102. With the
        // permission, or below 6.0, the first child of the image pager is captured at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {

                val listener = View.OnClickListener { view ->
                    if (view.id == R.id.btnPositive) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )

                    }
                }

                AppUtils.showPermissionDialog(
                    this, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener
                )
            } else {

                captureAndShare(pagerImages.getChildAt(0))

            }
        } else {

            captureAndShare(pagerImages.getChildAt(0))

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        System.out.println("requestCode " + requestCode)
        when (requestCode) {

            102 -> {
                // Rechecks the permission rather than reading grantResults. If granted, the same
                // capture runs; if refused, a toast is shown.
                if (ContextCompat.checkSelfPermission(
                        this@CricketShopDetailActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    captureAndShare(pagerImages.getChildAt(0))

                } else {
                    AppUtils.showToast(
                        this@CricketShopDetailActivity,
                        getString(R.string.permission_not_granted),
                        1,
                        false
                    )
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Draws the view into a bitmap of its current size, and a null view gives a null bitmap. A
     * view that has not been measured has zero size, so createBitmap throws and the share ends
     * with only a printed stack trace.
     */
    private fun captureAndShare(view: View?) {
        try {
            var bitmap: Bitmap? = null
            if (view != null) {
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
            }
            // Without a link, the message is built with an empty string in its place. A link
            // exists only after the share button has run.
            val shareMessage = if (!AppUtils.isEmptyString(shareLink)) {
                getString(R.string.share_shop, shopTitle, shareLink)
            } else {
                getString(R.string.share_shop, shopTitle, "")
            }

            // The bottom sheet gets the bitmap plus a bundle holding the MIME type, dialog title,
            // message and content labels for sharing.
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle: Bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareMessage)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString(
                "extra_share_content_type",
                "Ground share"
            )
            bundle.putString("extra_share_content_name", shopTitle)
            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(this.supportFragmentManager, shareBottomSheetFragment.tag)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With location switched off, the detail loads with the last known coordinates, which are
     * 0.0 if no fix was ever found.
     */
    override fun onLocationProviderDisabled() {
        loadShopDetail()
    }

    /**
     * A fix replaces the stored position before loading, so the request carries the device
     * location.
     */
    override fun onLocationReceived(location: Location) {
        com.orhanobut.logger.Logger.d("Found location " + location.latitude + " " + location.longitude)

        latitude = location.latitude
        longitude = location.longitude
        loadShopDetail()
    }

    /**
     * When no fix arrives before the timeout, the detail still loads, with whatever position is
     * stored, 0.0 if none.
     */
    override fun onLocationNotFound() {
        loadShopDetail()

    }

}
