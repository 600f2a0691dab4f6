package com.cydetia.spot.utils;

import com.cydetia.spot.model.DataBundle;

import java.io.Serializable;

import gozo.common.booking.BookingCityHandler;

/**
 * State of the booking wizard, kept in SpotSessionManager as Gson JSON between the steps: trip type
 * and cities (OneWay / RoundTrip), the chosen cab (CarSelect, details bundle), the customer and
 * vendor (UserDetails / ActiveVendorList, address bundle), and the step last shown.
 */
public class GozoBookingDAO implements Serializable {

	private String trip_type;
	private int airport_transfer_type;
	private BookingCityHandler oBookingCityHandler;
	private DataBundle detailsBkgBundle;
	private DataBundle addressBkgBundle;
	private Integer fragmentId;
	private String fragmentName;

	public String getTrip_type() {
		return trip_type;
	}

	public void setTrip_type(String trip_type) {
		this.trip_type = trip_type;
	}

	public int getAirport_transfer_type() {
		return airport_transfer_type;
	}

	public BookingCityHandler getoBookingCityHandler() {
		return oBookingCityHandler;
	}

	public void setoBookingCityHandler(BookingCityHandler oBookingCityHandler) {
		this.oBookingCityHandler = oBookingCityHandler;
	}

	public DataBundle getDetailsBkgBundle() {
		return detailsBkgBundle;
	}

	public void setDetailsBkgBundle(DataBundle detailsBkgBundle) {
		this.detailsBkgBundle = detailsBkgBundle;
	}

	public DataBundle getAddressBkgBundle() {
		return addressBkgBundle;
	}

	public void setAddressBkgBundle(DataBundle addressBkgBundle) {
		this.addressBkgBundle = addressBkgBundle;
	}

	/**
	 * The bundle added last by a wizard step: the address bundle once the customer details are
	 * in, else the cab details bundle. Null before a cab was chosen.
	 */
	public DataBundle getaddreBkgBundle() {
		return addressBkgBundle != null ? addressBkgBundle : detailsBkgBundle;
	}

	/** Marks the wizard step now shown (its number and name). */
	public void setFragmentName(Integer fragmentId, String fragmentName) {
		this.fragmentId = fragmentId;
		this.fragmentName = fragmentName;
	}
}
