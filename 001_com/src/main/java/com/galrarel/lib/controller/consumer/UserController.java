/*
 * Sends a sign-up request and passes the server's result to the base controller's callback. signUp
 * builds the Retrofit call and hands it to process along with the name "signUpResponse". On a
 * successful body, signUpResponse extracts the ResponseSignUp and passes it through triggerMethod.
 */
package com.galrarel.lib.controller.consumer;

import android.content.Context;

import com.galrarel.lib.components.BaseController;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.ReturnSet;
import com.galrarel.lib.components.ServiceGenerator;
import com.galrarel.lib.models.User.SignInSignUp.RequestSignUp;
import com.galrarel.lib.models.User.SignInSignUp.ResponseSignUp;
import com.galrarel.lib.service.consumer.UserService;

import java.lang.reflect.Method;

import retrofit2.Call;
import retrofit2.Response;

public class UserController extends BaseController {

    private final Method _method = null;
    public UserController(Context context){
        super(context);
    }

    public void signUp(RequestSignUp requestSignUp){
        Call<ReturnSet<ResponseSignUp>> call = ServiceGenerator.createService(UserService.class,_context,null).signUp(requestSignUp);
        // The async flag is turned off before process runs this call.
        setAsync(false);
        GLogger.getInstance();
        GLogger.debug(requestSignUp);
        // The name string must match signUpResponse below.
        process(call, "signUpResponse");
    }

    public <T> void signUpResponse(Call<ReturnSet<ResponseSignUp>> call, Response<ReturnSet<ResponseSignUp>> responseSets, Throwable throwable) throws Exception {
        if(responseSets.body().isSuccess()){
            ResponseSignUp responseSignUp = responseSets.body().getData();
            // The single-element Class array declares the callback's parameter type as
            // ResponseSignUp, matching the value passed with it.
            triggerMethod(new Class[]{ResponseSignUp.class}, new Object[]{responseSignUp});
        }
    }
}
