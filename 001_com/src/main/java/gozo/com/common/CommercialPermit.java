/*
 * Pairs an expiry date, held as a Value, with one Document1; both fields are null until their
 * setters run.
 */
package gozo.com.common;

import java.io.Serializable;

public class CommercialPermit implements Serializable {

	private Value expiryDate;

	private Document1 document;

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
