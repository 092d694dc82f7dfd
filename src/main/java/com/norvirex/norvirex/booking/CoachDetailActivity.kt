/*
 * Shows a coaching center's details: onCreate wires four tab fragments into a pager, then
 * initLocation either reads stored coordinates or asks for the device position. A received
 * location, a denied permission and a location not found each lead to fetchCoachDetail. That call
 * queries the detail endpoint with the center id and coordinates, then fills the header, rating,
 * ready tab fragments and image pager. The detailPending flag links onStop, which cancels the
 * request by its tag, to onStart, which sends it again. Sharing builds a link and a screenshot of
 * the image pager, and contacting logs the contact before opening the dialer or a contact form.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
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
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.crashlytics.android.Crashlytics
import com.norvirex.android.text.span.CustomTypefaceSpan2
import com.norvirex.android.easylocation.EasyLocationActivity
import com.norvirex.android.easylocation.LocationRequestBuilder
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import org.json.JSONException
import org.json.JSONObject

class CoachDetailActivity : EasyLocationActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Coordinates sent with the detail request; they stay 0.0 when no stored values or received
     * location replace them, and 0.0 is still sent.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Created only when a response yields at least one media item.
     */
    var imageAdapter: MediaPagerAdapter? = null
    var mobileNumber: String? = null
    /**
     * Built once in setupTitleSpan from the intent title, so a name that arrives later from the
     * API does not reach the collapsed toolbar title; null when that title was empty.
     */
    private var styledTitle: SpannableString? = null
    /**
     * Appended to by fetchCoachDetail for each entry in the response's media array, then handed to
     * MediaPagerAdapter.
     */
    private val mediaList = ArrayList<Media>()
    /**
     * Read from the intent, 0 when the extra is absent; used by the detail request, the reviews
     * tab, the share link and the contact log.
     */
    private var centerId = 0
    /**
     * True from just before a detail request is enqueued until its callback runs, so onStart can
     * send again a request that onStop cancelled.
     */
    private var detailPending = false
    /**
     * Filled from contact_number in the response and tried first by contactCoach; contactPerson
     * also feeds the contact dialog title, which is empty before a response arrives.
     */
    var contactPhone: String? = ""
    var contactPerson = ""
    /**
     * Coordinates for the map intent; a response replaces each one only when its value is a
     * non-empty string.
     */
    var defaultLatitude = 23.13128
    var defaultLongitude = 72.5384
    /**
     * Set on each share click just before shareAcademy, and read by shareScreenshot for the share
     * text.
     */
    private var shareLink: String? = null
    var pagerAdapter: TabPagerAdapter? = null
    /**
     * Cached on the first selection of the reviews tab, so updateEcosystem runs only once per
     * activity instance.
     */
    private var academyFragment: ReviewsFragment? = null
    // Holds the title from the intent until the center name arrives from the API
    var centerName: String? = ""
    var address: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsHelper.getInstance(this)

        Fabric.with(this, Crashlytics())
        setContentView(R.layout.coach_detail_screen)
        // Null when the extra is missing; setupToolbar below builds the styled title from this
        // value, so it must be read first.
        centerName = intent.getStringExtra("title")
        centerId = intent.getIntExtra("centerId", 0)

        // From API 21 the status bar is drawn by the window with a custom color, and the app bar
        // gets a transition name from a string resource so a shared element transition can target
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#80000000")
            val appBar = findViewById<AppBarLayout>(R.id.app_bar_layout)
            appBar.transitionName = getString(R.string.activity_image_trans)
        }

        // setupToolbar builds styledTitle before the offset listener that shows it is attached.
        setupToolbar()
        setupAppBarListener()

        val tbTournament = findViewById<TabLayout>(R.id.tabLayout)
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tbTournament.tabCount)

        // Order matters: fetchCoachDetail casts item 0 to CoachOverviewFragment and items 1 and 2
        // to MatchListFragment, so reordering these calls breaks those casts.
        pagerAdapter!!.addFragment(CoachOverviewFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(MatchListFragment(), getString(R.string.tab_coaches))
        pagerAdapter!!.addFragment(MatchListFragment(), getString(R.string.tab_title_photos))
        pagerAdapter!!.addFragment(ReviewsFragment(), getString(R.string.tab_title_reviews))

        // A limit equal to the page count keeps all four pages alive while off-screen instead of
        // letting the pager destroy them.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter!!.count

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(findViewById(R.id.viewPager))

        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter

        // Tab clicks go to onTabSelected, and pager swipes are mirrored back into the tab strip by
        // the page change listener.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById(R.id.tabLayout)))
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0

        // Offline, the retry layout is shown and its click runs initLocation; online, loading
        // starts at once.
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryState(R.id.layoutNoInternet, R.id.layCoordinate, View.OnClickListener {
                initLocation()
            })
        } else {
            initLocation()
        }
    }

    private fun initLocation() {
        // The extras act only as a signal: the coordinates themselves come from preferences under
        // the same keys, not from the intent.
        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            latitude = PreferenceStore.getInstance(this, PrefKeys.norvirexPref)!!.getDouble("key_eco_latitude")
            longitude = PreferenceStore.getInstance(this, PrefKeys.norvirexPref)!!.getDouble("key_eco_longitude")
            // Handler() binds to the current thread's looper, here the main thread, so the fetch
            // runs there 400 ms later.
            Handler().postDelayed({ fetchCoachDetail() }, 400)
        } else {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            // No caller location was passed in, so the spinner shows while a device fix is
            // requested. The 3000 ms timeout on the builder bounds the wait; onLocationReceived,
            // onLocationPermissionDenied and onLocationNotFound each go on to fetch the details.
            val request = LocationRequest().setPriority(102).setInterval(5000L).setFastestInterval(5000L)
            // The outcome comes back through the location callbacks at the end of this class.
            requestLocation(LocationRequestBuilder()
                    .setRequest(request)
                    .setTimeout(3000L)
                    .build())
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
        // Selecting any tab runs the reviews check; only the ReviewsFragment page does anything
        // there.
        loadAcademyFragment(tab.position)
    }

    /**
     * Collapses the app bar every time the reviews page is chosen, but passes centerId and the
     * current centerName to it only on the first selection, because academyFragment is then
     * cached.
     */
    private fun loadAcademyFragment(position: Int) {
        if (pagerAdapter!!.getItem(position) is ReviewsFragment) {
            collapseAppBar()
            if (academyFragment == null) {
                academyFragment = pagerAdapter!!.getItem(position) as ReviewsFragment
                academyFragment?.updateEcosystem(centerId, centerName, "ACADEMY", false)
            }
        }
    }

    /**
     * Required by the listener interface; no action on unselect.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    /**
     * Required by the listener interface; reselecting a tab does nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    private fun setupToolbar() {
        // A single space keeps the expanded toolbar visually untitled; the offset listener swaps
        // in styledTitle only when fully collapsed.
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "

        setSupportActionBar(findViewById(R.id.toolbar))
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupTitleSpan()

        val horizontalLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The location button, contact button and share icon all route to onClick, which switches
        // on the view id.
        findViewById<FloatingActionButton>(R.id.fab_Location).setOnClickListener(this)
        findViewById<Button>(R.id.btn_contact).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivShare).setOnClickListener(this)
    }

    private fun setupTitleSpan() {
        // When the name is empty, styledTitle stays null and the collapsed toolbar later receives
        // a null title.
        if (!AppUtils.isEmptyString(centerName)) {
            styledTitle = SpannableString(centerName)
            val tf = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
            // The span covers the whole string, from 0 to its length, so every character uses the
            // custom font.
            styledTitle!!.setSpan(tf, 0, styledTitle!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun setupAppBarListener() {
        // Set a listener to see when the collapsing toolbar is full collapsed
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            // -1 marks "not yet read"; the scroll range is cached on the first offset callback and
            // reused after that.
            var totalScrollRange = -1
            internal var isTitleShown = false

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.totalScrollRange
                }

                // The offset runs from 0 when expanded down to minus the scroll range when
                // collapsed; with a range of 300, an offset of -300 gives 0 here and shows the
                // title.
                if (totalScrollRange + verticalOffset == 0) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = styledTitle
                    // The typeface is loaded from assets again on every callback that reports full
                    // collapse.
                    val collapsedTextAppearance = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setCollapsedTitleTypeface(collapsedTextAppearance)
                    isTitleShown = true
                } else if (isTitleShown) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
                    isTitleShown = false
                }
            }
        })
    }

    fun collapseAppBar() {
        // Posted 100 ms later and animated; the app bar collapses even if the reviews page was
        // just selected programmatically.
        Handler().postDelayed({ findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false, true) }, 100)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home returns RESULT_OK to the caller and finishes, then still passes the item to
                // super.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back also returns RESULT_OK and finishes without calling super.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showEmptyState(show: Boolean, message: String) {
        // Hiding only hides the container; showing reveals it with its image invisible and its
        // detail text gone.
        if (!show) {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivImage).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // Sends the detail request again when the last one never got a callback, for example
        // because onStop cancelled it.
        if (detailPending) {
            fetchCoachDetail()
        }
    }

    override fun onStop() {
        // Cancels by the same tag that fetchCoachDetail enqueues with, before the activity stops.
        ApiCallManager.cancelCall("get_coach_detail")
        super.onStop()
    }

    private fun fetchCoachDetail() {
        // The main layout stays hidden and the spinner visible until the callback runs.
        findViewById<LinearLayout>(R.id.lnr_main).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        showEmptyState(false, "")
        // Set before enqueueing so a stop that happens during the call leaves the flag true for
        // onStart.
        detailPending = true

        // The request carries the device id, the access token, centerId, the current coordinates
        // and a fixed 1.
        ApiCallManager.enqueue("get_coach_detail", NorviRex.client.getCoachingDetail(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, centerId, latitude, longitude, 1), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                // Cleared on any reply, error or success, so onStart will not send it again.
                detailPending = false
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lnr_main).visibility = View.VISIBLE
                if (error != null) {
                    com.orhanobut.logger.Logger.d("getCoachDetail $error")
                    showEmptyState(true, error.message)
                    // On error the main layout is hidden again after being shown just above,
                    // leaving only the empty state.
                    findViewById<LinearLayout>(R.id.lnr_main).visibility = View.GONE
                } else {

                    com.orhanobut.logger.Logger.d("getCoachDetail $result")
                    // data must be a Gson JsonObject; any other type or a null result gives null
                    // and ends in the empty state below.
                    val coachJson = result?.data as? JsonObject
                    showEmptyState(false, "")
                    coachJson?.let {
                        try {
                            // The Gson object is converted to org.json through its string form, so
                            // every field below is read with opt methods that give "" or 0 for
                            // missing keys.
                            val json = JSONObject(it.toString())
                            try {
                                address = json.optString("address")
                                centerName = json.optString("center_name")

                                findViewById<TextView>(R.id.tvCenterTitle).text = centerName
                                findViewById<TextView>(R.id.txt_location).text = address
                                // optString gives "" for a missing price, which shows as "N/A".
                                if (AppUtils.isEmptyString(json.optString("price"))) {
                                    findViewById<TextView>(R.id.tvCost).text = "N/A"
                                } else {
                                    findViewById<TextView>(R.id.tvCost).text = json.optString("price")
                                }

                                bindRating(json)
                                contactPhone = json.optString("contact_number")
                                contactPerson = json.optString("contact_person_name")

                                // The map coordinates are replaced only when the response has
                                // non-empty values; otherwise the class defaults remain.
                                if (!AppUtils.isEmptyString(json.optString("latitude")))
                                    defaultLatitude = json.optDouble("latitude")

                                if (!AppUtils.isEmptyString(json.optString("longitude")))
                                    defaultLongitude = json.optDouble("longitude")

                                //Location data
                                if (!AppUtils.isEmptyString(json.optString("distance")) && json.optDouble("distance") != 0.0) {
                                    findViewById<TextView>(R.id.tvKms).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvKms).text = json.optString("distance") + "Km"
                                } else {
                                    findViewById<TextView>(R.id.tvKms).visibility = View.GONE
                                }

                                // optInt gives 0 for a missing count, so the label then reads "0
                                // Views".
                                findViewById<TextView>(R.id.tvTotalViews).text = json.optInt("total_views").toString() + " Views"
                                // Each tab fragment is bound only if its isReady returns true; a
                                // fragment not ready when this response arrives is skipped by it.
                                val overviewFragment = pagerAdapter!!.getItem(0) as CoachOverviewFragment?
                                if (overviewFragment != null && overviewFragment.isReady()) {
                                    overviewFragment.bindCoachDetails(json, false)
                                }

                                val coachListFragment = pagerAdapter!!.getItem(1) as MatchListFragment?
                                if (coachListFragment != null && coachListFragment.isReady()) {
                                    coachListFragment.showCoaches(json)
                                }

                                val photoListFragment = pagerAdapter!!.getItem(2) as MatchListFragment?
                                if (photoListFragment != null && photoListFragment.isReady()) {
                                    photoListFragment.showMedia(json, "coaching_center/")
                                }

                                //media
                                val media = json.getJSONArray("media")
                                if (media != null) {
                                    for (j in 0 until media.length()) {
                                        val mediaJson = media.getJSONObject(j)
                                        mediaList.add(Media(mediaJson.optInt("media_id"),
                                                mediaJson.optString("media_type"),
                                                mediaJson.optString("media"),
                                                mediaJson.optString("uploaded_by"),
                                                "",
                                                mediaJson.optString("orientation")))
                                    }
                                }

                                // With media, the adapter and the dot indicator are attached to
                                // the image pager; without any, the pager is hidden and a default
                                // image is shown instead.
                                if (mediaList.size > 0) {
                                    imageAdapter = MediaPagerAdapter(this@CoachDetailActivity, mediaList)
                                    findViewById<ViewPager>(R.id.pagerImages).adapter = imageAdapter
                                    findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.pagerImages))
                                    // With padding not clipped, pages can draw into the pager's
                                    // padding area.
                                    findViewById<ViewPager>(R.id.pagerImages).setClipToPadding(false)
                                } else {
                                    findViewById<ImageView>(R.id.ivDefault).visibility = View.VISIBLE
                                    findViewById<ViewPager>(R.id.pagerImages).visibility = View.GONE
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    // A missing or non-object data payload shows the empty state with that string
                    // resource.
                    if (coachJson == null) {
                        showEmptyState(true, getString(R.string.error_no_news_detail))
                    }
                }
            }
        })
    }

    fun bindRating(json: JSONObject?) {
        // Rating views are made visible only when total_rating is above 0; with rating 4.5 and
        // total_rating 12 they show "4.5", "(12)" and a bar at 4.5.
        if (json != null && json.optInt("total_rating") > 0) {
            findViewById<TextView>(R.id.tvRatings).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRatingsCount).visibility = View.VISIBLE
            findViewById<AppCompatRatingBar>(R.id.ratingBar).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvRatings).text = json.optDouble("rating").toString()
            findViewById<TextView>(R.id.tvRatingsCount).text = "(" + json.optInt("total_rating").toString() + ")"
            findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = json.optDouble("rating").toFloat()
        } else {
            // This branch resets the texts and bar but leaves the views' visibility as it already
            // was.
            findViewById<TextView>(R.id.tvRatings).text = ""
            findViewById<TextView>(R.id.tvRatingsCount).text = "(0)"
            findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = 0f
        }

    }

    override fun onClick(v: View) {
        when (v.id) {


            R.id.btn_contact -> {
                // Logged-out users only get a toast; the dialog and contact flow run only for
                // logged-in users.
                if (NorviRex.getInstance().isLoggedOut) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false)
                } else {
                    // YES dismisses the dialog and starts contactCoach; NO only dismisses it.
                    val onClickListener = DialogInterface.OnClickListener { dialog, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                dialog.dismiss()
                                contactCoach()
                            }

                            DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                        }
                    }
                    AppUtils.showAlertDialog(this, getString(R.string.title_call_ground, contactPerson), getString(R.string.msg_call_coach), "YES", "NO", onClickListener, true)
                }
            }
            R.id.fab_Location -> {
                com.orhanobut.logger.Logger.d("FAB CLICK")

                // The geo URI puts the coordinates both as the point and in the query, with
                // centerName as the label, e.g. geo:23.13128,72.5384?q=23.13128,72.5384(Name).
                val uri = "geo:$defaultLatitude,$defaultLongitude?q=$defaultLatitude,$defaultLongitude($centerName)"
                val intent = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri))
                // An explicit package and class make this intent open one maps activity instead of
                // letting the system choose.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                startActivity(intent)
            }

            R.id.ivShare -> {

                var link = "https://academy-share.example/cricket-academy/" + centerId + "/city/" + centerName
                // Spaces become hyphens, so centerId 7 with name "Star Club" gives a path ending
                // in /7/city/Star-Club.
                link = link.replace(" ", "-")
                shareLink = link
                shareAcademy()
            }

        }
    }

    private fun shareAcademy() {
        // Below SDK 23 and from 33 onward the screenshot is shared without a storage permission
        // check; between them the permission is checked first.
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= 33) {
            // getChildAt(0) gives null when the image pager has no pages, and shareScreenshot then
            // shares text without an image.
            shareScreenshot(findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
            } else {
                val onClickListener = View.OnClickListener { v ->
                    when (v.id) {
                        // Only the positive button requests the permission; request code 102 is
                        // matched in onRequestPermissionsResult.
                        R.id.btnPositive ->
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }
                AppUtils.showPermissionDialog(
                        this,
                        R.drawable.files_graphic,
                        getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok),
                        getString(R.string.not_now),
                        onClickListener
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        com.orhanobut.logger.Logger.d("requestCode $requestCode")
        when (requestCode) {
            102 -> {
                // The permission is checked again instead of reading grantResults, and sharing
                // goes ahead only if it is now granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot(findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
                } else {
                    AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun shareScreenshot(v: View?) {
        try {
            var bitmap: Bitmap? = null
            if (v != null) {
                // The bitmap takes the view's current size and is drawn by the view itself; a view
                // with zero width or height makes createBitmap throw, which the catch below
                // absorbs.
                bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                v.draw(canvas)
            }
            // The same share text resource is used either way, with an empty string in place of a
            // missing link.
            val text: String = if (!AppUtils.isEmptyString(shareLink))
                getString(R.string.share_academy, centerName, shareLink)
            else
                getString(R.string.share_academy, centerName, "")
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            // These argument keys configure ShareBottomSheetFragment: an image MIME type, the
            // sheet title, the text and labels for the shared content.
            val bundle = Bundle().apply {
                putString("extra_share_type", "image/*")
                putString("dialog_title", "Share via")
                putString("extra_share_text", text)
                putBoolean("extra_is_share", true)
                putString("extra_share_content_type", "Academy share")
                putString("extra_share_content_name", centerName)
            }
            shareBottomSheetFragment.setArguments(bundle)
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun contactCoach() {

        // The progress dialog is dismissed first thing in the callback, whatever the outcome.
        val progressDialog = AppUtils.showProgress(this, true)
        // centerId goes as a string, along with a fixed "5" and the contact details taken from the
        // last response.
        val req = ServicesContactLogRequest("" + centerId, "5", contactPhone, contactPerson)
        ApiCallManager.enqueue("get_book_service", NorviRex.client.servicesContactLog(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, req), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse) {
                AppUtils.dismissProgress(progressDialog)
                // A failed log call is only logged; the dial flow below still runs.
                if (error != null) {
                    com.orhanobut.logger.Logger.d("servicesContactLog err $error")

                }
                // Picks a number in order: contactPhone from the response, then mobileNumber, then
                // falls back to ContactUsActivity with the COACH contact type.
                if (!AppUtils.isEmptyString(contactPhone)) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call itself; if no app can handle it, the toast reports an
                        // unsupported device.
                        val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactPhone))
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(callIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtils.showToast(this@CoachDetailActivity, getString(R.string.error_device_not_supported), 1, true)
                    }
                } else if (!AppUtils.isEmptyString(mobileNumber)) {
                    try {
                        val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNumber!!))
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(callIntent)

                    } catch (e: Exception) {
                        AppUtils.showToast(this@CoachDetailActivity, getString(R.string.error_device_not_supported), 1, true)
                    }
                } else {
                    val intent = Intent(this@CoachDetailActivity, ContactUsActivity::class.java)
                    intent.putExtra("extra_contact_type", "COACH")
                    startActivity(intent)
                }

            }
        })

    }

    override fun onLocationPermissionDenied() {
        // Proceeds with whatever coordinates are held, 0.0 unless set earlier.
        fetchCoachDetail()
    }

    override fun onLocationReceived(location: Location) {
        com.orhanobut.logger.Logger.d("Found location ${location.latitude} ${location.longitude}")
        // The received coordinates replace the stored ones before the request that sends them.
        latitude = location.latitude
        longitude = location.longitude
        fetchCoachDetail()
    }

    /**
     * No action here; loading starts only from the received, denied and not-found callbacks.
     */
    override fun onLocationPermissionGranted() {
    }

    /**
     * No action when the provider is enabled.
     */
    override fun onLocationProviderEnabled() {
    }

    /**
     * No action when the provider is disabled; a request still pending ends through one of the
     * other callbacks.
     */
    override fun onLocationProviderDisabled() {
    }

    override fun onLocationNotFound() {
        // When no location arrives within the request's timeout, details load with the current
        // coordinates.
        fetchCoachDetail()
    }
}
