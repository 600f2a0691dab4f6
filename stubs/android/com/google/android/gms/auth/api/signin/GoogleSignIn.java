// Stand-in for play-services-auth's GoogleSignIn (Google sign-in stand-in, see the README). The
// Google account "on this machine" is the one the system property google.account names, as
// "id,email,name" (for example "g-104,driver@example.com,Ravi Kumar"); unset, there is none and a
// sign-in comes back cancelled. GoogleSignInAccount and GoogleSignInOptions are the real classes
// of play-services-base.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignIn {

    /** The system property that names the Google account of this machine: "id,email,name". */
    public static final String ACCOUNT_PROPERTY = "google.account";

    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    static final String EXTRA_STATUS = "googleSignInStatus";
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED: the user left the account chooser. */
    static final int SIGN_IN_CANCELLED = 12501;

    private static volatile GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** The account of the last successful sign-in, or null once signed out. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /** Fails with ApiException carrying the sign-in status when no account came back. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInResult result = resultFromIntent(data);
        if (result.getSignInAccount() == null) {
            return Tasks.forException(new ApiException(result.getStatus()));
        }
        return Tasks.forResult(result.getSignInAccount());
    }

    /** Stand-in helper (Auth.GoogleSignInApi): the result that the sign-in activity put in data. */
    public static GoogleSignInResult resultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
        }
        GoogleSignInAccount account = data.getParcelableExtra(EXTRA_ACCOUNT);
        Status status = data.getParcelableExtra(EXTRA_STATUS);
        if (status == null) {
            status = Status.RESULT_INTERNAL_ERROR;
        }
        if (account == null || !status.isSuccess()) {
            return new GoogleSignInResult(null, status);
        }
        lastSignedInAccount = account;
        return new GoogleSignInResult(account, status);
    }

    /** Stand-in helper: {id, email, name} of the account that google.account names, or null. */
    public static String[] machineAccount() {
        String setting = System.getProperty(ACCOUNT_PROPERTY);
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",", 3);
        if (parts.length < 2 || parts[0].trim().isEmpty() || parts[1].trim().isEmpty()) {
            return null;
        }
        return new String[]{parts[0].trim(), parts[1].trim(), parts.length > 2 ? parts[2].trim() : ""};
    }

    /** The account of this machine as a signed-in account with the scopes the options ask for. */
    static GoogleSignInAccount machineSignInAccount(GoogleSignInOptions options) {
        String[] account = machineAccount();
        if (account == null) {
            return null;
        }
        String name = account[2].isEmpty() ? null : account[2];
        String givenName = name;
        String familyName = null;
        if (name != null && name.indexOf(' ') > 0) {
            givenName = name.substring(0, name.indexOf(' '));
            familyName = name.substring(name.indexOf(' ') + 1);
        }
        HashSet<Scope> scopes = new HashSet<>(options.getScopes());
        // play-services-base's factory: (id, idToken, email, displayName, givenName, familyName,
        // photoUrl, expirationTimeSecs, obfuscatedIdentifier, grantedScopes)
        return GoogleSignInAccount.zab(account[0], null, account[1], name, givenName, familyName,
                null, System.currentTimeMillis() / 1000 + 3600, account[0], scopes);
    }

    static void forgetSignedInAccount() {
        lastSignedInAccount = null;
    }
}
