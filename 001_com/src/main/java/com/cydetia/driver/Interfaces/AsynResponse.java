/*
 * Callback contract that delivers a string result when asynchronous work finishes.
 */
package com.cydetia.driver.Interfaces;

public interface AsynResponse {
    void processFinishWithAsync(String output);
}
