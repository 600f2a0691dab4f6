/*
 * Declares a single no-argument callback that implementers run when signalled.
 */
package com.cydetia.spot.interfaces;

public interface Callbackinterface {
	public void spotlistener();

}
