/*
 * Wraps a single booking id string that Gson writes under the "bkgId" key, for example
 * {"bkgId":"42"}.
 */
package com.galrarel.lib.model.ops.scq;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingSearchRequest {
    @SerializedName("bkgId")
    @Expose
    private String bkgId;

    public String getBkgId() {
        return bkgId;
    }

    public void setBkgId(String bkgId) {
        this.bkgId = bkgId;
    }
}
