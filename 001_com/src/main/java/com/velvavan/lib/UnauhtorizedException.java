/*
 * Checked exception that only carries an optional message and cause, each passed straight to the
 * matching Exception constructor.
 */
package com.velvavan.lib;

public class UnauhtorizedException extends Exception {

	private static final long serialVersionUID = -4774236838943389249L;

	public UnauhtorizedException() {
		super();
	}

	public UnauhtorizedException(String message) {
		super(message);
	}

	public UnauhtorizedException(Throwable cause) {
		super(cause);
	}

	public UnauhtorizedException(String message, Throwable cause) {
		super(message, cause);
	}
}
