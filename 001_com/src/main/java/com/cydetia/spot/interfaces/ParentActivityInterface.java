/*
 * Declares one callback that passes trip type, source city id, date and time back as strings.
 */
package com.cydetia.spot.interfaces;

public interface ParentActivityInterface {
	public void backToActivity(String triptype, String trip_source_city_id, String trip_date, String trip_time);
}
