package gozo.com.common;

import java.io.Serializable;

/**
 * Empty serializable type; nothing is declared in its body here.
 */
public class region implements Serializable {
}
