// Stand-in for the Paytm PG SDK (com.paytm.pgsdk), which no registry serves: the order parameters
// (MID, ORDER_ID, TXN_AMOUNT, ...) that the app hands to PaytmPGService.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<>(requestParamMap);
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
