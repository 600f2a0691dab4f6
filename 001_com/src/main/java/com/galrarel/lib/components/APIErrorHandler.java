/*
 * Sorts out failed API calls: the constructor resolves the login activity from the name stored in
 * the app's meta-data under app.activity.login, and getRange maps an HTTP status code to a
 * success, client-error, server-error or unknown range.
 */
package com.galrarel.lib.components;

import android.app.Activity;
import android.content.Context;

import com.galrarel.lib.http.HttpStatusCodeRange;

import retrofit2.HttpException;

/**
 * Handles API Errors
 * Error Statuses and code for APIs
 */

public class APIErrorHandler{

    private Activity _loginActivity = null;
    private Context _context = null;

    public APIErrorHandler(Context context){
        String loginActivityName = ApplicationData.getLoginActivityName(context);
        _loginActivity = GUtil.getActivityInstance(loginActivityName);
    }

    public void execute(Throwable t) {
        // The argument must be an HttpException; any other Throwable makes this cast throw
        // ClassCastException.
        HttpException exception     = (HttpException)t;
    }

    public void networkError(){

    }

    public void forbiddenkError(){

    }

    public void unauthorizedError(){

    }

    public void serverError(){

    }

    /**
     * Get the HTTP code range  based on status code
     *
     * @param statusCode HTTP status code
     */
    public static HttpStatusCodeRange getRange(int statusCode) {
        // Each range is half-open: 200–299 success, 400–499 client, 500–599 server; for example
        // 404 gives CLIENT_ERROR_RANGE, while 302 or 100 falls through to UNKNOWN.
        if (statusCode < 200 || statusCode >= 300) {
            if (statusCode < 400 || statusCode >= 500) {
                if (statusCode < 500 || statusCode >= 600) {
                    return HttpStatusCodeRange.UNKNOWN;
                }
                return HttpStatusCodeRange.SERVER_ERROR_RANGE;
            }
            return HttpStatusCodeRange.CLIENT_ERROR_RANGE;
        }
        return HttpStatusCodeRange.SUCCESS_RANGE;
    }
}
