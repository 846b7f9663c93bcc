/*
 * OkHttp interceptor that passes every non-HTTPS request down the chain rewritten to HTTPS. HTTPS
 * requests pass through unchanged.
 */
package com.minovex.pp.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlSchemeModifier implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();
    if (!originalRequest.isHttps()) {
      Request newRequest = toHttps(originalRequest);
      return chain.proceed(newRequest);
    } else {
      return chain.proceed(originalRequest);
    }
  }

  Request toHttps(final Request originalRequest) {
    return originalRequest.newBuilder().url(
        originalRequest.url().toString().replace("http://", "https://")).build();
  }

  Request toHttp(final Request originalRequest) {
    return originalRequest.newBuilder().url(
        originalRequest.url().toString().replace("https://", "http://")).build();
  }
}
