// Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves. It is a billing
// stand-in: no payment gateway is reached and no money moves, so every transaction is answered as
// NOT paid (STATUS TXN_FAILURE). Only a test's own call to answerPaidOnceForTest() makes the next
// transaction answer as paid ("Txn Successful.").
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

public class PaytmPGService {

    private static volatile boolean answerPaidOnce = false;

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

    /**
     * For tests only: the next transaction started (by any service) answers as paid; the ones after
     * it answer unpaid again.
     */
    public static void answerPaidOnceForTest() {
        answerPaidOnce = true;
    }

    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    /**
     * Answers on the main thread, as the gateway screen would when it closes: onTransactionResponse
     * with the order's ORDERID and TXNAMOUNT and, unless a test asked for a paid answer, STATUS
     * TXN_FAILURE.
     */
    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParametersToPGServer,
            final PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order != null ? order.getRequestParamMap()
                : Collections.<String, String>emptyMap();
        boolean paid = answerPaidOnce;
        answerPaidOnce = false;
        final Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        if (paid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPMSG", "Txn Successful.");
            response.putString("TXNID", "STANDIN" + params.get("ORDER_ID"));
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPMSG", "Payment not made: this payment gateway is a stand-in"
                    + (production ? "" : " (staging)"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
