package com.galrarel.lib.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the Retrofit services of the library. The base URL is the "app.baseURL" manifest
 * meta-data (ApplicationData.getBaseURL); service paths are relative to it. The services declare
 * their own X-REST-TOKEN / X-REST-TYPE headers.
 */
public class ServiceGenerator {

    /**
     * Write timeout in seconds, read when a service is created (raised for file uploads).
     */
    public static int writeTimeOut = 30;

    private static final int readTimeOut = 30;
    private static final int connectTimeOut = 30;

    /**
     * One client, so every service shares its connection pool and dispatcher.
     */
    private static OkHttpClient baseClient = null;

    public static <S> S createService(Class<S> serviceClass, Context context) {
        return createService(serviceClass, context, null);
    }

    /**
     * @param authToken when not null, sent as X-REST-TOKEN on every request of the service
     */
    public static <S> S createService(Class<S> serviceClass, Context context, final String authToken) {
        OkHttpClient.Builder builder = getBaseClient().newBuilder()
                .connectTimeout(connectTimeOut, TimeUnit.SECONDS)
                .readTimeout(readTimeOut, TimeUnit.SECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.SECONDS);
        if (authToken != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder().header("X-REST-TOKEN", authToken).build();
                    return chain.proceed(request);
                }
            });
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationData.getBaseURL(context))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                // Replies reach the screens on the main thread, as Retrofit does on Android; off
                // Android (a JVM host) it would answer on OkHttp's threads.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(serviceClass);
    }

    private static synchronized OkHttpClient getBaseClient() {
        if (baseClient == null) {
            baseClient = new OkHttpClient();
        }
        return baseClient;
    }
}
