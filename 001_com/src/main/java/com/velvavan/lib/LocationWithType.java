package com.velvavan.lib;

/**
 * A location fix together with the kind of provider it came from. The screens that hold one
 * only create it.
 */
public class LocationWithType {

    public LocationWithType() {
    }
}
