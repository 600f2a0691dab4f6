/*
 * Single-method callback asking the implementer to change the SOS button's state.
 */
package com.cydetia.driver.Interfaces;

public interface SosButtonClickListener {
    public void changeSosButtonState();
}
