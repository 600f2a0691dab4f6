// Stand-in for play-services-auth's GoogleSignInClient (Google sign-in stand-in, see the README).
// The sign-in intent already holds its outcome: the account of this machine (system property
// google.account) or, with none set, the status SIGN_IN_CANCELLED. SignInHubActivity, which the
// intent starts, hands it back as the activity result.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(context, SignInHubActivity.class);
        GoogleSignInAccount account = GoogleSignIn.machineSignInAccount(options);
        if (account != null) {
            intent.putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
            intent.putExtra(GoogleSignIn.EXTRA_STATUS, Status.RESULT_SUCCESS);
        } else {
            intent.putExtra(GoogleSignIn.EXTRA_STATUS, new Status(GoogleSignIn.SIGN_IN_CANCELLED));
        }
        return intent;
    }

    /** Forgets the signed-in account; the account of this machine stays set. */
    public Task<Void> signOut() {
        GoogleSignIn.forgetSignedInAccount();
        return Tasks.forResult(null);
    }
}
