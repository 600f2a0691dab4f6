/*
 * Carries one search string that Gson writes under the key searchQry; @Expose keeps it included
 * when Gson serializes only exposed fields.
 */
package com.galrarel.lib.model.ops.delegatedBookingList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DelegatedBookingRequest {

	@Expose
    @SerializedName("searchQry")
    private String searchQry;

	/**
	 * 
	 * @return
	 *     The searchQry
	 */
	public String getSearchQry() {
		return searchQry;
	}

	/**
	 * 
	 * @param searchQry
	 *     The searchQry
	 */
	public void setSearchQry(String searchQry) {
		this.searchQry = searchQry;
	}
}
