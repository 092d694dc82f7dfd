/*
 * Stand-in written for this project from its caller (insights/GoMatchInsightActivityKt): the data that Razorpay's
 * checkout hands to its result callbacks. The payment service is not rebuilt.
 */
package com.razorpay;

import org.json.JSONObject;

public class PaymentData {
    private final JSONObject data;

    PaymentData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
