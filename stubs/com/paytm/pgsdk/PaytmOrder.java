/*
 * Stand-in written for this project from its caller (insights/GoMatchInsightActivityKt): the order parameters
 * (MID, ORDER_ID, TXN_AMOUNT, CHECKSUMHASH, ...) handed to Paytm's payment service, which is not rebuilt.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> requestParams;

    public PaytmOrder(Map<String, String> requestParams) {
        this.requestParams = new HashMap<>(requestParams);
    }
}
