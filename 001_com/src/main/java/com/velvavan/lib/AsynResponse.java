package com.velvavan.lib;

import org.json.JSONObject;

/**
 * Implemented by callers that start an asynchronous request and need its JSON result once it
 * finishes.
 */
public interface AsynResponse {
    //called with the JSON result when an asynchronous task finishes
    void processFinishWithAsync(JSONObject response);
}
