/*
 * Callback contract for the outcome of a request: onComplete receives the JSON response, and each
 * kind of failure, including the a.b and a.c types, has its own method.
 */
package com.tencent.tauth;

import f.n.i.l.a;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public interface IRequestListener {

    void onComplete(final JSONObject response);

    void onJSONException(final JSONException e);

    void onMalformedURLException(final MalformedURLException e);

    void onIOException(final IOException e);

    void onHttpStatusException(final a.b e);

    void onNetworkUnavailableException(final a.c e);

    void onSocketTimeoutException(SocketTimeoutException e);

    void onUnknowException(Exception e);
}
