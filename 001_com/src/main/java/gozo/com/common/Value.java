/*
 * Empty serializable type with no fields or methods in this code.
 */
package gozo.com.common;

import java.io.Serializable;

public class Value implements Serializable {
}
