/*
 * Shows a payment-method picker with optional promo-code entry and passes the chosen method back
 * to the hosting activity. Fragment arguments supply the popup text, plan, plan id and price.
 * onViewCreated fills the views, wires the listeners through setClickListeners and may apply a
 * promo code automatically. Applying a code posts the code, price and plan id through
 * ApiCallManager; the reply replaces the payable amount and coupon ids and says which payment
 * cards the coupon permits. Card clicks and code removal update the shared fields that the
 * positive button reads before it hands the selection on.
 */
package com.norvirex.norvirex.insights

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ProPopUps
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.dialog_payment_selection_fragment.*
import org.json.JSONObject
import retrofit2.Call

class PromoPaymentDialog : DialogFragment() {

    /**
     * Kept in a field so the API callback can dismiss the same progress dialog that
     * sendApplyPromoCode opened.
     */
    var loadingDialog: Dialog? = null
    lateinit var dialogInfo: ProPopUps
    /**
     * 0 means no card chosen yet, 1 is the Paytm card and 2 is the Razorpay card; the positive
     * button refuses to continue while it is 0.
     */
    private var paymentType = 0
    /**
     * When this is 1, choosing Razorpay relabels the positive button as subscribe.
     */
    private var plan = 0

    private var planId: Int? = 0
    /**
     * Undiscounted price from the arguments; it is sent as the request amount and restored when a
     * code is removed.
     */
    private var price: String? = ""
    /**
     * Amount actually shown as the final price and passed on to payment; a successful promo reply
     * overwrites it with the server's discount_amount.
     */
    private var discountAmount: String? = ""
    /**
     * -1 here and in userCouponMappingId means no coupon is applied; removing a code resets both
     * to -1.
     */
    private var couponMasterId: Int? = -1
    private var userCouponMappingId: Int? = -1
    private var promoApplied = false
    /**
     * Only consulted while promoApplied is true, so stale values left after removing a code have
     * no effect.
     */
    private var paytmAllowed = true
    private var razorpayAllowed = true
    private var invalidPaymentMessage: String? = ""
    private var proFromTag = ""
    private var promoCode = ""

    companion object {
        fun newInstance(): PromoPaymentDialog {
            val dialog = PromoPaymentDialog()
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        return inflater.inflate(R.layout.dialog_payment_selection_fragment, container)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogInfo = arguments!!.getParcelable("extra_popup_data")
        plan = arguments!!.getInt("extra_plan")
        planId = arguments!!.getInt("extra_plan_id")
        price = arguments!!.getString("extra_price")
        discountAmount = arguments!!.getString("extra_price")
        if (arguments!!.containsKey("pro_from_tag")) {
            proFromTag = arguments!!.getString("pro_from_tag")
        }
        if (arguments!!.containsKey("insights_promo_code")) {
            promoCode = arguments!!.getString("insights_promo_code")
        }
        if (dialogInfo != null && price != null) {
            tvTitle.text = dialogInfo.title
            tvFinalPrice.text = getString(R.string.rupees) + discountAmount
            tvPrice.text = getString(R.string.rupees) + discountAmount
            tvPrice.paintFlags = tvApplyNow.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG
            btnPositive.text = dialogInfo.positiveButton
            btnNegative.text = dialogInfo.negativeButton
        }
        // Upper-cases typed promo codes before they are sent as coupon_code.
        edtPromoCode.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        tvApplyNow.setPaintFlags(tvApplyNow.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        tvRemove.setPaintFlags(tvApplyNow.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        // Listeners must be attached before the auto-apply block below, because callOnClick does
        // nothing on a view without a listener.
        setClickListeners()

        // For offer-post or birthday entry with a supplied code, this replays the user steps:
        // reveal the entry row, fill in the code, then press apply, which starts the network
        // request.
        if ((proFromTag.equals("OFFER_POST", true) || proFromTag.equals("BIRTHDAY", true)) && !AppUtils.isEmptyString(promoCode)) {
            tvApplyNow.callOnClick()
            edtPromoCode.setText(promoCode)
            btnApply.callOnClick()
        }
    }

    private fun setClickListeners() {
        tvApplyNow.setOnClickListener {
            lnrGotPromoCode.visibility = View.GONE
            lnrApplyPromoCode.visibility = View.VISIBLE
            tvEnterPromoCode.visibility = View.VISIBLE
        }
        btnNegative.setOnClickListener {
            dialog!!.dismiss()
        }
        btnPositive.setOnClickListener {
            // Example: a coupon returned is_paytm 0, and the user has paymentType 1 with
            // promoApplied true, so the toast is shown and the dialog stays open.
            if (paymentType > 0) {
                /*applied coupon is not valid for the selected payment method*/
                if ((paymentType == 1 && promoApplied && !paytmAllowed) || (paymentType == 2 && promoApplied && !razorpayAllowed)) {
                    AppUtils.showToast(activity, invalidPaymentMessage, 1, true)
                    return@setOnClickListener
                }
                // The dialog is dismissed before the activity callback; an activity of any other
                // type only sees the dialog close.
                dialog!!.dismiss()
                if (activity is GoProActivityKt) {
                    (activity as GoProActivityKt).onPaymentSelect(paymentType, planId, discountAmount, couponMasterId, userCouponMappingId)
                } else if (activity is GoMatchInsightActivityKt) {
                    (activity as GoMatchInsightActivityKt).onPaymentSelect(paymentType)
                }
            } else {
                AppUtils.showToast(activity, getString(R.string.error_select_payment_method), 1, true)
            }
        }
        cardPaytm.setOnClickListener {
            paymentType = 1
            cardPaytm.setCardBackgroundColor(ContextCompat.getColor(activity!!, R.color.green_color))
            cardRazorpay.setCardBackgroundColor(ContextCompat.getColor(activity!!, R.color.gray_light))
            btnPositive.text = dialogInfo.positiveButton
            // Picking a card the coupon does not allow drops the coupon through tvRemove's
            // listener, so the price returns to the undiscounted amount.
            if (promoApplied && !paytmAllowed) {
                tvRemove.callOnClick()
                if (!AppUtils.isEmptyString(invalidPaymentMessage)) {
                    AppUtils.showToast(activity, invalidPaymentMessage, 1, true)
                }
            }
        }

        cardRazorpay.setOnClickListener {
            cardPaytm.setCardBackgroundColor(ContextCompat.getColor(activity!!, R.color.gray_light))
            cardRazorpay.setCardBackgroundColor(ContextCompat.getColor(activity!!, R.color.green_color))
            paymentType = 2
            if (plan == 1) {
                btnPositive.text = getString(R.string.btn_subscribe)
            } else {
                btnPositive.text = dialogInfo.positiveButton
            }
            if (promoApplied && !razorpayAllowed) {
                tvRemove.callOnClick()
                if (!AppUtils.isEmptyString(invalidPaymentMessage)) {
                    AppUtils.showToast(activity, invalidPaymentMessage, 1, true)
                }
            }
        }

        btnApply.setOnClickListener {
            // An empty field never reaches the server; only a non-empty code triggers
            // sendApplyPromoCode.
            if (!AppUtils.isEmptyString(edtPromoCode.text.toString())) {
                sendApplyPromoCode()
            } else {
                AppUtils.showToast(activity!!, getString(R.string.err_enter_promo_code), 1, false)
            }
        }

        // Undoes an applied coupon: the final price goes back to price, and the coupon ids and
        // promoApplied return to their no-coupon values.
        tvRemove.setOnClickListener {
            lnrGotPromoCode.visibility = View.VISIBLE
            lnrAppliedPromoCode.visibility = View.GONE
            discountAmount = price
            tvFinalPrice.text = getString(R.string.rupees) + discountAmount
            tvFinalPrice.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            tvPrice.visibility = View.GONE
            couponMasterId = -1
            userCouponMappingId = -1
            promoApplied = false
        }
    }

    private fun sendApplyPromoCode() {
        val callObject: Call<JsonObject> = NorviRex.client.applyPromoCode(
            AppUtils.getDeviceId(activity!!),
            NorviRex.getInstance().accessToken2, buildPromoRequest()
        )
        loadingDialog = AppUtils.showProgress(activity!!, true)
        ApiCallManager.enqueue("applyPromoCode", callObject, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, resp: BaseResponse?) {
                // The reply can arrive after the fragment is detached; returning here avoids
                // touching views and activity!! that no longer exist.
                if (!isAdded) return
                if (errorResponse == null) {
                    // The response data is re-parsed with org.json so the opt getters can be used:
                    // a missing key yields 0 from optInt and an empty string from optString
                    // instead of throwing.
                    val json = JSONObject((resp!!.data as JsonObject).toString())
                    Logger.d("applyPromoCode ${json.toString()}")
                    AppUtils.showToast(activity!!, json.optString("message").toString(), 2, false)
                    lnrApplyPromoCode.visibility = View.GONE
                    tvEnterPromoCode.visibility = View.GONE
                    lnrAppliedPromoCode.visibility = View.VISIBLE
                    tvAppliedPromoCode.text = edtPromoCode.text.toString()
                    edtPromoCode.setText("")
                    tvPrice.visibility = View.VISIBLE
                    promoApplied = true
                    discountAmount = json.optString("discount_amount").toString()
                    tvFinalPrice.text = getString(R.string.rupees) + discountAmount
                    couponMasterId = json.optInt("coupon_master_id")
                    userCouponMappingId = json.optInt("user_coupon_mapping_id")
                    // Each flag is true only when the server sends exactly 1; if the field is
                    // missing, the flag becomes false and the coupon blocks that card.
                    paytmAllowed = json.optInt("is_paytm") == 1
                    razorpayAllowed = json.optInt("is_razorpay") == 1
                    invalidPaymentMessage = json.optString("invalid_payment_message")
                    tvFinalPrice.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
                    AppUtils.dismissProgress(loadingDialog)
                } else {
                    AppUtils.showToast(activity!!, errorResponse.message, 1, false)
                    Logger.d("err $errorResponse")
                    AppUtils.dismissProgress(loadingDialog)
                }
            }
        })
    }

    /**
     * The body carries the code as currently typed, the undiscounted price and the plan id, so it
     * must be built before the success handler clears the input field.
     */
    private fun buildPromoRequest(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("coupon_code", edtPromoCode.text.toString())
        jsonObject.addProperty("amount", price)
        jsonObject.addProperty("plan_id", planId)
        return jsonObject
    }

    /**
     * Adding the fragment with commitAllowingStateLoss lets the dialog be shown even after the
     * activity has saved its state, where a normal commit would throw; any other failure is caught
     * and only printed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(this, tag)
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
