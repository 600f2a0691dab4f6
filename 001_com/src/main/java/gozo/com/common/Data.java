/*
 * Holds one login OTP for Gson mapping.
 */
package gozo.com.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data{

   	/**
   	 * Gson maps this field to the key loginOtp and keeps it when Expose filtering is on.
   	 */
   	@SerializedName("loginOtp")
	@Expose
	private Integer loginOtp;

	public Integer getLoginOtp() {
		return loginOtp;
	}

	public void setLoginOtp(Integer loginOtp) {
		this.loginOtp = loginOtp;
	}
}
