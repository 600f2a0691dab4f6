package gozo.com.common;

import java.io.Serializable;

/**
 * Serializable type with an empty body: no fields, no methods.
 */
public class zone implements Serializable {
}
