/*
 * Extends the Volley-based HttpVolleyClient with this app's request headers, a shared map of
 * upload parts, a connectivity check and handling for failed requests. The constructor reads the
 * session id and stores it, together with a fixed type value, in the inherited header map.
 * exceptionProcess turns a VolleyError into a maintenance screen, a toast or a full logout. logout
 * signs out of Google when that was the login provider, then restarts the app at the sign-in
 * screen.
 */
package com.cydetia.driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.velvavan.lib.http.DataPart;
import com.velvavan.lib.http.HttpVolleyClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.Activity.UnderMaintenanceActivity;
import com.cydetia.driver.account.SigninActivity;
import com.cydetia.driver.model.SessionManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class HttpDriverClient extends HttpVolleyClient
{
    private final Context context;
    private final SessionManager session;
    /**
     * Static, so every HttpDriverClient instance reads and writes one map. Putting under an
     * existing key replaces that part, and get_oFileData returns this same map.
     */
    private static final HashMap<String, DataPart> _oFileData = new HashMap<String, DataPart>();

    public HttpDriverClient(Context context)
    {
        super(context);
        this.context = context;
        session = new SessionManager(context);
        String sessionID = session.getSessionID();
        header.put("X-REST-TOKEN", sessionID);
	    header.put("X-REST-TYPE", "1");
    }

    /**
     * PNG is lossless, so the quality argument 0 is ignored and the full image is encoded.
     */
    public static byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public void set_oFileData(String sKey, DataPart oDatapart)
    {
        _oFileData.put(sKey, oDatapart);
    }

    public HashMap<String, DataPart> get_oFileData()
    {
        return _oFileData;
    }

    /**
     * This method checks for network for Connectivity for internet
     *
     * @return true if a network is connected or connecting
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }


    public void exceptionProcess(final VolleyError e,final Activity activity)
    {
        try{
            SessionManager session = new SessionManager(context);
            String sError = e.getMessage();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The 503 test comes before the class checks, so a 503 reply takes the maintenance
            // branch whatever VolleyError subclass carries it; users not logged in get the
            // maintenance screen, logged-in users only a toast.
            if (e.networkResponse != null && e.networkResponse.statusCode == 503)
            {
                // This reads the session field, while later branches use the SessionManager built
                // above from the same context.
                if(!this.session.isLogin()) {
                    Intent intent = new Intent(context, UnderMaintenanceActivity.class);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, "Server Under Maintenance", Toast.LENGTH_LONG).show();
                }
           }
            else if (e.getClass().getName().equalsIgnoreCase(ServerError.class.getName())) {
                Toast.makeText(context, "Unauhtorized Request", Toast.LENGTH_LONG).show();
                // SharedPreferences applies clear before any put in the same edit, so every
                // default preference is removed and only sentTokenToServer, set to false, remains.
                prefs.edit().putBoolean("sentTokenToServer", false).clear().apply();
                session.logoutUser();
                logout(session,activity);
            } else if (e.getClass().getName().equalsIgnoreCase(NetworkError.class.getName())) {
                //exception raise when receiving IOExceptionStream
                Toast.makeText(context, "Retry", Toast.LENGTH_LONG).show();
            } else if (e.getClass().getName().equalsIgnoreCase(AuthFailureError.class.getName())) {
                Toast.makeText(context, "Unauhtorized Request", Toast.LENGTH_LONG).show();
                prefs.edit().putBoolean("sentTokenToServer", false).clear().apply();
                session.logoutUser();
                logout(session,activity);
            } else {
                Toast.makeText(context, "Retry", Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception ex){
            GLogger.error(ex);
        }
    }
    public void logout(SessionManager session, Activity activity){
        if(session.getSocialLoginProvider() != null && session.getSocialLoginProvider().equalsIgnoreCase("Google")){
            logoutFromGoogle(activity);
        }
        session.logoutUser();
        Intent intent = new Intent(context, SigninActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack so Back cannot reach screens from the
        // old session; NEW_TASK is also required when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void logoutFromGoogle(Activity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestProfile()
                .requestEmail()
                .build();

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        // signOut runs asynchronously and the listener only logs; logout clears the session
        // without waiting for it.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d("TAG", "Google Logout!");
                    }
                });

    }
}
