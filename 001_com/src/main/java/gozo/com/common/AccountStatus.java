/*
 * Serializable record of an account's approval flag, document-upload flag, agreement-upload flag
 * and a message, filled and read only through plain getters and setters.
 */
package gozo.com.common;

import java.io.Serializable;

/**
 * The three flags are boxed Integers, so each stays null until set, and a caller must tell null
 * apart from any number stored.
 */
public class AccountStatus implements Serializable {
    private Integer isApprove;

    private Integer isDocumentUploaded;

    private Integer isAgreementUploaded;

    private String isMessage;

    public Integer getIsApprove() {
        return isApprove;
    }

    public void setIsApprove(Integer isApprove) {
        this.isApprove = isApprove;
    }

    public Integer getIsDocumentUploaded() {
        return isDocumentUploaded;
    }

    public void setIsDocumentUploaded(Integer isDocumentUploaded) {
        this.isDocumentUploaded = isDocumentUploaded;
    }

    public Integer getIsAgreementUploaded() {
        return isAgreementUploaded;
    }

    public void setIsAgreementUploaded(Integer isAgreementUploaded) {
        this.isAgreementUploaded = isAgreementUploaded;
    }

    public String getIsMessage() {
        return isMessage;
    }

    public void setIsMessage(String isMessage) {
        this.isMessage = isMessage;
    }
}
