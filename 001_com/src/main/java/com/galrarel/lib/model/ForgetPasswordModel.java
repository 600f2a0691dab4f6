package com.galrarel.lib.model;

/**
 * The forgot-password request: the phone to send a code to, the code, and the new password for
 * the user.
 */
public class ForgetPasswordModel {

    private String phone;
    private String code;
    private String user_id;
    private String new_password;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
