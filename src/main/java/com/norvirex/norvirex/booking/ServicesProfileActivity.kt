/*
 * Shows the profile of one bookable service: a collapsing header with name, type, price, rating
 * and photo, plus three tabs for about, reviews and matches. onCreate builds the pager and, when
 * the network is available, calls loadServicesDetails; its callback fills the header, stores the
 * response in jsonObject and passes it to the about fragment, and later tab selections use it
 * through initTabContent. jsonObject, ecosystemId, serviceTypeId, serviceType and styledTitle are
 * shared state that the call dialog, the share link and tab setup read, so those paths depend on
 * the details response having arrived. The call button leads to a confirmation dialog, a server
 * contact log and then the dialer or a contact screen. The share menu item checks storage
 * permission, renders the header into a bitmap and hands it to a share bottom sheet.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.crashlytics.android.Crashlytics
import com.norvirex.android.text.span.CustomTypefaceSpan2
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.tournament.TabPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_services_profile.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for btnCall and btnRetry, and as the tab listener that keeps the
 * pager and per-tab setup in step with tab selection.
 */
class ServicesProfileActivity : BaseActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener {
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Stays null until a details response parses successfully; showCallConfirmation and
     * initTabContent check it before reading fields.
     */
    var jsonObject: JSONObject? = null
    /**
     * The service name with a typeface span, built by applyTitleSpan; it becomes the collapsed
     * toolbar title and the last segment of the share link.
     */
    private var styledTitle: SpannableString? = null
    private var linkText: String? = null
    /**
     * Cached the first time initTabContent binds the reviews tab; once non-null, the binding block
     * is skipped on later selections.
     */
    private var reviewsFragment: ReviewsFragment? = null
    private var matchesFragment: MatchListFragment? = null
    /**
     * Starts as the intent extra (0 when absent), then is replaced by the response's service_id;
     * the details request, contact log, share link and tab fragments all read it.
     */
    private var ecosystemId: Int? = 0
    /**
     * Set from type_id; 1, 2 and 3 choose the dialog text and contact type, and any other value
     * shows no call dialog. optInt yields 0 when the key is missing, so the !! reads never see
     * null.
     */
    private var serviceTypeId: Int? = 0
    /**
     * The type text from the response, used in the share message and as the share content type.
     */
    private var serviceType: String = ""
    private val filterPlayerProfiles = ArrayList<FilterPlayerProfile>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.getInstance(this)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_services_profile)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text))
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar?)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // getIntExtra falls back to 0 when the extra is missing, and that value is then sent in
        // the details request.
        ecosystemId = intent.getIntExtra("ecosystemId", 0)
        val mCollapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        // A single space keeps the expanded header free of a title; attachAppBarListener swaps in
        // styledTitle once the bar is nearly collapsed.
        mCollapsingToolbarLayout.title = " "

        val fm = supportFragmentManager
        pagerAdapter = TabPagerAdapter(fm, tabLayout.tabCount)
        pagerAdapter?.addFragment(ServiceAboutFragment(),getString(R.string.tab_title_about))
        pagerAdapter?.addFragment(ReviewsFragment(),getString(R.string.tab_title_reviews))
        pagerAdapter?.addFragment(MatchListFragment(),getString(R.string.matches))
        // Keeping as many offscreen pages as there are fragments (three) keeps every tab's
        // fragment alive, so the details callback and initTabContent can reach them by index.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
        // Together with onTabSelected, this keeps tabs and pages in sync in both directions: tab
        // taps move the pager and swipes move the tab indicator.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // start default tab
        viewPager.currentItem = 0

        val animSlideUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        viewPager.startAnimation(animSlideUp)

        layoutNoInternet.visibility = View.GONE
        btnCall.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        // Offline at start: bindRetryState receives a listener that reruns loadServicesDetails;
        // otherwise the details are fetched right away.
        if (!AppUtils.isNetworkAvailable(this)) {
            bindRetryState(com.norvirex.superdad.R.id.layoutNoInternet, com.norvirex.superdad.R.id.container, object : View.OnClickListener {
                override fun onClick(v: View) {
                    loadServicesDetails()
                }
            })
        } else {
            loadServicesDetails()
        }
    }

    /**
     * Only logs the new intent; ecosystemId is not reread, so the screen keeps showing the service
     * it already loaded.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        com.orhanobut.logger.Logger.d("PlayerProfile", "on new intent : " + intent.extras!!)
    }

    /**
     * verticalOffset is 0 when fully expanded and reaches -totalScrollRange when fully collapsed.
     * The title appears once the offset is within the toolbar plus tab height of full collapse.
     * Example: range 600, toolbar 56 and tabs 48 give a threshold of -496, so an offset of -500
     * shows styledTitle and -400 blanks it.
     */
    private fun attachAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

                if (verticalOffset <= -appBarLayout.totalScrollRange + toolbar.height + tabLayout.height) {

                    collapsing_toolbar.title = styledTitle
                    val tf = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar.setCollapsedTitleTypeface(tf)
                    //Collapsed
                } else {
                    collapsing_toolbar.title = " "
                    //Expanded
                }
            }
        })
    }

    /**
     * When an action bar exists, the title is wrapped in a span with the Roboto Slab typeface and
     * set both directly and through AppUtils.setActionBarTitle. initTabContent later reads this
     * title for the reviews fragment.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val sTitle = SpannableString(title)
            sTitle.setSpan(CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, sTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = sTitle
            AppUtils.setActionBarTitle(sTitle.toString(), supportActionBar, this@ServicesProfileActivity)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Fetches details for ecosystemId with the device id and access token. The call is enqueued
     * under the key "getServicesDetails", which onStop uses to cancel it.
     */
    private fun loadServicesDetails() {
        val dialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("getServicesDetails", NorviRex.authClient.getServicesDetails(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, ecosystemId!!), object : CallbackAdapter() {
            override fun onApiResponse(errResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // On an error response the message is toasted, and the app bar listener is still
                // attached; styledTitle is unset at that point, so the collapsed title gets no
                // name.
                if (errResponse != null) {
                    AppUtils.dismissProgress(dialog)
                    com.orhanobut.logger.Logger.d("err $errResponse")
                    AppUtils.showToast(this@ServicesProfileActivity, errResponse.message, 1, false)
                    attachAppBarListener()
                } else {
                    // A null data field casts to null and is handled by the null check below.
                    val data = baseResponse!!.data as? JsonObject
                    // A missing or non-object data field ends the callback early, before
                    // attachAppBarListener, so the collapsed title is never wired on this path.
                    if (data == null) {
                        AppUtils.dismissProgress(dialog)
                        AppUtils.showToast(this@ServicesProfileActivity, "Please try again.", 1, false)
                        return
                    }
                    try {
                        // Converting the Gson object to org.json through its string gives the opt*
                        // readers, which return 0 or an empty string for missing keys instead of
                        // throwing.
                        jsonObject = JSONObject(data.toString())
                        com.orhanobut.logger.Logger.d("getServicesDetails $jsonObject")
                        ecosystemId = jsonObject!!.optInt("service_id")
                        serviceTypeId = jsonObject!!.optInt("type_id")
                        serviceType = jsonObject!!.optString("type")
                        tvPlayerName.text = jsonObject!!.optString("name")
                        tvServiceType.text = "(" + jsonObject!!.optString("type") + ")"
                        // An empty price shows N/A; otherwise the rupee prefix is placed before
                        // the raw price text, for example "250" becomes the rupee sign followed by
                        // 250.
                        if (AppUtils.isEmptyString(jsonObject!!.optString("price"))) {
                            tvCost.text = "N/A"
                        } else {
                            tvCost.text = getString(R.string.rupees) + jsonObject!!.optString("price")
                        }

                        bindRatings(jsonObject)
                        val playerName = jsonObject!!.optString("name")
                        applyTitleSpan(playerName)

                        //get fragment from view pager and update the details
                        val fragment = pagerAdapter!!.getFragment(0) as ServiceAboutFragment?
                        if (fragment != null && fragment.isAdded) {
                            fragment.setServiceDetails(jsonObject!!)
                        }

                        // Without a photo, both the blurred background and the avatar use the
                        // placeholder; with one, the same path loads into both views, and the
                        // avatar load is given the services_media/ folder argument.
                        val profilePic = jsonObject!!.optString("profile_photo")
                        if (AppUtils.isEmptyString(profilePic)) {
                            AppUtils.loadImage(this@ServicesProfileActivity, "", R.drawable.ic_placeholder_player, null, 600, 200, imgBlurBackground)
                            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            AppUtils.loadImage(this@ServicesProfileActivity, profilePic, -1, null, -1, -1, imgBlurBackground)
                            AppUtils.loadImage(this@ServicesProfileActivity, profilePic, imgPlayer, false, false, -1, false, null, "s", "services_media/")
                        }

                        imgPlayer.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                AppUtils.showFullImage(this@ServicesProfileActivity, profilePic)
                            }

                        })
                        // Position 0 is the about tab, which initTabContent does not bind; reviews
                        // and matches are bound when their tabs are selected, using the jsonObject
                        // stored above.
                        initTabContent(0)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    AppUtils.dismissProgress(dialog)
                    attachAppBarListener()
                }
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.norvirex.superdad.R.id.btnCall -> {
                showCallConfirmation()
            }
        }
    }

    /**
     * Logged-out users get a login toast. Otherwise a yes/no dialog is shown whose title and
     * message depend on serviceTypeId. Yes logs the contact, but only after details have loaded;
     * it passes primary_mobile (empty when missing) and the name shown on screen.
     */
    private fun showCallConfirmation() {
        if (NorviRex.getInstance().isLoggedOut) {
            AppUtils.showToast(this, resources.getString(R.string.please_login_msg), 3, false)
        } else {
            val onClickListener = object: DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            dialog.dismiss()
                            if (jsonObject!=null) {
                                logServicesContact(""+ecosystemId, jsonObject!!.optString("primary_mobile"), tvPlayerName.text.toString())
                            }
                        }
                        DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                    }
                }
            }

            // Type 1 uses the umpire texts, 2 the scorer texts and 3 the commentator texts; other
            // ids show nothing.
            if (serviceTypeId!! == 1) {
                AppUtils.showAlertDialog(this, getString(R.string.title_call_umpire, tvPlayerName.text.toString()), getString(R.string.msg_call_umpire), "YES", "NO", onClickListener, true)

            }else if (serviceTypeId!! == 2) {
                AppUtils.showAlertDialog(this, getString(R.string.title_call_scorer, tvPlayerName.text.toString()), getString(R.string.msg_call_scorer), "YES", "NO", onClickListener, true)

            }else if (serviceTypeId!! == 3) {
                AppUtils.showAlertDialog(this, getString(R.string.title_call_commentator, tvPlayerName.text.toString()), getString(R.string.msg_call_commentator), "YES", "NO", onClickListener, true)
            }
        }
    }


    /**
     * Sends the contact log built from the service id, type id, mobile and name. When the server
     * replies, it routes the user: an empty mobile opens ContactUsActivity, and a number opens the
     * dialer.
     */
    private fun logServicesContact(serviceId: String, mobile: String, name: String) {
        val dialog = AppUtils.showProgress(this, true)
        val request = ServicesContactLogRequest(serviceId, serviceTypeId!!.toString(), mobile, name)
        ApiCallManager.enqueue("get_book_service", NorviRex.authClient.servicesContactLog(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, request), object : CallbackAdapter() {
            override fun onApiResponse(errResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                // The dial or contact screen opens regardless of an error, even when the error
                // arrives with no body.
                AppUtils.dismissProgress(dialog)

                if (errResponse != null) {
                    com.orhanobut.logger.Logger.d("servicesContactLog err $errResponse")
                }

                // The response body is only logged; nothing in it changes where the user is sent.
                val data = baseResponse?.data as JsonObject?
                com.orhanobut.logger.Logger.d("servicesContactLog $data")

                if (AppUtils.isEmptyString(mobile)) {
                    val intent = Intent(this@ServicesProfileActivity, ContactUsActivity::class.java)
                    // The contact type extra follows the same 1/2/3 mapping as the dialog; for
                    // other ids the screen is opened without it.
                    if (serviceTypeId!! == 1) {
                        intent.putExtra("extra_contact_type", "UMPIRE")
                    } else if (serviceTypeId!! == 2) {
                        intent.putExtra("extra_contact_type", "SCORER")
                    } else if (serviceTypeId!! == 3) {
                        intent.putExtra("extra_contact_type", "COMMENTATOR")
                    }

                    startActivity(intent)
                } else {
                    try {
                        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in
                        // but does not place the call. If no app can handle it, the catch below
                        // shows a not-supported toast.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        AppUtils.showToast(this@ServicesProfileActivity, getString(R.string.error_device_not_supported), 1, true)
                    }
                }
            }
        })
    }

    /**
     * Home and back share the same exit: if this is the only activity in the task, SplashActivity
     * is started first so finishing does not leave the task empty. RESULT_OK is then set before
     * finishing.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                if (AppUtils.isOnlyActivityInTask(this)) {
                    val intent = Intent(this, SplashActivity::class.java)
                    startActivity(intent)
                }
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivity(this)
            }

            R.id.action_share -> {
                // Builds the share link from ecosystemId and the styled name, with spaces turned
                // into hyphens; for id 42 and name "Ace Scorer" it ends in /42/Ace-Scorer.
                linkText = "https://services.example/service-details/" + ecosystemId + "/" + styledTitle
                linkText = linkText?.replace(" ", "-")
                checkSharePermission()
            }
        }

        // The super result is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Below API 23, storage permission is granted at install, so sharing proceeds at once. On
     * newer versions, without the permission an explanation dialog is shown, and its positive
     * button requests it with code 102, which onRequestPermissionsResult handles.
     */
    private fun checkSharePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareViewAsImage(layoutcollapse)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareViewAsImage(layoutcollapse)
            } else {
                val onClickListener = View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.superdad.R.id.btnPositive -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }

                AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), onClickListener)
            }
        }
    }

    /**
     * Draws the given view into an ARGB_8888 bitmap of its current size, frames it with
     * composeShareImage and opens the share sheet. The share text takes serviceType and the link,
     * or an empty link when none was built. Any exception is logged, and no sheet is shown.
     */
    private fun shareViewAsImage(view: View?) {
        try {
            var bitmap: Bitmap? = null
            if (view != null) {
                bitmap = Bitmap.createBitmap(view.width, view.height,
                        Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                view.draw(canvas)
            }

            var bmpWithBorder: Bitmap? = composeShareImage(bitmap!!)

            var shareMsg: String
            if (!AppUtils.isEmptyString(linkText)) {
                shareMsg = getString(R.string.share_umpire_scorer_commentator, serviceType, linkText)
            } else {
                shareMsg = getString(R.string.share_umpire_scorer_commentator, serviceType, "")
            }
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bmpWithBorder)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareMsg)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", serviceType)
            bundle.putString("extra_share_content_name", "")
            bottomSheetFragment.setArguments(bundle)
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stacks three parts on a white canvas: the logo centred 10px from the top, the captured view
     * starting at icon.height + 20, and an 80px strip with the website text. The height is view +
     * icon + 80 + 10; a 600px view and a 200px icon give 890px, with the view starting at 220.
     */
    private fun composeShareImage(bitmap1: Bitmap): Bitmap? {
        try {
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            //website link bitmap
            val link = Bitmap.createBitmap(bitmap1.width, 80, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(link)

            val fontName = getString(R.string.font_sourcesans_pro_regular)
            val textpaint = createTextPaint(R.color.black, 40f, fontName)

            // The paint is centre aligned, so x is the text's midpoint; a 1080px strip puts it at
            // 540, with the baseline at y 30.
            canvas.drawText(getString(R.string.website_link), (canvas.width / 2).toFloat(), 30f, textpaint)

            //final bitmap
            val bitmap = Bitmap.createBitmap(bitmap1.width,
                    bitmap1.height + icon.height + link.height + 10, Bitmap.Config.ARGB_8888)

            val canvas1 = Canvas(bitmap)
            // A white fill first means any transparent area in the captured view or the logo shows
            // as white.
            canvas1.drawColor(ContextCompat.getColor(this, R.color.white))


            canvas1.drawBitmap(icon, (bitmap1.width / 2 - icon.width / 2).toFloat(), 10f, null)

            canvas1.drawBitmap(bitmap1, 0f, (icon.height + 20).toFloat(), null)

            canvas1.drawBitmap(link, 0f, (icon.height + bitmap1.height + 15 + 20).toFloat(), null)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returns null if any step throws; shareViewAsImage passes that null on to the share sheet
        // unchanged.
        return null
    }


    /**
     * Resolves the colour resource id to a colour and loads the typeface from assets by name.
     * Centre alignment makes drawText's x the centre of the text.
     */
    fun createTextPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val font = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = font
        paint.textSize = textSize
        return paint
    }

    /**
     * Hides the filter item and shows share; invalidateOptionsMenu in onTabSelected runs this
     * again on each tab change.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        val itemShare = menu.findItem(R.id.action_share)
        val itemFilter = menu.findItem(R.id.action_filter)
        itemFilter.isVisible = false
        itemShare.isVisible = true

        return true
    }

    public override fun onBackPressed() {
        if (AppUtils.isOnlyActivityInTask(this)) {
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
        }
        setResult(Activity.RESULT_OK)

        AppUtils.finishActivity(this)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    /**
     * Moves the pager, rebuilds the menu and binds the tab's content. Only tabs strictly between
     * the first and last collapse the app bar here; with three tabs that is just reviews, which
     * initTabContent also collapses.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        invalidateOptionsMenu()
        initTabContent(tab.position)

        //pos 0 don't need to collapse the appbar
        if (tab.position > 0 && (tab.position != tabLayout.tabCount - 1)) {
            com.orhanobut.logger.Logger.d("Pos " + tab.position)
            com.orhanobut.logger.Logger.d("count  " + tabLayout.tabCount)
            collapseAppBar()
        }
    }

    /**
     * Binds the reviews or matches fragment once, on first selection. Reviews gets ecosystemId,
     * the activity title, the type and false when details have loaded. Matches gets ecosystemId
     * and serviceTypeId, but only at position 2.
     */
    private fun initTabContent(pos: Int) {
        val tabContent = pagerAdapter!!.getFragment(pos)
        if (tabContent is ReviewsFragment) {
            collapseAppBar()
            if (reviewsFragment == null) {
                reviewsFragment = pagerAdapter!!.getFragment(pos) as ReviewsFragment?
                reviewsFragment?.let {
                    if (jsonObject!=null) {
                        reviewsFragment!!.updateEcosystem(ecosystemId, this@ServicesProfileActivity.title.toString(), jsonObject!!.optString("type").toString(), false)
                    }
                }
            }
        } else if (tabContent is MatchListFragment) {
            if (pos == 2) {
                if (matchesFragment == null) {
                    matchesFragment = pagerAdapter!!.getFragment(pos) as MatchListFragment?
                    matchesFragment?.let {
                        matchesFragment!!.setupMatches(ecosystemId, serviceTypeId!!)
                    }
                }
            }
        }

    }

    /**
     * Posts the collapse 100 ms later on the calling thread's looper, then collapses the bar with
     * animation.
     */
    fun collapseAppBar() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                appBarLayout.setExpanded(false, true)
            }
        }, 100)
    }

    /**
     * With a positive total_rating, the three rating views are shown with its values; for example,
     * rating 4.5 and total 12 show "4.5", "(12)" and 4.5 stars. With no ratings or no data, they
     * are reset to blank, "(0)" and zero stars, and their visibility is left unchanged.
     */
    fun bindRatings(data: JSONObject?) {
        if (data != null) {
            if (data.optInt("total_rating") > 0) {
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
        } else {
            tvRatings.text = ""
            tvRatingsCount.text = "(0)"
            ratingBar.rating = 0f
        }
    }

    /**
     * Rebuilds styledTitle from the name each time details load; the span covers the whole string.
     */
    private fun applyTitleSpan(playerName: String) {
        styledTitle = SpannableString(playerName)
        val typefaceSpan = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
        styledTitle?.setSpan(typefaceSpan, 0, styledTitle!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Only the details call is cancelled here; a pending contact log callback can still open the
     * dialer or contact screen after the screen has stopped.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getServicesDetails")
        super.onStop()
    }

    /**
     * Code 102 matches the request made from checkSharePermission. The permission is checked again
     * instead of reading grantResults; if granted, the header is shared, otherwise a toast is
     * shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        System.out.println("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareViewAsImage(layoutcollapse)
            } else {
                AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
