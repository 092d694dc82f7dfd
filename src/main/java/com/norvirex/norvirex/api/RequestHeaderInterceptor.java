/*
 * An OkHttp interceptor that rebuilds each outgoing request with one extra header and passes it
 * down the chain.
 */
package com.norvirex.norvirex.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every request of the authenticated client carries: the endpoints pass the
 * device id and the session themselves, and the server answers in JSON.
 */
public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Accept header already set instead of adding a second one, and
        // keeps the rest of the request as built.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
