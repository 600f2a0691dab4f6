/*
 * Generic response holder that adds a typed JsonDTO payload, an offline booking and a server
 * timestamp on top of Parser; T fixes the payload type.
 */
package gozo.com.util;

import gozo.com.booking.OfflineBooking;

import java.io.Serializable;

public class JSONArrayParser<T> extends Parser implements Serializable {

	private JsonDTO<T> data;
    private OfflineBooking offLineData;
    /**
     * Primitive long, so it reads 0 until set.
     */
    private long server_timestamp;

    public long getServer_timestamp() {
        return server_timestamp;
    }

    public void setServer_timestamp(long server_timestamp) {
        this.server_timestamp = server_timestamp;
    }

    public void setData(JsonDTO<T> data) {
		this.data = data;
	}

	public JsonDTO<T> getData() {
		return data;
	}

    public OfflineBooking getOffLineData() {
        return offLineData;
    }

    public void setOffLineData(OfflineBooking offLineData) {
        this.offLineData = offLineData;
    }
}
