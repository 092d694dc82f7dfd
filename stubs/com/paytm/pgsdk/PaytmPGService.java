/*
 * Stand-in written for this project from its caller (insights/GoMatchInsightActivityKt): Paytm's payment service
 * (com.paytm.pgsdk.PaytmPGService), a payment service that is not rebuilt. It takes no payment: the payment service
 * can't be reached, so every transaction ends unpaid, through the callback's networkNotAvailable.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private PaytmOrder order;

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /** Takes the order to pay; the client certificate is not used. */
    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParams,
                                        final PaytmPaymentTransactionCallback callback) {
        if (order == null) {
            throw new IllegalStateException("initialize(order, certificate) first");
        }
        // No payment screen opens here, and the context and both flags are ignored, unlike Paytm's
        // service, which starts its own payment activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.networkNotAvailable();
            }
        });
    }
}
