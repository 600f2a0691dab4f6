/*
 * Serializable record of a registration number and an expiry date, both held as Values, along with
 * an owner Person and a list of Document1 entries.
 */
package gozo.com.common;

import java.io.Serializable;
import java.util.List;

public class RegistrationCertificate implements Serializable {

	private Value registrationNo;

	private Value expiryDate;

	private Person owner;

	private List<Document1> documents;

	public Value getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Value expiryDate) {
		this.expiryDate = expiryDate;
	}

	public Person getOwner() {
		return owner;
	}

	public void setOwner(Person owner) {
		this.owner = owner;
	}

	public Value getRegistrationNo() {
		return registrationNo;
	}

	public void setRegistrationNo(Value registrationNo) {
		this.registrationNo = registrationNo;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this
	 * certificate's documents.
	 */
	public List<Document1> getDocuments() {
		return documents;
	}

	public void setDocuments(List<Document1> documents) {
		this.documents = documents;
	}


}
