/*
 * GET and POST calls, each with a header string and connect and read timeouts, returning a Pair.
 */
package com.tencent.start.sdk;

import android.util.Pair;

public interface StartHttpRequestInterface {
    Pair get(String url, String header, int connectTimeout, int readTimeout);
    Pair post(String url, String header, String body, String contentType, int connectTimeout, int readTimeout);
}
