/*
 * Stand-in for Instabug's OkHttp logging interceptor (com.instabug.library:instabug-with-okhttp-interceptor,
 * not on Maven Central): passes every request on unchanged and records nothing.
 */
package com.instabug.library.okhttplogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class InstabugOkhttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
