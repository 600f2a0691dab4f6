/*
 * Checked exception that only carries an optional message and cause, each passed straight to the
 * matching Exception constructor.
 */
package com.velvavan.lib;

public class OutdatedVersionException extends Exception {

	private static final long serialVersionUID = -4774236838943389249L;

	public OutdatedVersionException() {
		super();
	}

	public OutdatedVersionException(String message) {
		super(message);
	}

	public OutdatedVersionException(Throwable cause) {
		super(cause);
	}

	public OutdatedVersionException(String message, Throwable cause) {
		super(message, cause);
	}
}
