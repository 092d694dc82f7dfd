/*
 * Stand-in written for this project from its implementor (insights/GoMatchInsightActivityKt): the result callback of
 * Razorpay's checkout. The payment service is not rebuilt.
 */
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String paymentId, PaymentData data);

    void onPaymentError(int code, String description, PaymentData data);
}
