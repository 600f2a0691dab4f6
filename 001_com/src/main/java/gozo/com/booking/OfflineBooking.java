/*
 * Serializable type with no fields or methods; its instances carry no data.
 */
package gozo.com.booking;

import java.io.Serializable;

public class OfflineBooking implements Serializable {
}
