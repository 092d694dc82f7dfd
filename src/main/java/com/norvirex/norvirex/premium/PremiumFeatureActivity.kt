/*
 * Shows a landing page for one premium product, chosen by the "PREMIUM_FEATURE_TYPE" intent extra,
 * and fills it from a server response. onCreate sets up the window and toolbar, then setupViews
 * wires the lists and buttons and calls loadFeatureData("en"). That method picks a title, numeric
 * id and button text, starts one of five fetch methods and logs an analytics screen. Each fetch
 * callback parses the response into preminumFeatureModel and calls populateViews. The menu reloads
 * the page in the other language, and the share action builds a link from featureTypeId, checks
 * storage permission and screenshots the header pager.
 */
package com.norvirex.norvirex.premium

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.text.span.CustomTypefaceSpan2
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.NewsDetailActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.NorviRexClient
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.MediaPagerAdapter
import com.norvirex.norvirex.model.Content
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.PreminumFeatureModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_premium_feature.*

import retrofit2.Call

class PremiumFeatureActivity : AppCompatActivity() {
    /**
     * Created again in every successful fetch callback just before parsing; as a lateinit it must
     * not be read before the first response arrives.
     */
    lateinit var gson: Gson
    /**
     * Assigned only in the fetch callbacks, and populateViews reads it, so populateViews must only
     * run after one of those assignments.
     */
    lateinit var preminumFeatureModel: PreminumFeatureModel
    /**
     * Replaced with a new adapter on every populateViews, so a language switch swaps the whole
     * feature list rather than updating it.
     */
    lateinit var premiumFeatureAdapter: PremiumFeatureAdapter
    lateinit var premiumFeatureCaseStudiesAdapter: CaseStudyAdapter
    /**
     * Stays null until applyTitleSpan runs with a non-empty title; the app bar listener puts this
     * span into the collapsed toolbar.
     */
    private var titleSpannable: SpannableString? = null
    /**
     * Set synchronously by loadFeatureData, before any network reply, and then read by
     * applyTitleSpan and by the share text.
     */
    private var title: String? = null
    /**
     * Holds only the most recent progress dialog; each fetch overwrites it, so a callback
     * dismisses whichever dialog is stored when its reply arrives.
     */
    var progressDialog: Dialog? = null
    /**
     * Tracks which language the page was last loaded in, so each tap on the language item requests
     * the other one.
     */
    private var isHindi = false
    private var shareLinkText: String? = null
    /**
     * This default is replaced in setupViews by the intent extra, which becomes null if the extra
     * is absent.
     */
    private var featureType: String? = "SUPER_SPONSOR"
    /**
     * Set to 1 to 5 by the branch taken in loadFeatureData and appended to the share link; for
     * example "YOUR_NEWS" gives 4, so the link ends in "/4".
     */
    private var featureTypeId = 3
    /**
     * Reused across loads; populateViews clears it before adding the new header images.
     */
    private val headerMediaList = ArrayList<Media>()

    /**
     * setupViews relies on the support action bar existing, so setSupportActionBar has to run
     * before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_feature)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Draws the status bar with a translucent colour over the header; the flag is needed
            // for statusBarColor to take effect.
            window.statusBarColor = Color.parseColor("#80000000")

            //change transition name
            val appBarLayout: AppBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
            // Transition names exist only from Lollipop on, so this is set inside the version
            // check, letting a shared-element transition target the app bar.
            appBarLayout.transitionName = this.getString(R.string.activity_image_trans)
        }
        val collapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        // A single space keeps the expanded bar from showing a title; the offset listener swaps in
        // the styled title once the bar collapses.
        collapsingToolbarLayout.title = " "
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        this.setSupportActionBar(toolbar)
        val actionBar = this.supportActionBar
        // The !! cannot fail here because setSupportActionBar has just installed the toolbar as
        // the action bar.
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        setupViews()
        // Asks the system to rebuild the options menu, so onCreateOptionsMenu runs with the items
        // configured below.
        this.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val miShare = menu.findItem(R.id.action_share)
        val miHindi = menu.findItem(R.id.action_lang)
        val miHindiEng = menu.findItem(R.id.action_hindi)
        // Share and language items are shown while action_hindi from the same menu file stays
        // hidden.
        miShare.isVisible = true
        miHindi.isVisible = true
        miHindiEng.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onBackPressed() {
        // Returns RESULT_OK to the caller whether the user leaves by back or by the home arrow.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
                true
            }
            R.id.action_lang -> {
                // The first tap sets isHindi, relabels the item "English" and reloads with "hn";
                // the next tap reverses this with "en", so taps alternate between the two
                // languages.
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    loadFeatureData("hn")
                } else {
                    isHindi = false
                    item.title = AppUtils.highlight(this, getString(R.string.hindi), getString(R.string.hindi))
                    loadFeatureData("en")
                }
                true
            }
            R.id.action_share -> {
                // The link ends in the numeric feature id, not the feature name; for example a
                // white label app page gives ".../premium-feature/2".
                shareLinkText = "https://app.example/premium-feature/" + featureTypeId
                shareLinkText = shareLinkText!!.replace(" ", "-")
                checkStoragePermissionAndShare()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupViews() {
        // loadFeatureData dereferences featureType with !!, so the caller must supply this extra
        // or the first load throws.
        featureType = intent.getStringExtra("PREMIUM_FEATURE_TYPE")
        val actionBar = this.supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycleFeatures.layoutManager = layoutManager
        // Nested scrolling is off so the list scrolls as part of the enclosing layout instead of
        // on its own.
        recycleFeatures.isNestedScrollingEnabled = false

        val layoutManagerHorizontal = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The footer is a horizontal strip of case studies whose items are Content objects.
        recycleFooter.layoutManager = layoutManagerHorizontal
        // One listener handles both a tap on an item's button (onItemChildClick) and a tap on the
        // item itself (onSimpleItemClick).
        recycleFooter.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Only the btnAction child reacts; taps on other child views in the row do
                // nothing.
                if (view!!.id == com.norvirex.superdad.R.id.btnAction && adapter != null) {
                    val content = adapter.getData()[position] as Content
                    if (!AppUtils.isEmptyString(content.action)) {
                        com.orhanobut.logger.Logger.d(content.action)
                        // Routing depends on actionType: "pdf" and "app" open the action string as
                        // a URI, while "match", "tournament" and "news_details" read it as a
                        // numeric id. A non-numeric id makes toInt throw NumberFormatException.
                        // Other types are ignored.
                        if (content.actionType.equals("pdf") || content.actionType.equals("app")) {
                            val i = Intent(android.content.Intent.ACTION_VIEW)
                            i.data = Uri.parse(content.action)
                            startActivity(i)
                        } else if (content.actionType.equals("match")) {
                            val matchCenterIntent = Intent(this@PremiumFeatureActivity, ScoreBoardActivity::class.java)
                            matchCenterIntent.putExtra("isLiveMatch", false)
                            matchCenterIntent.putExtra("showHeroes", true)
                            matchCenterIntent.putExtra("match_id", content.action.toInt())
                            startActivity(matchCenterIntent)
                        } else if (content.actionType.equals("tournament")) {
                            val showMatches = Intent(this@PremiumFeatureActivity, TournamentMatchesActivity::class.java)
                            showMatches.putExtra("tournamentId", content.action.toInt())
                            showMatches.putExtra("position", 4)
                            startActivity(showMatches)
                        } else if (content.actionType.equals("news_details")) {
                            val intent = Intent(this@PremiumFeatureActivity, NewsDetailActivity::class.java)
                            intent.putExtra("newsId", content.action.toInt())
                            startActivity(intent)
                        }
                    }
                }
            }

            // Same routing as the button handler for pdf, app, match and tournament; an empty
            // action or any other type makes the tap do nothing.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val content = adapter.getData()[position] as Content
                if (!AppUtils.isEmptyString(content.action)) {
                    com.orhanobut.logger.Logger.d(content.action)
                    if (content.actionType.equals("pdf") || content.actionType.equals("app")) {
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(content.action)
                        startActivity(i)
                    } else if (content.actionType.equals("match")) {
                        val matchCenterIntent = Intent(this@PremiumFeatureActivity, ScoreBoardActivity::class.java)
                        matchCenterIntent.putExtra("isLiveMatch", false)
                        matchCenterIntent.putExtra("showHeroes", true)
                        matchCenterIntent.putExtra("match_id", content.action.toInt())
                        startActivity(matchCenterIntent)
                    } else if (content.actionType.equals("tournament")) {
                        val showMatches = Intent(this@PremiumFeatureActivity, TournamentMatchesActivity::class.java)
                        showMatches.putExtra("tournamentId", content.action.toInt())
                        showMatches.putExtra("position", 4)
                        startActivity(showMatches)
                    }
                }
            }
        })
        // Both contact buttons open the same contact screen, tagged with the current feature type.
        btnContact.setOnClickListener {
            openContactUsActivity()
        }
        btnContactUs.setOnClickListener {
            openContactUsActivity()
        }
        // loadFeatureData sets title synchronously, so applyTitleSpan must come after it or there
        // would be no title to style. The first load is always English.
        loadFeatureData("en")
        applyTitleSpan()
        setupAppBarListener()
    }

    /**
     * featureType is compared case-insensitively and picks one of five branches. Each branch sets
     * the title, featureTypeId and contact button text, starts that feature's fetch and logs an
     * analytics screen. Any value not matched, such as "LIVE_STREAM", falls to the live stream
     * branch with id 5. The language toggle calls this again, so the fetch and the logging repeat
     * on every switch.
     */
    private fun loadFeatureData(languageCode: String) {
        when {
            featureType!!.equals("POWER_PROMOTE", true) -> {
                title = getString(R.string.power_promot)
                featureTypeId = 1
                btnContactUs.text = getString(R.string.get_power_promote_today)
                fetchPowerPromoteData(languageCode)
                // Analytics runs in its own try, so a logging failure only prints a stack trace
                // and the page still loads.
                try {
                    // Only "en" logs the English screen; every other code, including "hn", logs
                    // the Hindi one.
                    if (languageCode.equals("en", true)) {
                        AnalyticsHelper.getInstance(this).logScreen("Power_Promote_Landing_Page_English")
                    } else {
                        //hindi
                        AnalyticsHelper.getInstance(this).logScreen("Power_Promote_Landing_Page_Hindi")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            featureType!!.equals("WHITE_LABEL_APP", true) -> {
                title = getString(R.string.menu_white_label_app)
                featureTypeId = 2
                btnContactUs.text = getString(R.string.get_your_app_today)
                fetchYourAppData(languageCode)
                try {
                    if (languageCode.equals("en", true)) {
                        AnalyticsHelper.getInstance(this).logScreen("Your_App_Landing_Page_English")
                    } else {
                        //hindi
                        AnalyticsHelper.getInstance(this).logScreen("Your_App_Landing_Page_Hindi")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            featureType!!.equals("SUPER_SPONSOR", true) -> {
                title = getString(R.string.super_sponsor)
                featureTypeId = 3
                btnContactUs.text = getString(R.string.get_super_sponsor_today)
                fetchSuperSponsorData(languageCode)
                try {
                    if (languageCode.equals("en", true)) {
                        AnalyticsHelper.getInstance(this).logScreen("Super_Sponsor_Landing_Page_English")
                    } else {
                        //hindi
                        AnalyticsHelper.getInstance(this).logScreen("Super_Sponsor_Landing_Page_Hindi")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            featureType!!.equals("YOUR_NEWS", true) -> {
                title = getString(R.string.your_news)
                featureTypeId = 4
                btnContactUs.text = getString(R.string.get_your_news_today)
                fetchYourNewsData(languageCode)
                try {
                    if (languageCode.equals("en", true)) {
                        AnalyticsHelper.getInstance(this).logScreen("Your_News_Landing_Page_English")
                    } else {
                        //hindi
                        AnalyticsHelper.getInstance(this).logScreen("Your_News_Landing_Page_Hindi")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                title = getString(R.string.menu_live_stream)
                featureTypeId = 5
                btnContactUs.text = getString(R.string.live_stream_your_match)
                fetchLiveStreamData(languageCode)
                try {
                    if (languageCode.equals("en", true)) {
                        AnalyticsHelper.getInstance(this).logScreen("Live_Steaming_Landing_Page_English")
                    } else {
                        //hindi
                        AnalyticsHelper.getInstance(this).logScreen("Live_Steaming_Landing_Page_Hindi")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun openContactUsActivity() {
        // featureType is passed unchanged, so the contact screen sees the same string that was
        // read from the launching intent.
        var intent = Intent(this, ContactUsActivity::class.java)
        intent.putExtra("extra_contact_type", featureType)
        startActivity(intent)
    }

    /**
     * Sends the device id, access token and language code, and shows a progress dialog until the
     * reply arrives. On error it shows a toast and returns, leaving any content already on screen.
     * On success it parses data into preminumFeatureModel and repaints. A null response without an
     * error only dismisses the dialog.
     */
    private fun fetchPowerPromoteData(languageCode: String) {
        val apiInterface: NorviRexClient = NorviRex.authClient
        val call: Call<JsonObject> = apiInterface.getPowerPramoteData(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, languageCode)
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get-power-pramote-data", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    com.orhanobut.logger.Logger.d("err $error")
                    AppUtils.showToast(applicationContext, error.message, 1, false)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                com.orhanobut.logger.Logger.d(baseResponse)
                if (baseResponse != null) {
                    gson = Gson()
                    // The cast assumes the payload is a JSON object; any other shape throws
                    // ClassCastException inside the callback.
                    val data = baseResponse.data as JsonObject
                    // The payload goes through its JSON text and back through Gson to build the
                    // typed model.
                    preminumFeatureModel = gson.fromJson(data.toString(), PreminumFeatureModel::class.java)
                    populateViews()
                }
            }
        })
    }

    /**
     * Same request and reply handling as fetchPowerPromoteData, against the super sponsor
     * endpoint.
     */
    private fun fetchSuperSponsorData(languageCode: String) {
        val apiInterface: NorviRexClient = NorviRex.authClient
        val call: Call<JsonObject> = apiInterface.getSuperSponsorData(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, languageCode)
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get-power-pramote-data", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    com.orhanobut.logger.Logger.d("err $error")
                    AppUtils.showToast(applicationContext, error.message, 1, false)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                com.orhanobut.logger.Logger.d(baseResponse)
                if (baseResponse != null) {
                    gson = Gson()
                    val data = baseResponse.data as JsonObject
                    preminumFeatureModel = gson.fromJson(data.toString(), PreminumFeatureModel::class.java)
                    populateViews()
                }
            }
        })
    }

    /**
     * Same request and reply handling as fetchPowerPromoteData, against the your news endpoint.
     */
    private fun fetchYourNewsData(languageCode: String) {
        val apiInterface: NorviRexClient = NorviRex.authClient
        val call: Call<JsonObject> = apiInterface.getYourNewsData(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, languageCode)
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get-power-pramote-data", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    com.orhanobut.logger.Logger.d("err $error")
                    AppUtils.showToast(applicationContext, error.message, 1, false)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                com.orhanobut.logger.Logger.d(baseResponse)
                if (baseResponse != null) {
                    gson = Gson()
                    val data = baseResponse.data as JsonObject
                    preminumFeatureModel = gson.fromJson(data.toString(), PreminumFeatureModel::class.java)
                    populateViews()
                }
            }
        })
    }

    /**
     * Same request and reply handling as fetchPowerPromoteData, against the live streaming
     * endpoint.
     */
    private fun fetchLiveStreamData(languageCode: String) {
        val apiInterface: NorviRexClient = NorviRex.authClient
        val call: Call<JsonObject> = apiInterface.getLiveStremingData(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, languageCode)
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get-power-pramote-data", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    com.orhanobut.logger.Logger.d("err $error")
                    AppUtils.showToast(applicationContext, error.message, 1, false)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                com.orhanobut.logger.Logger.d(baseResponse)
                if (baseResponse != null) {
                    gson = Gson()
                    val data = baseResponse.data as JsonObject
                    preminumFeatureModel = gson.fromJson(data.toString(), PreminumFeatureModel::class.java)
                    populateViews()
                }
            }
        })
    }

    /**
     * Same request and reply handling as fetchPowerPromoteData, against the your app endpoint.
     */
    private fun fetchYourAppData(languageCode: String) {
        val apiInterface: NorviRexClient = NorviRex.authClient
        val call: Call<JsonObject> = apiInterface.getYourAppData(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, languageCode)
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("get-power-pramote-data", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    com.orhanobut.logger.Logger.d("err $error")
                    AppUtils.showToast(applicationContext, error.message, 1, false)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                com.orhanobut.logger.Logger.d(baseResponse)
                if (baseResponse != null) {
                    gson = Gson()
                    val data = baseResponse.data as JsonObject
                    preminumFeatureModel = gson.fromJson(data.toString(), PreminumFeatureModel::class.java)
                    populateViews()
                }
            }
        })
    }

    /**
     * Rebuilds the whole page from preminumFeatureModel: header image pager, titles, contact
     * section, feature list and case-study strip. It runs after every successful fetch, including
     * each language switch.
     */
    private fun populateViews() {
        headerMediaList.clear()
        // Each header image is wrapped in a Media whose remaining fields are zero or empty. An
        // empty headerImage gives the range 0..-1, so the loop does not run.
        for (i in 0..preminumFeatureModel.headerImage.size - 1) {
            val media = Media(0, "", preminumFeatureModel.headerImage[i], "", "", "")
            headerMediaList.add(media)
        }
        // With one or more images the pager and indicator are used, and with exactly one the
        // indicator is hidden. With none the default image is shown instead of the pager.
        if (headerMediaList.size > 0) {
            var mediaPagerAdapter: MediaPagerAdapter = MediaPagerAdapter(this, headerMediaList)
            pagerImages.adapter = mediaPagerAdapter
            indicator.setViewPager(pagerImages)
            if (headerMediaList.size == 1) {
                indicator.visibility = View.GONE
            }
            // With clipping off, pages can draw into the pager's padding, so parts of neighbouring
            // images can show at the edges.
            pagerImages.setClipToPadding(false)
        } else {
            ivDefault.visibility = View.VISIBLE
            pagerImages.visibility = View.GONE
        }

        tvFeaturesTitle.text = preminumFeatureModel.mainData.title
        tvContactTitle.text = preminumFeatureModel.contactSection.title
        tvContactDetail.text = preminumFeatureModel.contactSection.content
        tvFooterTitle.text = preminumFeatureModel.footer.title
        btnContact.text = preminumFeatureModel.contactSection.buttonText

        // New adapters are built from the freshly parsed lists, so no rows from a previous
        // language remain.
        premiumFeatureAdapter = PremiumFeatureAdapter(this, preminumFeatureModel.mainData.content)
        recycleFeatures.adapter = premiumFeatureAdapter

        premiumFeatureCaseStudiesAdapter = CaseStudyAdapter(this, preminumFeatureModel.footer.content)
        recycleFooter.adapter = premiumFeatureCaseStudiesAdapter
    }

    /**
     * Apply the Roboto Slab regular font span to the title
     *
     */
    private fun applyTitleSpan() {
        // With an empty or null title nothing is built, and titleSpannable keeps its earlier
        // value, which is null on first use.
        if (!AppUtils.isEmptyString(title)) {
            titleSpannable = SpannableString(title)
            val font = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
            // The span covers the whole title, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either end from taking the font.
            titleSpannable!!.setSpan(font, 0, titleSpannable!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Shows the styled title only while the app bar is collapsed
     *
     */
    private fun setupAppBarListener() {
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val scrollRange = appBarLayout?.totalScrollRange
                // verticalOffset is 0 when the bar is fully expanded and goes down to minus
                // totalScrollRange. For example, with a range of 600 and a toolbar 150 high, the
                // styled title shows once the offset is -450 or lower, that is during the last 150
                // pixels of collapse.
                if (verticalOffset <= -scrollRange!! + toolbar.height) {
                    collapsing_toolbar.title = titleSpannable
                    // The typeface is loaded from assets again on every offset change inside the
                    // collapsed zone.
                    val typeCollapsedToolBarText = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar.setCollapsedTitleTypeface(typeCollapsedToolBarText)
                } else {
                    // Outside the collapsed zone the title is reset to a single space, so it
                    // disappears again when the bar expands.
                    collapsing_toolbar.title = " "
                }
            }
        })
    }

    /**
     * Check WRITE_EXTERNAL_STORAGE permission is denied or not and share screenshot
     *
     */
    private fun checkStoragePermissionAndShare() {
        // Before Marshmallow, permissions are granted at install, so the screenshot is taken at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The image comes from the pager's first laid-out child; if the pager has no children
            // this is null, and shareScreenshot then shares text without an image.
            shareScreenshot(pagerImages.getChildAt(0))
        } else if (ContextCompat.checkSelfPermission(this@PremiumFeatureActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareScreenshot(pagerImages.getChildAt(0))
        } else {
            // Only the dialog's positive button requests the permission, and the request code 102
            // is the one onRequestPermissionsResult checks. Choosing "not now" leaves the share
            // unsent.
            val positiveClick = View.OnClickListener { v ->
                if (v.id == com.norvirex.superdad.R.id.btnPositive) {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                }
            }
            AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), positiveClick)
        }
    }

    /**
     * Shares the screenshot once the WRITE_EXTERNAL_STORAGE permission has been granted
     *
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        com.orhanobut.logger.Logger.d("requestCode $requestCode")
        // The actual permission state is checked again instead of reading grantResults, so the
        // outcome matches whatever the system now reports.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this@PremiumFeatureActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(pagerImages.getChildAt(0))
            } else {
                AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false)
            }
        }
        // The superclass is still called for every request code, including ones this activity does
        // not handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * WRITE_EXTERNAL_STORAGE permission is granted capture screenshot
     *
     * @param view root view of desired content
     */
    private fun shareScreenshot(view: View?) {
        // Any failure while drawing or showing the sheet is caught and printed, so sharing never
        // crashes the screen.
        try {
            var bitmap: Bitmap? = null
            if (view != null) {
                // The bitmap takes the view's current size; a view not yet measured has zero width
                // or height, which makes createBitmap throw, and that is caught below.
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                view.draw(canvas)
            }

            // The share text combines the title and the link; if the link is empty, an empty
            // string is passed in its place.
            var textContent = ""
            if (!AppUtils.isEmptyString(shareLinkText)) {
                textContent = getString(R.string.share_premium_feature, title, shareLinkText)
            } else {
                textContent = getString(R.string.share_premium_feature, title, "")
            }
            // The bitmap may be null here, when there was no view to draw.
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val args = Bundle()
            // The sheet's behaviour is driven by these string keys in its arguments bundle, which
            // must match the keys the sheet reads.
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", textContent)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Premium Feature share")
            args.putString("extra_share_content_name", title)
            shareBottomSheetFragment.arguments = args
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
