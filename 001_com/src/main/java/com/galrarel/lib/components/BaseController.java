package com.galrarel.lib.components;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Request;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base Controller to support Controller request
 */
public abstract class BaseController {
    protected Context _context = null;
    protected String _methodName  = null;
    protected Object object = null;
    protected String requestJson = null;
    protected boolean isAsync  = true;

    protected BaseController instance  = null;

    public BaseController(Context context) {
        SessionManager.getInstance(context);
        _context = context;
        // The enqueue callback calls back through this reference to reach the controller.
        instance = this;
    }

    /**
     * Create a controller instance of the given class
     * @param context Context
     * @param model Controller class
     */
    public static<T extends BaseController> T getInstance(Context context, Class<T> model) {
        try {
            GLogger.getInstance(context);
            // The subclass needs a public constructor taking exactly one Context. Otherwise the
            // failure is logged and null is returned.
            return model.getConstructor(Context.class).newInstance(context);
        }
        catch(Exception e){
            GLogger.error(e, model);
        }
        return  null;
    }

    public static <T> T ResponseBodyToJSON(T object, Class<T> classOfT) {
        try {
            Gson gson = new Gson();
            JSONObject jsonData = new JSONObject((gson.toJson(object)));
            Object json_body = gson.fromJson(jsonData.toString(), (Type) classOfT);
            // wrap lets a primitive class such as int.class cast through Integer. Returns null
            // when JSON parsing fails.
            return Primitives.wrap(classOfT).cast(json_body);
        }
        catch (JSONException err){
            GLogger.getInstance();
            GLogger.debug(err);
        }
        return null;
    }

    /**
     * API Process Mode
     */
    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean async) {
        isAsync = async;
    }

    public void triggerOnComplete(Activity activity, String methodName){
        // Each overload only stores a target and a method name; the last call replaces the earlier
        // one, and triggerMethod invokes that method on the stored object.
        _methodName = methodName;
        object = activity;
    }

    public void triggerOnComplete(Object action, String methodName){
        _methodName = methodName;
        object = action;
    }

    public void triggerOnComplete(Context context, String methodName){
        _methodName = methodName;
        object = context;
    }

    /**
     * Note: Use triggerMethod(Object[]) instead
     * @param params params
     * @param classes classes
     * @throws Exception Exception
     */
    @Deprecated
    public Object triggerMethod(Class[] classes, Object[] params) throws Exception {
        return GUtil.executeMethod(object, _methodName, classes, params);
    }

    /**
     * The form the controllers call with one reply value, e.g. triggerMethod(new Class[]{String.class},
     * json): the handler gets that value alone (through the varargs form it would get the Class[] too).
     */
    public Object triggerMethod(Class[] classes, Object param) throws Exception {
        return GUtil.executeMethod(object, _methodName, new Object[]{param});
    }

    public Object triggerMethod(Object... params) throws Exception {
        return GUtil.executeMethod(object, _methodName, params);
    }

    public<T> Object triggerMethod(Call<T> call, Response<T> response, Throwable throwable) throws Exception {
        Object[] params = new Object[]{call, response, throwable};
        return GUtil.executeMethod(object, _methodName, params);
    }

    private String _callMethod = null;
    /**
     * Common function to handle the call method
     * Used within the controllers
     *
     * @param call Call<T>
     * @param callMethod Method
     * @param <T> T
     */
    public <T> void process(Call<T> call, String callMethod) {
        // _callMethod is one field per controller; each async callback sets it back to its own
        // handler before calling it.
        _callMethod = callMethod;
        if(this.isAsync){
            async(call, callMethod);
        }
        else{
            // The synchronous path blocks the calling thread. If execute throws, response stays
            // null and the handler gets (call, null, e).
            Response<T> response = null;
            try {
                response = call.execute();
                callMethod(call, response, null);
            } catch (Exception e) {
                callMethod(call, response, e);
            }
        }
    }

    /**
     * The form the controllers call with the type of the ReturnSet's data, e.g.
     * this.<JsonObject>process(call, "handler"). The empty varargs only keep its erasure apart
     * from process(Call, String).
     */
    public <T> void process(Call<ReturnSet<T>> call, String callMethod, Object... none) {
        this.<ReturnSet<T>>process(call, callMethod);
    }

    public<T> void callMethod(Call<T> call, Response<?> response, Throwable throwable){
        Object[] params = new Object[]{call, response, throwable};
        try {
            // The handler is looked up on this controller by name and receives (call, response,
            // throwable). Anything it throws is logged, not propagated.
            GUtil.executeMethod(BaseController.this, _callMethod, params);
        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    public<T> void async(Call<T> call, final String callMethod){
        if(call.request() != null) {
            GLogger.debug(GUtil.getRequestJSON(call.request()));
        }
        this._callMethod = callMethod;
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                GLogger.debug(GUtil.getResponseJSON(response));
                instance._callMethod = callMethod;
                instance.callMethod(call, response, null);
            }

            @Override
            public void onFailure(Call<T> call, Throwable throwable) {
                GLogger.error(throwable);
                // On failure the handler gets a null response, and the call is cancelled only
                // after the handler returns.
                instance._callMethod = callMethod;
                instance.callMethod(call, null, throwable);
                call.cancel();
            }
        });
    }

    /**
     * When the HTTP Request was unsuccessful
     * Handles the errors
     *
     * @param throwable Throwable
     */
    public void handleError(Throwable throwable) {
        APIErrorHandler handler = new APIErrorHandler(_context);
        handler.execute(throwable);
    }

    public static String requestBodyToString(Request request){
        try {
            // Builds a separate Request so the body is written into a buffer and read as UTF-8. An
            // IOException returns fixed placeholder text instead of throwing.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            if (copy.body() == null) {
                return "";
            }
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }
}
