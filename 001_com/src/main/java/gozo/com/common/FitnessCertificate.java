/*
 * Serializable pair of one Document1 and an expiry date held as a Value; each is replaced whole by
 * its setter and is null until then.
 */
package gozo.com.common;

import java.io.Serializable;

public class FitnessCertificate implements Serializable {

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
