/*
 * Declares one callback that hands back a chosen fare breakdown as strings, together with the
 * selected AllCabs entry.
 */
package com.cydetia.spot.interfaces;

import com.cydetia.spot.model.AllCabs;

public interface AdapterCallback {
	public void backToFragmentNew(String totalCharge,
			String serviceTax, String travelpackage_id, String package_type_id,String coupon_code, String base_fare, String total_time,String selectedcabtype,AllCabs allcabs);
}
