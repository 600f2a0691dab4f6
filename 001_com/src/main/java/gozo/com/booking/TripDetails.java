/*
 * Empty serializable class with no fields or methods, so instances carry no data.
 */
package gozo.com.booking;

import java.io.Serializable;

public class TripDetails implements Serializable
{
}
