/*
 * Every createService call builds a fresh OkHttp client and Retrofit instance, so a change to the
 * property applies to clients made afterwards but not to existing ones. All clients share one Gson
 * that uses snake_case field names and one executor that posts callbacks to the main looper. The
 * S3 client and the authenticated client differ only in whether an interceptor is passed.
 */
package com.norvirex.norvirex.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the app. The server's base URL is a setting: the system property
 * "norvirex.api.url" (it must end with "/", as the endpoint paths are relative), read when a client
 * is created.
 */
public class ServiceGenerator {

    public static final String API_URL_PROPERTY = "norvirex.api.url";
    public static final String DEFAULT_API_URL = "http://localhost:8080/api/v1/";

    // Request bodies go out under the server's snake_case keys, the style BaseResponse reads.
    private static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    // Callbacks run on the main thread, where the screens handle them.
    private static final Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            // A new Handler is made for each command; every one of them is bound to the main
            // looper, so callbacks always run on the main thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * The property is read on every call, so setting it before a client is created is enough.
     * Retrofit's baseUrl rejects a URL with a path that does not end in "/".
     */
    public static String getBaseUrl() {
        return System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
    }

    public static <S> S createService(Class<S> serviceClass) {
        // With no interceptor, requests go out without the Accept header that
        // RequestHeaderInterceptor adds.
        return createService(serviceClass, null);
    }

    public static <S> S createService(Class<S> serviceClass, Interceptor interceptor) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // A null interceptor is allowed and is simply skipped.
        if (interceptor != null) {
            httpClient.addInterceptor(interceptor);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(httpClient.build())
                .callbackExecutor(mainThread)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(serviceClass);
    }
}
