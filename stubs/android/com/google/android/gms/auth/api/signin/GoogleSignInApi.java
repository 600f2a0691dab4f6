// Stand-in for play-services-auth's GoogleSignInApi (Google sign-in stand-in, see the README).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
