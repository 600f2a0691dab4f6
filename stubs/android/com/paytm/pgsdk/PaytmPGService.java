// Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves. It is a billing
// stand-in: no payment gateway is reached and no money moves, so every transaction is answered as
// NOT paid (STATUS TXN_FAILURE).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

public class PaytmPGService {

    private final boolean production;
    private PaytmOrder order;

    private PaytmPGService(boolean production) {
        this.production = production;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService(true);
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService(false);
    }

    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    /**
     * Answers on the main thread, as the gateway screen would when it closes: onTransactionResponse
     * with the order's ORDERID and TXNAMOUNT and STATUS TXN_FAILURE.
     */
    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParametersToPGServer,
            final PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order != null ? order.getRequestParamMap()
                : Collections.<String, String>emptyMap();
        final Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Payment not made: this payment gateway is a stand-in"
                + (production ? "" : " (staging)"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
