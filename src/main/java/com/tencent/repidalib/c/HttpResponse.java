package com.tencent.repidalib.c;

import java.util.Map;

/**
 * Result of HttpRequester.execute: the HTTP status (0 when none came), the library's result code
 * (0 for success, negative for the failure class HttpRequester picked) with its message, and the
 * headers and body of the response.
 */
public class HttpResponse {
    public int statusCode;
    public String errorMessage;
    public int resultCode;
    public Map<String, String> headers;
    public byte[] body;

    public HttpResponse(int statusCode, String errorMessage, int resultCode) {
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
        this.resultCode = resultCode;
    }
}
