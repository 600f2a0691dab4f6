/*
 * Holds a single private string field that starts null and has no accessors.
 */
package com.galrarel.lib.date;

public class GozoDateTime {
    private String GMT = null;
}
