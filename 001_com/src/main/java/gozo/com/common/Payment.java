/*
 * Serializable payment request that carries type, method, amount and reference id as Integers,
 * together with GatewayDetails, Billing and a debug flag. Every value is set and read through
 * accessors with no validation.
 */
package gozo.com.common;

import java.io.Serializable;

public class Payment implements Serializable {
    private Integer paymentType;
    private GatewayDetails gatewayDetail;
    private Integer refId;
    /**
     * No unit or range is enforced on amount, and it stays null until set.
     */
    private Integer amount;
    private Integer method;
    /**
     * This starts false, but as a boxed Boolean it can be set to null. Its accessors are getDebug
     * and setDebug, so the bean property is debug.
     */
    private Boolean isDebug = false;
    private Billing billing;

    public GatewayDetails getGatewayDetail() {
        return gatewayDetail;
    }

    public void setGatewayDetail(GatewayDetails gatewayDetail) {
        this.gatewayDetail = gatewayDetail;
    }

    public Billing getBilling() {
        return billing;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    public Boolean getDebug() {
        return isDebug;
    }

    public void setDebug(Boolean debug) {
        isDebug = debug;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getMethod() {
        return method;
    }

    public void setMethod(Integer method) {
        this.method = method;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getRefId() {
        return refId;
    }

    public void setRefId(Integer refId) {
        this.refId = refId;
    }
}
