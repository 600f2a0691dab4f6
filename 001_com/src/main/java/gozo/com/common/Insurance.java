/*
 * Links a single Document1 to an expiry Value; the class only stores and returns these references,
 * with no check on either.
 */
package gozo.com.common;

import java.io.Serializable;

public class Insurance implements Serializable {

	private Document1 document;

	private Value expiryDate;

	public Document1 getDocument() {
		return document;
	}

	public void setDocument(Document1 document) {
		this.document = document;
	}

	public Value getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Value expiryDate) {
		this.expiryDate = expiryDate;
	}


}
