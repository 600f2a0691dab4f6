/*
 * Single-method callback a listener implements to react to a progress cancellation.
 */
package com.cydetia.driver.Interfaces;

public interface OnProgressCancelListener {
    void onProgressCancel();
}
