/*
 * City is an empty serializable type with no members here.
 */
package gozo.com.place;

import java.io.Serializable;

public class City implements Serializable {
}
