/*
 * Shows a match-insights purchase screen. It loads "what's included" content and FAQs from the API
 * in the chosen language, then lets the user buy a single-match pass through Paytm or Razorpay or
 * move on to the pro flow. Loading runs as a chain: fetchWhatsIncluded, populateWhatsIncluded,
 * fetchFaqs, then showFaqs, so the FAQ request only starts after the content has loaded. Buying
 * runs fetchPricingPlans, showProPopup, onPaymentSelect and startPayment, which stores
 * payTmRequestParams before either gateway opens. Both gateways' callbacks end in
 * updatePaymentStatus, which reports to the server and then swaps the payment layout for the
 * status layout.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter

import com.crashlytics.android.Crashlytics
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceStore
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalyticsHelper
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsIntroActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.faq.FaqAdapter
import com.norvirex.norvirex.model.AddPaymentRequestKt
import com.norvirex.norvirex.model.FaqsQueAnsModel
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentType
import com.norvirex.norvirex.model.PricingPlan
import com.norvirex.norvirex.model.ProPopUps
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.norvirex.norvirex.model.WhatsIncludedModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.orhanobut.logger.Logger
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

import io.fabric.sdk.android.Fabric

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_go_match_insights.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as its own click listener and as the callback target for both payment SDKs, so gateway
 * results arrive directly on this activity's methods.
 */
class GoMatchInsightActivityKt : BaseActivity(), View.OnClickListener, PaytmPaymentTransactionCallback, PaymentResultWithDataListener {

    /**
     * Assigned only when a what's-included response is parsed; populateWhatsIncluded and the pager
     * adapter read it, and because it is lateinit, reading it before the first response throws.
     */
    lateinit var whatsIncluded: WhatsIncludedModel
    /**
     * Holds the whole pricing response; pricingPlans and paymentTypes below are copied out of it
     * in the same step.
     */
    var insightPricingPlan: InsightPricingPlanPaymentKt? = null
    /**
     * startPayment dereferences this with !!, so it must be filled by fetchPricingPlans before a
     * gateway is chosen.
     */
    var pricingPlans: List<PricingPlan>? = null
    var paymentTypes: List<PaymentType>? = null
    /**
     * Holds the order returned by startPayment; later gateway callbacks reach updatePaymentStatus,
     * which reads its customer id, order id and checksum with !!.
     */
    var payTmRequestParams: PayTmRequestParams? = null
    private var paytmService: PaytmPGService? = null
    /**
     * Stays 0 when the launching intent has no match_id extra, and that 0 is then sent with the
     * order and status requests.
     */
    private var matchId: Int = 0
    /**
     * Tracks the language last requested from the menu toggle, which alternates between "en" and
     * "hn".
     */
    var isHindi: Boolean = false
    /**
     * Shared by the pricing, payment and status requests; each request overwrites the reference
     * before it shows its dialog.
     */
    var progressDialog: Dialog? = null
    var tvHindi: TextView? = null
    /**
     * Reused across language switches; fetchFaqs clears it before adding each new response.
     */
    val faqs = ArrayList<com.chad.library.adapter.base.entity.MultiItemEntity>()
    lateinit var gson: Gson
    /**
     * Empty unless the intent carries match_insights_tag; after a successful purchase, btnAction
     * checks it to pick the insights screen, and an empty tag leads to the past-match screen.
     */
    private var matchInsightsTag: String = ""

    /**
     * One image name per pager page; its size sets the page count, so whatsIncluded.headerTextList
     * needs at least this many entries.
     */
    private val landingScreens: Array<String> = arrayOf("pre_match_insights_landing_screen", "live_match_insights_landing_screen",
            "match_insights_landing_screen")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_match_insights)
        AnalyticsHelper.getInstance(this)

        Fabric.with(this, Crashlytics())

        // Assumes the theme provides an action bar; !! throws if it does not.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.menu_match_insight)

        setupViews()

    }

    /**
     * Reads the intent extras, sets up the three lists and click targets, and starts the English
     * content load.
     */
    private fun setupViews() {
        matchId = intent.getIntExtra("match_id", 0)
        if (intent.hasExtra("match_insights_tag"))
            matchInsightsTag = intent.extras.getString("match_insights_tag")

        recycleBatting.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycleBowling.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycleFaq.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is turned off on the three lists so they don't take scroll gestures
        // from the layout around them.
        recycleBatting.isNestedScrollingEnabled = false
        recycleBowling.isNestedScrollingEnabled = false
        recycleFaq.isNestedScrollingEnabled = false

        layWhatsIncluded.setOnClickListener(this)
        ivArrow.setOnClickListener(this)
        layFaq.setOnClickListener(this)
        ivArrowFaq.setOnClickListener(this)
        tvBuyMatch.setOnClickListener(this)
        tvBuyPro.setOnClickListener(this)
        btnAction.setOnClickListener(this)

        try {
            AnalyticsHelper.getInstance(this).logScreen("match_Insights_Landing_Page")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Always starts in English; the menu toggle can switch the language later.
        fetchWhatsIncluded("en")

        // Asks for the menu to be prepared again, which runs onPrepareOptionsMenu and wires up the
        // language toggle view.
        invalidateOptionsMenu()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_history, menu)
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Finds the language toggle by view id rather than handling it as a menu item, and attaches
     * its listener each time the menu is prepared.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        tvHindi = findViewById(R.id.action_hindi)
        tvHindi?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Language switching is refused with a toast while the payment result layout is
                // showing.
                if (layoutPaymentStatus.visibility == View.VISIBLE) {
                    AppUtils.showToast(this@GoMatchInsightActivityKt, getString(R.string.not_applicable), 1, true)
                    return
                }

                // The label always names the other language: after switching to Hindi ("hn") it
                // reads English, and switching back sets it to Hindi.
                if (!isHindi) {
                    isHindi = true
                    tvHindi!!.text = getString(R.string.english)
                    fetchWhatsIncluded("hn")
                } else {
                    isHindi = false
                    tvHindi!!.text = getString(R.string.hindi)
                    fetchWhatsIncluded("en")
                }
            }
        })
        if (null != tvHindi) {
            tvHindi!!.textSize = 18f
            AppUtils.setFont(this, tvHindi!!, getString(R.string.font_sourcesans_pro_regular))
            // Sets the default label only when it is empty, so a label set by an earlier toggle
            // survives the menu being prepared again.
            if (AppUtils.isEmptyString(tvHindi!!.text.toString())) {
                tvHindi!!.text = getString(R.string.hindi)
            }
            tvHindi!!.setTextColor(ContextCompat.getColor(this, R.color.orange))
            tvHindi!!.setPadding(0, 0, AppUtils.dpToPx(this, 15), 0)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {

        when (menuItem.itemId) {

            android.R.id.home -> onBackPressed()

            R.id.action_history -> {
                // History is refused with the same toast while a payment result is on screen.
                if (layoutPaymentStatus.visibility == View.VISIBLE) {
                    AppUtils.showToast(this@GoMatchInsightActivityKt, getString(R.string.not_applicable), 1, true)
                    return super.onOptionsItemSelected(menuItem)
                }
                startActivity(Intent(this, MatchesInsightsOrderActivity::class.java))
                AppUtils.animateActivityTransition(this@GoMatchInsightActivityKt, true)
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Shows its own progress dialog and dismisses it on any response; on error it only logs, so
     * the screen keeps its earlier content and the FAQ fetch in the chain is skipped.
     */
    private fun fetchWhatsIncluded(lang: String) {
        val dialog = AppUtils.showProgress(this@GoMatchInsightActivityKt, true)
        var call = NorviRex.client.getWhatsIncluded(AppUtils.getDeviceId(this@GoMatchInsightActivityKt), NorviRex.getInstance().accessToken2, lang)

        ApiCallManager.enqueue("get_whats_included", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                AppUtils.dismissProgress(dialog)
                if (null != error) {
                    Logger.d("err $error")
                    return
                }

                // The only place the shared gson field is assigned in this class.
                gson = Gson()
                // Assumes the data payload is a JSON object; any other shape fails this cast and
                // throws inside the callback.
                val objectJsonObject = baseResponse?.data as JsonObject

                Logger.d("get_whats_included $objectJsonObject")
                whatsIncluded = gson.fromJson(objectJsonObject.toString(), WhatsIncludedModel::class.java)
                populateWhatsIncluded(lang)


            }
        })

    }

    /**
     * Fills texts and lists from whatsIncluded, rebuilds the pager, then loads FAQs in the same
     * language, so every language switch refreshes both sections.
     */
    private fun populateWhatsIncluded(lang: String) {
        tvInfoMatch.text = whatsIncluded.textLine1
        tvInfoPro.text = whatsIncluded.textLine2
        tvAccordianOne.text = whatsIncluded.accordian1Title
        tvAccordianTwo.text = whatsIncluded.accordian2Title
        tvTitleOne.text = whatsIncluded.title1
        tvTitleTwo.text = whatsIncluded.title2
        tvBuyMatch.text = whatsIncluded.button1
        tvBuyPro.text = whatsIncluded.button2

        // The batting and bowling lists each get a fresh adapter with the newly loaded items.
        var listMatchInclude = WhatsIncludedAdapter(this@GoMatchInsightActivityKt, R.layout.raw_whats_include, whatsIncluded.batting)
        recycleBatting.adapter = listMatchInclude

        var listProInclude = WhatsIncludedAdapter(this@GoMatchInsightActivityKt, R.layout.raw_whats_include, whatsIncluded.bowling)
        recycleBowling.adapter = listProInclude

        // Replacing the adapter makes the pager build its pages again with the new language's
        // header texts.
        val adapter = InsightPagerAdapter()
        viewPager.adapter = adapter
        indicator.setViewPager(viewPager)

        fetchFaqs(lang)


    }

    /**
     * Builds FAQ entries from the match_insights array in the response; questions and answers
     * missing from an element become empty strings through optString.
     */
    private fun fetchFaqs(lang: String) {
        val dialog = AppUtils.showProgress(this@GoMatchInsightActivityKt, true)
        var call = NorviRex.client.getMatchInsightsFaqs(AppUtils.getDeviceId(this@GoMatchInsightActivityKt), NorviRex.getInstance().accessToken2, lang)

        ApiCallManager.enqueue("get_match_insights_faqs", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                AppUtils.dismissProgress(dialog)

                if (null != error) {
                    Logger.d("err $error")
                    return
                }

                val objectJsonObject = baseResponse?.data as JsonObject
                Logger.d("get_match_insights_faqs $objectJsonObject")
                val jsonArray = objectJsonObject.getAsJsonArray("match_insights")
                // Clearing first stops a language switch from adding to the previous language's
                // questions.
                faqs.clear()
                for (i in 0 until jsonArray.size()) {
                    // Each Gson element is turned into text and parsed again as an org.json
                    // JSONObject so optString can be used.
                    val jsonObject = JSONObject(jsonArray.get(i).toString())
                    val faqsQueAnsModel = FaqsQueAnsModel(jsonObject.optString("question"), jsonObject.optString("answer"))
                    faqs.add(faqsQueAnsModel)
                }
                showFaqs()

            }
        })
    }

    /**
     * When the response held no FAQs, the recycler's current adapter is left in place.
     */
    private fun showFaqs() {
        if (faqs.size > 0) {
            var faqsAdapter = FaqAdapter(faqs)
            recycleFaq.adapter = faqsAdapter
        }
    }

    /**
     * Handles all clicks registered in setupViews; v is never null here because the framework
     * passes the clicked view.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.layWhatsIncluded, R.id.ivArrow -> toggleWhatsIncluded()

            R.id.tvBuyMatch -> onBuyMatchClicked()

            R.id.tvBuyPro -> {
                try {
                    AnalyticsHelper.getInstance(this).logScreen("Match_Insights_Landing_Page_To_CH_Pro_Landing_Page")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                startProFlow()
            }

            R.id.layFaq, R.id.ivArrowFaq -> toggleFaqList()

            R.id.btnAction -> {
                // The button's label doubles as state: showPaymentResult sets it to go-to-insights
                // on success and retry on failure, and this check ignores case.
                if (btnAction.text.toString().equals(getString(R.string.goto_match_insights), true)) {
                    val intent: Intent
                    // Substring checks in order, so a tag containing both UPCOMING and LIVE opens
                    // the upcoming screen, and any other tag, including empty, opens the
                    // past-match screen.
                    if (matchInsightsTag.contains("UPCOMING")) {
                        intent = Intent(this, UpcomingMatchInsightsActivityKt::class.java)
                    } else if (matchInsightsTag.contains("LIVE")) {
                        intent = Intent(this, LiveMatchInsightsActivityKt::class.java)
                    } else {
                        intent = Intent(this, PastMatchInsightActivityKT::class.java)
                    }
                    intent.putExtra("match_id", matchId)
                    startActivity(intent)
                    AppUtils.animateActivityTransition(this@GoMatchInsightActivityKt, true)
                    // Closes the purchase screen so Back from the insights screen doesn't return
                    // here.
                    finish()
                } else {
                    // Retry only brings the payment layout back; the user must tap buy again,
                    // which fetches plans and creates a new order.
                    layoutPaymentStatus.visibility = View.GONE
                    lnrPayment.visibility = View.VISIBLE
                }
            }

        }
    }

    private fun onBuyMatchClicked() {
        fetchPricingPlans()
    }

    /**
     * The introInsights preference defaults to true, so the intro screen opens until that flag is
     * stored as false; after that the pro screen opens, tagged as coming from match insights.
     */
    fun startProFlow() {
        val store = PreferenceStore.getInstance(this, PrefKeys.norvirexPref)
        val showInsights = store!!.getBoolean(PrefKeys.introInsights, true)
        if (!showInsights) {
            val intent = Intent(this, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "MATCH_INSIGHTS_PRO")
            intent.putExtra("isCallFrom", "match")
            startActivity(intent)
            AppUtils.animateActivityTransition(this@GoMatchInsightActivityKt, true)
        } else {
            val intent = Intent(this, InsightsIntroActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Fetches pricing plans and payment types, stores them, and only then opens the payment-choice
     * dialog, so a failed request never shows the dialog.
     */
    private fun fetchPricingPlans() {
        val call = NorviRex.client.getPricingPlans(AppUtils.getDeviceId(this@GoMatchInsightActivityKt), NorviRex.getInstance().accessToken2)

        progressDialog = AppUtils.showProgress(this@GoMatchInsightActivityKt, true)
        ApiCallManager.enqueue("getPricingPlans", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    // On failure the server's error message goes to a toast on the application
                    // context.
                    AppUtils.showToast(applicationContext, error.message, 1, false)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                val objectJsonObject = baseResponse!!.data as JsonObject
                Logger.d("getPricingPlans $objectJsonObject")

                try {
                    val gson = Gson()
                    val res = gson.fromJson(objectJsonObject.toString(), InsightPricingPlanPaymentKt::class.java)

                    insightPricingPlan = res

                    pricingPlans = res!!.pricingPlan
                    paymentTypes = res!!.paymentType

                    showProPopup()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })

    }

    /**
     * Builds the dialog texts from string resources and passes them in the arguments bundle under
     * extra_popup_data; tapping outside cancels it.
     */
    private fun showProPopup() {
        var proPopUps = ProPopUps()
        proPopUps.title = getString(R.string.title_buy_payment_options)
        proPopUps.description = getString(R.string.desc_buy_payment_options)
        proPopUps.negativeButton = getString(R.string.btn_cancel)
        proPopUps.positiveButton = getString(R.string.pay_now)

        val promoPaymentDialog = PromoPaymentDialog.newInstance()
        promoPaymentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

        val arguments = Bundle()
        arguments.putParcelable("extra_popup_data", proPopUps)
        promoPaymentDialog.arguments = arguments
        promoPaymentDialog.isCancelable = true

        promoPaymentDialog.show(supportFragmentManager, "fragment_alert")
    }

    /**
     * A paymentId of 1 leads to Paytm and 2 to Razorpay once the order exists; any other value
     * still creates the order but opens no gateway.
     */
    fun onPaymentSelect(paymentId: Int) {
        Logger.d("paymentId $paymentId")
        startPayment(paymentId)
    }

    /**
     * Creates a server-side order for the single-match plan, then opens the gateway matching
     * paymentId with the parameters the server returns.
     */
    private fun startPayment(paymentId: Int) {

        // Defaults used when no plan is named "match": the order then goes out with plan id 0 and
        // price "49".
        var pricingPlanId = 0
        var price = "49"

        for (pricingPlan in pricingPlans!!) {
            // Takes the first plan whose name equals "match", ignoring case, and stops looking.
            if(pricingPlan.planName.equals("match",true)){
                pricingPlanId = pricingPlan.planId!!
                price = pricingPlan.price!!
                break
            }
        }

        val call = NorviRex.client.addCricInsightsPayment(AppUtils.getDeviceId(this@GoMatchInsightActivityKt), NorviRex.getInstance().accessToken2,
                AddPaymentRequestKt(pricingPlanId, paymentId, price, matchId, -1, -1))

        progressDialog = AppUtils.showProgress(this@GoMatchInsightActivityKt, true)
        ApiCallManager.enqueue("AddPaymentRequestKt", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.showToast(applicationContext, error.message, 1, false)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }
                val objectJsonObject = baseResponse!!.data as JsonObject
                Logger.d("AddPaymentRequestKt $objectJsonObject")

                try {
                    val gson = Gson()
                    val res = gson.fromJson(objectJsonObject.toString(), PayTmRequestParams::class.java)

                    // Kept in the field because the gateway callbacks arrive later and
                    // updatePaymentStatus reads it from there.
                    payTmRequestParams = res
                    if (paymentId == 1)
                        startPaytmPayment(payTmRequestParams!!)
                    else if (paymentId == 2) {
                        openRazorpayCheckout(payTmRequestParams!!)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })

    }

    /**
     * Builds the Razorpay Checkout options around the server-created order id and opens the
     * checkout. The result comes back through onPaymentSuccess or onPaymentError. Any exception
     * while building or opening, including a null current user hitting me!!, is shown as a toast
     * instead.
     */
    private fun openRazorpayCheckout(payTmRequestParams: PayTmRequestParams) {
        val activity = this@GoMatchInsightActivityKt
        val co = Checkout()
        val norviRex = NorviRex.getInstance()
        val me = norviRex?.currentUser

        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            options.put("description", getString(R.string.menu_match_insight))
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", "INR")
            options.put("amount", "4900")
            options.put("order_id", payTmRequestParams.orderId)

            val prefill = JSONObject()
            // Uses a string-resource email when the user's email is empty.
            prefill.put("email", if (AppUtils.isEmptyString(me!!.email)) getString(R.string.test_email) else me.email)
            prefill.put("contact", me.mobile)

            options.put("prefill", prefill)
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * Sends the server-issued order, including its checksum, to the Paytm SDK; the result comes
     * back through the PaytmPaymentTransactionCallback methods below.
     */
    private fun startPaytmPayment(payTmRequestParams: PayTmRequestParams) {

        try {
            AnalyticsHelper.getInstance(this@GoMatchInsightActivityKt).logScreen("match_Insights_Buy_Button")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A production flag of 0 selects the staging service
        if (payTmRequestParams.isProduction != null && payTmRequestParams.isProduction.equals(0))
            paytmService = PaytmPGService.getStagingService()
        else
            paytmService = PaytmPGService.getProductionService()

        // Keys are Paytm order parameter names; every value is copied from the server response
        // without change.
        val paramMap = HashMap<String, String?>()
        paramMap.put("MID", payTmRequestParams.mid)
        paramMap.put("ORDER_ID", payTmRequestParams.orderId)
        paramMap.put("CUST_ID", payTmRequestParams.customerId)
        paramMap.put("CHANNEL_ID", payTmRequestParams.channelId)
        paramMap.put("TXN_AMOUNT", payTmRequestParams.amount)
        paramMap.put("WEBSITE", payTmRequestParams.website)
        paramMap.put("CALLBACK_URL", payTmRequestParams.callbackUrl)
        paramMap.put("CHECKSUMHASH", payTmRequestParams.checksum)
        paramMap.put("INDUSTRY_TYPE_ID", payTmRequestParams.industryTypeId)

        val order = PaytmOrder(paramMap)


        // The order has to be bound to the service before the transaction starts, so these two
        // calls keep this order.
        paytmService!!.initialize(order, null)
        paytmService!!.startPaymentTransaction(this, true, true, this)

    }


    /**
     * Success and failure both arrive here with an empty status; after the server call,
     * updatePaymentStatus picks the result from the bundle's RESPCODE.
     */
    override fun onTransactionResponse(bundle: Bundle?) {
        updatePaymentStatus("", bundle, null, true)
    }

    /**
     * Like the other SDK error callbacks below, this shows a failure result right away and sends
     * no report to the server.
     */
    override fun clientAuthenticationFailed(s: String?) {
        showPaymentResult(success = false, title = getString(R.string.payment_fail),
                message = getString(R.string.something_wrong))
    }

    override fun someUIErrorOccurred(s: String?) {
        showPaymentResult(success = false, title = getString(R.string.payment_fail),
                message = getString(R.string.something_wrong))
    }

    /**
     * A cancel with a response bundle is reported like a normal response, so its RESPCODE and
     * RESPMSG decide the message shown.
     */
    override fun onTransactionCancel(s: String?, bundle: Bundle?) {
        Logger.d("AddPaymentRequestKt onTransactionCancel")

        updatePaymentStatus("", bundle, null, true)
    }

    override fun networkNotAvailable() {
        showPaymentResult(success = false, title = getString(R.string.payment_fail),
                message = getString(R.string.something_wrong))
    }

    override fun onErrorLoadingWebPage(errorCode: Int, description: String?, url: String?) {
        showPaymentResult(success = false, title = getString(R.string.payment_fail),
                message = getString(R.string.something_wrong))
    }

    override fun onBackPressedCancelTransaction() {
        Logger.d("AddPaymentRequestKt onBackPressedCancelTransaction")
        // No bundle exists here, so an empty JSON object is sent with status BACK_PRESSED; because
        // response is null, no result layout is shown after the server replies.
        updatePaymentStatus("BACK_PRESSED", response = null, msg = null, fromPaytm = true)
    }

    //update payment response API
    private fun updatePaymentStatus(status: String, response: Bundle?, msg: JsonObject?, fromPaytm: Boolean) {
        // Paytm outcomes send the bundle converted to JSON; Razorpay outcomes send msg, built in
        // onPaymentSuccess or onPaymentError.
        var res = if (fromPaytm) bundleToJson(response) else msg
        val call = NorviRex.client.updatePaymentStatus(AppUtils.getDeviceId(this@GoMatchInsightActivityKt), NorviRex.getInstance().accessToken2,
                UpdatePaymentRequestKt(payTmRequestParams!!.customerId, payTmRequestParams!!.orderId,
                        matchId, payTmRequestParams!!.checksum, res, status, -1, -1))

        progressDialog = AppUtils.showProgress(this@GoMatchInsightActivityKt, true)
        ApiCallManager.enqueue("updatePaymentRequest", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.showToast(applicationContext, error.message, 1, false)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }

                if (fromPaytm) {
                    if (null != response) {
                        // RESPCODE "01" counts as success; for example, a bundle with RESPCODE 227
                        // shows the failure title with the bundle's RESPMSG as the message.
                        if (response.get("RESPCODE").toString().equals("01", ignoreCase = true)) {
                            showPaymentResult(success = true, title = getString(R.string.payment_successful),
                                    message = getString(R.string.payment_successful_msg_match_insights))
                        } else {
                            showPaymentResult(success = false, title = getString(R.string.payment_fail),
                                    message = response.get("RESPMSG").toString())
                        }
                    }
                } else {
                    // On the Razorpay path the outcome comes from the status argument, because msg
                    // has already been sent as the body.
                    if (status.equals("TXN_SUCCESS",true)) {
                        showPaymentResult(success = true, title = getString(R.string.payment_successful),
                                message = getString(R.string.payment_successful_msg_match_insights))
                    } else {
                        showPaymentResult(success = false, title = getString(R.string.payment_fail),
                                message = getString(R.string.payment_fail_msg))
                    }
                }

            }
        })
    }

    /**
     * Hides the payment section, shows the status section, and sets btnAction's label, which
     * onClick reads later to choose between opening insights and retrying.
     */
    private fun showPaymentResult(success: Boolean, title: String, message: String) {
        layoutPaymentStatus.visibility = View.VISIBLE
        lnrPayment.visibility = View.GONE

        tvTitlePayment.text = title
        tvMessage.text = message
        if (success) {
            ivPaymentStatus.setImageResource(R.drawable.payment_successful)
            btnAction.text = getString(R.string.goto_match_insights)

            try {
                AnalyticsHelper.getInstance(this@GoMatchInsightActivityKt).logScreen("match_Insights_Purchase_Successful")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
            btnAction.text = getString(R.string.retry_payment)

            try {
                AnalyticsHelper.getInstance(this@GoMatchInsightActivityKt).logScreen("match_Insights_Purchase_Failed")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Copies every bundle entry as a string property, so numbers become strings (RESPCODE 1 stored
     * as an int would become "1"); a null bundle gives an empty object.
     */
    private fun bundleToJson(bundle: Bundle?): JsonObject {
        if (bundle == null)
            return JsonObject()

        val jsonParam = JsonObject()
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            try {
                jsonParam.addProperty(key, bundle.get(key).toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return jsonParam
    }

    /**
     * Visibility is the only state; the arrow turns up while the list collapses and down while it
     * expands.
     */
    private fun toggleFaqList() {
        if (recycleFaq.visibility == View.VISIBLE) {
            ivArrowFaq.setImageResource(R.drawable.arrow_up)
            AppUtils.collapse(recycleFaq)
        } else {
            ivArrowFaq.setImageResource(R.drawable.arrow_down)
            AppUtils.expand(recycleFaq)
        }
    }

    private fun toggleWhatsIncluded() {
        if (layIncludedData.visibility == View.VISIBLE) {
            ivArrow.setImageResource(R.drawable.arrow_up)
            AppUtils.collapse(layIncludedData)
        } else {
            ivArrow.setImageResource(R.drawable.arrow_down)
            AppUtils.expand(layIncludedData)
        }
    }

    /**
     * Parses Razorpay's returned data and adds STATUS TXN_SUCCESS and the payment id as TXNID
     * before reporting it.
     */
    override fun onPaymentSuccess(paymentId: String?, data: PaymentData) {
        Logger.d("success $paymentId")
        Logger.d("success data ${data.data.toString()}")
        val msg = JsonParser().parse(data.data.toString()) as JsonObject
        msg.addProperty("STATUS", "TXN_SUCCESS")
        msg.addProperty("TXNID", paymentId)

        updatePaymentStatus("TXN_SUCCESS", null, msg, false)
    }

    /**
     * Same reporting path as success, with STATUS TXN_FAILURE and an empty TXNID; the error code
     * and description are only logged.
     */
    override fun onPaymentError(code: Int, description: String?, data: PaymentData) {
        Logger.d("int $code  Strig $description")
        Logger.d("Error data ${data.data.toString()}")
        val msg = JsonParser().parse(data.data.toString()) as JsonObject
        msg.addProperty("STATUS", "TXN_FAILURE")
        msg.addProperty("TXNID", "")

        updatePaymentStatus("TXN_FAILURE", null, msg, false)
    }


    /**
     * Builds one page per landing screen. Page n uses landingScreens[n] for its image name and
     * whatsIncluded.headerTextList[n] for its text, so both must be populated before the pager is
     * attached.
     */
    private inner class InsightPagerAdapter : PagerAdapter() {

        private val inflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            return landingScreens.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val rowView = inflater.inflate(R.layout.raw_match_insights_intro, container, false)

            val ivInsightsImage = rowView.findViewById<View>(R.id.ivInsightsImage) as ImageView
            val tvInsightDetail = rowView.findViewById<View>(R.id.tvInsightDetail) as TextView
            // The image URL is a fixed base path, then the screen name, then ".png".
            AppUtils.loadImage(this@GoMatchInsightActivityKt, "https://media.scoreboard.example/android_resources/" + landingScreens.get(position) + ".png", ivInsightsImage,
                    false, false, -1, false, null, "", "")

            tvInsightDetail.text = whatsIncluded.headerTextList.get(position)
            Logger.d(whatsIncluded.headerTextList.get(position))
            container.addView(rowView)
            return rowView
        }

        /**
         * instantiateItem returns the page view itself as the key, so an identity check is enough
         * to match them.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
