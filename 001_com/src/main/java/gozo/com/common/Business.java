/*
 * Serializable type with no fields or methods; serializing it carries no data.
 */
package gozo.com.common;

import java.io.Serializable;

public class Business implements Serializable {
}
