/*
 * Serializable stop on a booking's path that resolves its start date and time from pickup values
 * when present, falling back to the stored strings otherwise. Source and destination are created
 * empty on first read and kept, so their getters never return null and later calls return the same
 * object.
 */
package gozo.com.booking;

import gozo.com.place.Coordinate;
import gozo.com.place.Location;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class BookingNode implements Serializable {

	private String startDate;
	private String startTime;
	private Coordinate coordinates;
	private Location source;
	private Location destination;
	private Date pickupDate;
	private Time pickupTime;
	

	public Coordinate getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(Coordinate coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * pickupDate takes precedence, so setStartDate has no visible effect while it is set. The date
	 * is formatted in Asia/Kolkata time, UTC+5:30, so an instant at 20:00 UTC prints as the
	 * following day; a new formatter is built per call because a SimpleDateFormat instance must
	 * not be shared across threads.
	 */
	public String getStartDate() {
		if (pickupDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
			return sdf.format(pickupDate);
		} else {
			return startDate;
		}
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		// Time.toString gives hh:mm:ss in the JVM default time zone, not the Asia/Kolkata zone
		// used for the date above; like the date, a set pickupTime hides startTime.
		if (pickupTime != null) {
			return pickupTime.toString();
		} else {
			return startTime;		
		}
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public Location getSource() {
		if (this.source == null) {
			this.source = new Location();
		}
		return source;
	}

	public void setSource(Location source) {
		this.source = source;
	}

	public Location getDestination() {
		if (this.destination == null) {
			this.destination = new Location();
		}
		return destination;
	}

	public void setDestination(Location destination) {
		this.destination = destination;
	}

	public Date getPickupDate() {
		return pickupDate;
	}

	public void setPickupDate(Date pickupDate) {
		this.pickupDate = pickupDate;
	}

	public Time getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(Time pickupTime) {
		this.pickupTime = pickupTime;
	}
}
