// Stand-in for play-services-auth's GoogleAuthException (Google sign-in stand-in, see the README):
// thrown by GoogleAuthUtil.getToken when it cannot give a token.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
