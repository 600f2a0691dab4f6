/*
 * Binds a JSON object with keys such as adm_id and adm_role through Gson. Each @SerializedName
 * gives the JSON key for one private field, so Java names can change freely while the keys must
 * stay exact. Gson fills the fields by reflection with no conversion or checks, and plain getters
 * and setters then read and replace them. Keys missing from the JSON leave their field null.
 */
package com.galrarel.lib.model.ops.sessionValidate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The implicit no-argument constructor is what Gson uses, and it leaves every field null until
 * deserialization or a setter fills it.
 */
public class Data {

    @SerializedName("adm_id")
    @Expose
    private String admId;

    @SerializedName("adm_pru_id")
    @Expose
    private String admPruId;
    @SerializedName("adm_fname")
    @Expose
    private String admFname;
    @SerializedName("adm_lname")
    @Expose
    private String admLname;
    @SerializedName("adm_user")
    @Expose
    private String admUser;
    @SerializedName("gozen")
    @Expose
    private String gozen;
    @SerializedName("adm_email")
    @Expose
    private String admEmail;
    @SerializedName("adm_passwd")
    @Expose
    private String admPasswd;
    /**
     * Values here are typed String, so a JSON number such as 3 arrives as the text "3" and callers
     * must parse it before any arithmetic or numeric comparison.
     */
    @SerializedName("adm_attempt")
    @Expose
    private String admAttempt;
    /**
     * Typed Object, so Gson picks the Java type from the JSON: a string becomes String, a number
     * Double, an array ArrayList and an object a map, while JSON null leaves it null. Callers must
     * check the runtime type before casting.
     */
    @SerializedName("adm_teams")
    @Expose
    private Object admTeams;
    @SerializedName("adm_role")
    @Expose
    private String admRole;

    @SerializedName("adm_region")
    @Expose
    private String admRegion;
    @SerializedName("adm_chk_local")
    @Expose
    private String admChkLocal;
    @SerializedName("adm_last_login")
    @Expose
    private String admLastLogin;
    @SerializedName("adm_created_at")
    @Expose
    private String admCreatedAt;
    @SerializedName("adm_last_password_change")
    @Expose
    private String admLastPasswordChange;
    @SerializedName("adm_active")
    @Expose
    private String admActive;
    @SerializedName("adm_log")
    @Expose
    private String admLog;
    /**
     * Also Object, with the same runtime-type rules as admTeams; the same holds for
     * admDailerPassword below.
     */
    @SerializedName("adm_dailer_username")
    @Expose
    private Object admDailerUsername;
    @SerializedName("adm_dailer_password")
    @Expose
    private Object admDailerPassword;
    @SerializedName("adm_opps_app_access")
    @Expose
    private String admOppsAppAccess;
    @SerializedName("adm_phone")
    @Expose
    private String admPhone;


    /**
     * Getters hand back the stored value as is; null means the key was absent, was JSON null, or
     * was never set.
     */
    public String getAdmId() {
        return admId;
    }

    /**
     * Setters replace the value with no validation. Null is accepted and, with Gson's default
     * settings, drops the key from any later serialization.
     */
    public void setAdmId(String admId) {
        this.admId = admId;
    }

    public String getAdmPruId() {
        return admPruId;
    }

    public void setAdmPruId(String admPruId) {
        this.admPruId = admPruId;
    }

    public String getAdmFname() {
        return admFname;
    }

    public void setAdmFname(String admFname) {
        this.admFname = admFname;
    }

    public String getAdmLname() {
        return admLname;
    }

    public void setAdmLname(String admLname) {
        this.admLname = admLname;
    }

    public String getAdmUser() {
        return admUser;
    }

    public void setAdmUser(String admUser) {
        this.admUser = admUser;
    }

    public String getGozen() {
        return gozen;
    }

    public void setGozen(String gozen) {
        this.gozen = gozen;
    }

    public String getAdmEmail() {
        return admEmail;
    }

    public void setAdmEmail(String admEmail) {
        this.admEmail = admEmail;
    }

    public String getAdmPasswd() {
        return admPasswd;
    }

    public void setAdmPasswd(String admPasswd) {
        this.admPasswd = admPasswd;
    }

    public String getAdmAttempt() {
        return admAttempt;
    }

    public void setAdmAttempt(String admAttempt) {
        this.admAttempt = admAttempt;
    }

    /**
     * Returns whatever type Gson built for adm_teams; see the field for the possible types.
     */
    public Object getAdmTeams() {
        return admTeams;
    }

    public void setAdmTeams(Object admTeams) {
        this.admTeams = admTeams;
    }

    public String getAdmRole() {
        return admRole;
    }

    public void setAdmRole(String admRole) {
        this.admRole = admRole;
    }


    public String getAdmRegion() {
        return admRegion;
    }

    public void setAdmRegion(String admRegion) {
        this.admRegion = admRegion;
    }

    public String getAdmChkLocal() {
        return admChkLocal;
    }

    public void setAdmChkLocal(String admChkLocal) {
        this.admChkLocal = admChkLocal;
    }

    public String getAdmLastLogin() {
        return admLastLogin;
    }

    public void setAdmLastLogin(String admLastLogin) {
        this.admLastLogin = admLastLogin;
    }

    public String getAdmCreatedAt() {
        return admCreatedAt;
    }

    public void setAdmCreatedAt(String admCreatedAt) {
        this.admCreatedAt = admCreatedAt;
    }

    public String getAdmLastPasswordChange() {
        return admLastPasswordChange;
    }

    public void setAdmLastPasswordChange(String admLastPasswordChange) {
        this.admLastPasswordChange = admLastPasswordChange;
    }

    public String getAdmActive() {
        return admActive;
    }

    public void setAdmActive(String admActive) {
        this.admActive = admActive;
    }

    public String getAdmLog() {
        return admLog;
    }

    public void setAdmLog(String admLog) {
        this.admLog = admLog;
    }

    public Object getAdmDailerUsername() {
        return admDailerUsername;
    }

    public void setAdmDailerUsername(Object admDailerUsername) {
        this.admDailerUsername = admDailerUsername;
    }

    public Object getAdmDailerPassword() {
        return admDailerPassword;
    }

    public void setAdmDailerPassword(Object admDailerPassword) {
        this.admDailerPassword = admDailerPassword;
    }

    public String getAdmOppsAppAccess() {
        return admOppsAppAccess;
    }

    public void setAdmOppsAppAccess(String admOppsAppAccess) {
        this.admOppsAppAccess = admOppsAppAccess;
    }

    public String getAdmPhone() {
        return admPhone;
    }

    public void setAdmPhone(String admPhone) {
        this.admPhone = admPhone;
    }
}
