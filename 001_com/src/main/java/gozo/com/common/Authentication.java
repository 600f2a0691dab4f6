/*
 * Adds the social-login fields on top of everything inherited from Driver in this package, so one
 * object shape serves as both request and reply. Every field is a plain stored value with no
 * checks. Several fields, such as userName, accessToken and identifier, have setters only, so this
 * class writes them but never reads them back.
 */
package gozo.com.common;

/**
 * The social-login request (provider, token, account id and device) and its reply, which is the same
 * driver shape as Driver.
 */
public class Authentication extends Driver {
    private String userName;
    private String password;
    private String accessToken;
    /**
     * Stored as given; nothing here limits it to particular provider names.
     */
    private String provider;
    private String grantedScopes;
    private String identifier;
    private String email;
    private String familyName;
    private String displayName;
    private String givenName;
    /**
     * This is the Device type from the same package, which holds a unique id, version, OS version,
     * name and token.
     */
    private Device device;
    /**
     * These are primitive booleans with no setters in this class. They read false until filled
     * some other way, and isMultiplelogin() and isMulti() return them as stored.
     */
    private boolean isMultiplelogin;
    private boolean isMulti;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getGrantedScopes() {
        return grantedScopes;
    }

    public void setGrantedScopes(String grantedScopes) {
        this.grantedScopes = grantedScopes;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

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

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isMultiplelogin() {
        return isMultiplelogin;
    }

    public boolean isMulti() {
        return isMulti;
    }
}
