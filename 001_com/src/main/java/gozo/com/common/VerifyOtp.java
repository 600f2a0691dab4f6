package gozo.com.common;

import gozo.com.util.DataParser;

/**
 * The reply to the login-by-OTP request; its data holds the OTP sent to the driver.
 */
public class VerifyOtp extends DataParser<Data> {
}
