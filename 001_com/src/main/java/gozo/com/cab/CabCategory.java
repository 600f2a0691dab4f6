/*
 * Declares no fields or methods, so a serialized instance holds no data.
 */
package gozo.com.cab;

import java.io.Serializable;

public class CabCategory implements Serializable {
}
