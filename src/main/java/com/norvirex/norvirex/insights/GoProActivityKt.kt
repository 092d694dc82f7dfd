/*
 * Loads the pricing plans and lets the user pick one. Buy opens PromoPaymentDialog; the server
 * then creates an order, the chosen gateway takes payment, and the outcome goes back to the
 * server. Control passes through fetchPricingPlans, the list tap that sets selectedPlan,
 * showPaymentDialog, onPaymentSelect (called by the dialog), startPaytmPayment or
 * openRazorpayCheckout, and finally a gateway callback into updatePaymentStatus. That last step
 * shares the order answer in payTmRequestParams and the coupon ids stored by onPaymentSelect, so
 * it does nothing unless an order was created first. Every outcome appears only in tvStatus.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AddPaymentRequestKt
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PricingPlan
import com.norvirex.norvirex.model.ProPopUps
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import org.json.JSONObject

/**
 * The Pro plans screen that the insights gates open for a user who is not Pro or has not bought the insights
 * (extras pro_from_tag, isCallFrom, insights_promo_code). It lists the pricing plans; Buy opens PromoPaymentDialog,
 * whose choice comes back in onPaymentSelect. The payment then runs through Paytm (1) or Razorpay (2), and its
 * result is sent to the server as GoMatchInsightActivityKt does for one match.
 */
class GoProActivityKt : BaseActivity(), PaytmPaymentTransactionCallback, PaymentResultWithDataListener {

    private var proFromTag = ""
    private var promoCode = ""
    private var pricingPlans: List<PricingPlan> = ArrayList()
    /**
     * An index into the filtered pricingPlans, not a plan id; it stays 0 until a row is tapped, so
     * the first plan is bought by default.
     */
    private var selectedPlan = 0
    private var planAdapter: PricingPlanAdapter? = null
    /**
     * Set from the addCricInsightsPayment answer and reused by either gateway and by
     * updatePaymentStatus; null until an order exists.
     */
    private var payTmRequestParams: PayTmRequestParams? = null
    private var couponMasterId: Int? = -1
    private var userCouponMappingId: Int? = -1
    /**
     * Holds only the latest progress dialog; each call replaces it and dismisses it in its own
     * callback.
     */
    private var progressDialog: Dialog? = null
    private lateinit var tvStatus: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        proFromTag = intent.getStringExtra("pro_from_tag") ?: ""
        promoCode = intent.getStringExtra("insights_promo_code") ?: ""
        // tvStatus is the only place results and errors appear; showStatus makes it visible on
        // first use.
        tvStatus = findViewById<TextView>(R.id.tvGoProStatus)!!

        val rvPlans = findViewById<RecyclerView>(R.id.rvPricingPlans)!!
        rvPlans.layoutManager = LinearLayoutManager(this)
        // The adapter starts with the empty list; fetchPricingPlans later replaces its data.
        planAdapter = PricingPlanAdapter(R.layout.raw_pricing_plan, pricingPlans, this)
        rvPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                selectedPlan = position
                // Only the highlight and the index change here; nothing is bought until Buy is
                // pressed.
                planAdapter!!.setSelectedPosition(position)
            }
        })
        rvPlans.adapter = planAdapter
        findViewById<Button>(R.id.btnBuyPro)!!.setOnClickListener { showPaymentDialog() }
        fetchPricingPlans()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun fetchPricingPlans() {
        val call = NorviRex.client.getPricingPlans(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2)
        progressDialog = AppUtils.showProgress(this, true)
        // The progress dialog shows while the plans load and is dismissed on either outcome.
        ApiCallManager.enqueue("getPricingPlans", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    showStatus(error.message)
                    return
                }
                val res = Gson().fromJson(baseResponse!!.data.toString(), InsightPricingPlanPaymentKt::class.java)
                // the per-match plan is bought from its match (GoMatchInsightActivityKt picks it by name, with the match)
                pricingPlans = res.pricingPlan.filter { !it.planName.equals("match", true) }
                planAdapter!!.setNewData(pricingPlans)
            }
        })
    }

    private fun showPaymentDialog() {
        if (pricingPlans.isEmpty()) {
            // Before the plans arrive, or after loading failed, Buy does nothing.
            return
        }
        val plan = pricingPlans[selectedPlan]
        val proPopUps = ProPopUps()
        proPopUps.title = getString(R.string.title_buy_payment_options)
        proPopUps.description = getString(R.string.desc_buy_payment_options)
        proPopUps.negativeButton = getString(R.string.btn_cancel)
        proPopUps.positiveButton = getString(R.string.pay_now)

        val arguments = Bundle()
        arguments.putParcelable("extra_popup_data", proPopUps)
        // Both the list index and the plan id go to the dialog, with the price as the server gave
        // it.
        arguments.putInt("extra_plan", selectedPlan)
        arguments.putInt("extra_plan_id", plan.planId)
        arguments.putString("extra_price", plan.price)
        arguments.putString("pro_from_tag", proFromTag)
        arguments.putString("insights_promo_code", promoCode)
        val promoPaymentDialog = PromoPaymentDialog.newInstance()
        promoPaymentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        promoPaymentDialog.arguments = arguments
        promoPaymentDialog.show(supportFragmentManager, "fragment_alert")
    }

    /** The payment method (1 Paytm, 2 Razorpay), plan and price (after any promo code) picked in PromoPaymentDialog. */
    fun onPaymentSelect(paymentType: Int, planId: Int?, amount: String?, couponMasterId: Int?, userCouponMappingId: Int?) {
        // Kept before the call, because the gateway callbacks that later need them do not receive
        // these arguments.
        this.couponMasterId = couponMasterId
        this.userCouponMappingId = userCouponMappingId
        // The server creates the order for the chosen plan, type, amount and coupon ids; its
        // answer carries what both gateways need.
        val call = NorviRex.client.addCricInsightsPayment(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
                AddPaymentRequestKt(planId, paymentType, amount, null, couponMasterId, userCouponMappingId))
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("AddPaymentRequestKt", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(progressDialog)
                if (error != null) {
                    showStatus(error.message)
                    return
                }
                payTmRequestParams = Gson().fromJson(baseResponse!!.data.toString(), PayTmRequestParams::class.java)
                // Type 1 starts Paytm and type 2 starts Razorpay, both with the same order answer;
                // any other type starts no payment.
                if (paymentType == 1) {
                    startPaytmPayment(payTmRequestParams!!)
                } else if (paymentType == 2) {
                    openRazorpayCheckout(payTmRequestParams!!, amount)
                }
            }
        })
    }

    private fun openRazorpayCheckout(params: PayTmRequestParams, amount: String?) {
        val me = NorviRex.getInstance().currentUser
        val options = JSONObject()
        options.put("name", getString(R.string.app_company_name))
        options.put("description", getString(R.string.go_pro_title))
        options.put("currency", "INR")
        // Razorpay takes the amount in paise as a whole number: "499" becomes 49900 and "199.5"
        // becomes 19950, while a null or unreadable amount becomes 0.
        options.put("amount", ((amount?.toDoubleOrNull() ?: 0.0) * 100).toLong().toString())
        // The server's order id ties this checkout to the order that updatePaymentStatus reports
        // on.
        options.put("order_id", params.orderId)
        val prefill = JSONObject()
        prefill.put("email", me.email)
        prefill.put("contact", me.mobile)
        options.put("prefill", prefill)
        // Razorpay reports back through onPaymentSuccess or onPaymentError, which this activity
        // implements.
        Checkout().open(this, options)
    }

    private fun startPaytmPayment(params: PayTmRequestParams) {
        // "0" selects the staging service; any other value, null included, selects production.
        val service = if (params.isProduction == "0")
            PaytmPGService.getStagingService() else PaytmPGService.getProductionService()
        val paramMap = HashMap<String, String?>()
        paramMap["MID"] = params.mid
        paramMap["ORDER_ID"] = params.orderId
        paramMap["CUST_ID"] = params.customerId
        paramMap["CHANNEL_ID"] = params.channelId
        paramMap["TXN_AMOUNT"] = params.amount
        paramMap["WEBSITE"] = params.website
        paramMap["CALLBACK_URL"] = params.callbackUrl
        // Every field, the checksum included, comes unchanged from the server's order answer.
        paramMap["CHECKSUMHASH"] = params.checksum
        paramMap["INDUSTRY_TYPE_ID"] = params.industryTypeId
        service.initialize(PaytmOrder(paramMap), null)
        // The activity is both the context and the callback, so the answer arrives in
        // onTransactionResponse or in one of the error methods below.
        service.startPaymentTransaction(this, true, true, this)
    }

    override fun onTransactionResponse(bundle: Bundle?) {
        // Only RESPCODE "01" counts as success; any other code, or a missing bundle, reports
        // failure. The whole bundle is sent along as JSON.
        val status = if (bundle?.get("RESPCODE")?.toString() == "01") "TXN_SUCCESS" else "TXN_FAILURE"
        updatePaymentStatus(status, bundleToJson(bundle))
    }

    override fun onTransactionCancel(s: String?, bundle: Bundle?) {
        updatePaymentStatus("TXN_FAILURE", bundleToJson(bundle))
    }

    override fun onBackPressedCancelTransaction() {
        // The gateway gives no data here, so an empty object is sent with its own status.
        updatePaymentStatus("BACK_PRESSED", JsonObject())
    }

    override fun clientAuthenticationFailed(s: String?) {
        // These four gateway errors only show the failure text; the server is not told.
        showStatus(getString(R.string.payment_fail_msg))
    }

    override fun someUIErrorOccurred(s: String?) {
        showStatus(getString(R.string.payment_fail_msg))
    }

    override fun networkNotAvailable() {
        showStatus(getString(R.string.payment_fail_msg))
    }

    override fun onErrorLoadingWebPage(errorCode: Int, description: String?, url: String?) {
        showStatus(getString(R.string.payment_fail_msg))
    }

    override fun onPaymentSuccess(paymentId: String?, data: PaymentData) {
        // Razorpay's payment data is sent whole, with the status and the payment id added under
        // STATUS and TXNID.
        val msg = JsonParser().parse(data.data.toString()) as JsonObject
        msg.addProperty("STATUS", "TXN_SUCCESS")
        msg.addProperty("TXNID", paymentId)
        updatePaymentStatus("TXN_SUCCESS", msg)
    }

    override fun onPaymentError(code: Int, description: String?, data: PaymentData) {
        val msg = JsonParser().parse(data.data.toString()) as JsonObject
        msg.addProperty("STATUS", "TXN_FAILURE")
        // An error has no payment id, so TXNID is sent empty.
        msg.addProperty("TXNID", "")
        updatePaymentStatus("TXN_FAILURE", msg)
    }

    /** Tells the server how the payment ended; only a success the server accepts is shown as one. */
    private fun updatePaymentStatus(status: String, response: JsonObject) {
        // Without an order from onPaymentSelect there is nothing to report, so the call is
        // skipped.
        val params = payTmRequestParams ?: return
        val call = NorviRex.client.updatePaymentStatus(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2,
                UpdatePaymentRequestKt(params.customerId, params.orderId, null, params.checksum, response, status,
                        couponMasterId, userCouponMappingId))
        progressDialog = AppUtils.showProgress(this, true)
        ApiCallManager.enqueue("updatePaymentRequest", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissProgress(progressDialog)
                when {
                    error != null -> showStatus(error.message)
                    // A success shows only when the server update itself did not fail and the
                    // gateway reported TXN_SUCCESS; a server error shows its message whatever the
                    // status.
                    status == "TXN_SUCCESS" -> showStatus(getString(R.string.payment_successful))
                    else -> showStatus(getString(R.string.payment_fail_msg))
                }
            }
        })
    }

    private fun showStatus(message: String?) {
        tvStatus.visibility = View.VISIBLE
        tvStatus.text = message
    }

    private fun bundleToJson(bundle: Bundle?): JsonObject {
        val json = JsonObject()
        // Each value is stored as its text, so a null value becomes the string "null".
        bundle?.keySet()?.forEach { json.addProperty(it, bundle.get(it).toString()) }
        return json
    }
}
