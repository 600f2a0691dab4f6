/*
 * Plain serializable holder of seven strings, each with one getter and one setter and no checks.
 * Every field is null until its setter runs, so code that builds a request from it must handle
 * missing values.
 */
package com.cydetia.driver.model;

import java.io.Serializable;

/**
 * The Google account details a social login or link request is built from.
 */
public class GoogleAccountInfo implements Serializable {
    private String displayName;
    private String givenName;
    private String familyName;
    private String email;
    /**
     * The account id is kept as text, not as a number.
     */
    private String id;
    /**
     * acctoken is stored exactly as given; nothing here formats, checks or clears it.
     */
    private String acctoken;
    /**
     * grantedScopes holds all scopes in one string, not as a list.
     */
    private String grantedScopes;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcctoken() {
        return acctoken;
    }

    public void setAcctoken(String acctoken) {
        this.acctoken = acctoken;
    }

    public String getGrantedScopes() {
        return grantedScopes;
    }

    public void setGrantedScopes(String grantedScopes) {
        this.grantedScopes = grantedScopes;
    }
}
