/*
 * Stand-in written for this project from its caller (insights/GoMatchInsightActivityKt): Razorpay's checkout
 * (com.razorpay.Checkout), a payment service that is not rebuilt. It takes no payment: the payment service can't be
 * reached, so every checkout ends unpaid, through the activity's onPaymentError.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {

    public static final int NETWORK_ERROR = 0;

    /** Opens a checkout for the options; its result goes to the activity if it listens for one. */
    public void open(final Activity activity, JSONObject options) {
        // Only order_id is read from the options and no checkout screen opens, unlike Razorpay's
        // Checkout, which shows its payment form built from them.
        final JSONObject data = new JSONObject();
        try {
            data.put("order_id", options.optString("order_id"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (!(activity instanceof PaymentResultWithDataListener)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultWithDataListener) activity).onPaymentError(NETWORK_ERROR,
                        "The payment service can't be reached", new PaymentData(data));
            }
        });
    }
}
