package gozo.com.place;

import java.io.Serializable;

/**
 * Empty serializable type; no fields or methods are declared here.
 */
public class GooglePlace implements Serializable {
}
