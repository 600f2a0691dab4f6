/*
 * Empty serializable type; it declares no fields or methods.
 */
package gozo.com.common;

import java.io.Serializable;

public class Document1 implements Serializable {
}
