/*
 * Declares the conapp user calls as Retrofit methods. Sign-up and password change post a request
 * model and parse the reply into a ReturnSet. Sign-in instead returns the raw okhttp ResponseBody,
 * so its caller must read, parse and close that body itself.
 */
package com.galrarel.lib.service.consumer;

import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.models.User.ChangePassword.RequestChangePassword;
import com.galrarel.lib.models.User.ChangePassword.ResponseChangePassword;
import com.galrarel.lib.models.User.SignInSignUp.RequestSignIn;
import com.galrarel.lib.models.User.SignInSignUp.RequestSignUp;
import com.galrarel.lib.models.User.SignInSignUp.ResponseSignUp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {

    @POST("conapp/users/signUp")
    Call<ReturnSet<ResponseSignUp>> signUp(@Body RequestSignUp request);

    @POST("conapp/users/signIn")
    Call<ResponseBody> signIn(@Body RequestSignIn request);

    @POST("conapp/users/changePassword")
    Call<ReturnSet<ResponseChangePassword>> changePassword(@Body RequestChangePassword request);
}
