/*
 * Holds the state of one signed-in session: user id, password, auth method, client address, two
 * tokens, three timestamps and an optional entity model of type T. Each field has a plain getter
 * and setter. The full-name, email and contact-number accessors read through the entity model's
 * profile and return an empty string when no model is set.
 */
package com.galrarel.lib.model;

import com.galrarel.lib.components.EntityModel;
import com.galrarel.lib.components.GUtil;

import java.util.Date;

public class SessionUser<T extends EntityModel> {

    /**
     * These are the values for authType, which starts at AUTH_GOOGLE until setAuthType changes it.
     */
    public static final int AUTH_GOZO = 1;
    public static final int AUTH_GOOGLE = 2;
    public static final int AUTH_FACEBOOK = 3;

    private String userId = "";
    private String password = "";
    private int authType = AUTH_GOOGLE;
    private String ipAddress = "";
    private T entityModel = null;
    /**
     * The tokens and the three dates start null, unlike the string fields above, which start
     * empty.
     */
    private String authToken = null;
    private String gcmToken = null;
    private Date loginTime = null;
    private Date lastValidateTime = null;
    private Date validityTime = null;

    public String getUserId() {
        return GUtil.defaultIfNull(userId, "");
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * Accepts any int, since nothing here checks it against the three AUTH_ constants.
     */
    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public T getEntityModel() {
        return entityModel;
    }

    public void setEntityModel(T entityModel) {
        this.entityModel = entityModel;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public Date getLastValidateTime() {
        return lastValidateTime;
    }

    public void setLastValidateTime(Date lastValidateTime) {
        this.lastValidateTime = lastValidateTime;
    }

    public Date getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(Date validityTime) {
        this.validityTime = validityTime;
    }

    public String getFullName() {
        // Returns the empty fallback only when no entity model is set; otherwise the name comes
        // from the model's profile.
        return entityModel != null ? entityModel.getProfile().getName() : "";
    }

    public String getEmailId() {
        return entityModel != null ? entityModel.getProfile().getEmail() : "";
    }

    public String getContactNumber() {
        // Walks from profile to primary contact, so both must exist whenever an entity model is
        // set.
        return entityModel != null ? entityModel.getProfile().getPrimaryContact().getNumber() : "";
    }
}
