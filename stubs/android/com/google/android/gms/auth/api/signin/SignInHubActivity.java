// Stand-in for play-services-auth's sign-in screen (Google sign-in stand-in, see the README): it
// shows no account chooser and returns at once what the sign-in intent holds, RESULT_OK with the
// account of this machine, or RESULT_CANCELED when none is set.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        boolean signedIn = request.hasExtra(GoogleSignIn.EXTRA_ACCOUNT);
        setResult(signedIn ? RESULT_OK : RESULT_CANCELED, new Intent().putExtras(request));
        finish();
    }
}
