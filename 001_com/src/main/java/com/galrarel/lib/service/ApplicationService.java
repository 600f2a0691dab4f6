/*
 * Declares three Retrofit calls: sign-up, version check and password change. Each returns a Call
 * whose reply is parsed into a ReturnSet. Sign-up and password change post their request model as
 * the body. The version check is a GET whose only input is the data query string, and it sends no
 * headers.
 */
package com.galrarel.lib.service;

import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.models.User.ChangePassword.RequestChangePassword;
import com.galrarel.lib.models.User.ChangePassword.ResponseChangePassword;
import com.galrarel.lib.models.User.SignInSignUp.RequestSignUp;
import com.galrarel.lib.models.User.SignInSignUp.ResponseSignUp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApplicationService {

    @POST("conapp/users/signUp")
    Call<ReturnSet<ResponseSignUp>> signUp(@Body RequestSignUp request);

    @GET("driver/users/validateversion")
    Call<ReturnSet<String>> versionCheck(@Query("data") String data);

    @POST("conapp/users/changePassword")
    Call<ReturnSet<ResponseChangePassword>> changePassword(@Body RequestChangePassword request);
}
