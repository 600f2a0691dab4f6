/*
 * Declares an empty class with no fields or methods at all.
 */
package com.cydetia.spot.model;

public class BookingModelDAO {

}
