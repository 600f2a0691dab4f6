/*
 * Serializable holder of one Document1 plus separate front and rear Values.
 */
package gozo.com.common;

import java.io.Serializable;

public class LicensePlate implements Serializable {

	/**
	 * Only one document field exists, so the front and rear values share the same attached
	 * document.
	 */
	private Document1 document;

	private Value frontLicense;

	private Value rearLicense;

	public Document1 getDocument() {
		return document;
	}

	public void setDocument(Document1 document) {
		this.document = document;
	}

	public Value getFrontLicense() {
		return frontLicense;
	}

	public void setFrontLicense(Value frontLicense) {
		this.frontLicense = frontLicense;
	}

	public Value getRearLicense() {
		return rearLicense;
	}

	public void setRearLicense(Value rearLicense) {
		this.rearLicense = rearLicense;
	}


}
