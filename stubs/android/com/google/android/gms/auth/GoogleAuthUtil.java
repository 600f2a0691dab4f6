// Stand-in for play-services-auth's GoogleAuthUtil (Google sign-in stand-in, see the README). No
// Google server is asked: the token for an account is "stub-google-token:<email>", which the
// stubs/ server accepts for an account it knows.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static final String TOKEN_PREFIX = "stub-google-token:";

    private GoogleAuthUtil() {
    }

    /**
     * Gives the token for the account if it is the Google account set on this machine (system
     * property google.account), and throws GoogleAuthException("BadUsername") otherwise, as for an
     * account the device does not hold.
     */
    public static String getToken(Context context, Account account, String scope, Bundle extras)
            throws IOException, GoogleAuthException {
        String[] machineAccount = GoogleSignIn.machineAccount();
        if (account == null || machineAccount == null || !machineAccount[1].equals(account.name)) {
            throw new GoogleAuthException("BadUsername");
        }
        return TOKEN_PREFIX + account.name;
    }
}
