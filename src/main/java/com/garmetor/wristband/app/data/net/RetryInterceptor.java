/*
 * Re-sends a request through the OkHttp chain until a successful response arrives or maxRetry
 * retries are used up, and returns the last response either way. With maxRetry 2, a request that
 * keeps failing is sent three times.
 */
package com.garmetor.wristband.app.data.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    private int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retryNum = 0;
        Response response = chain.proceed(request);
        while (response == null || !response.isSuccessful()) {
            // A maxRetry of zero or less means the first response is returned without any retry.
            if (maxRetry <= retryNum) {
                break;
            }
            retryNum++;
            Log.e("RetryInterceptor", "retryNum=" + retryNum);
            if (response != null) {
                // The failed response is closed before proceeding again, so its connection and
                // body are released.
                response.close();
            }
            response = chain.proceed(request);
        }
        return response;
    }

}
