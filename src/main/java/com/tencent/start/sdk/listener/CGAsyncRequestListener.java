/*
 * Callback receiving either a bare failure or a parsed JSONObject.
 */
package com.tencent.start.sdk.listener;

import org.json.JSONObject;

public interface CGAsyncRequestListener {
    void onRequestFailed();
    void onRequestResult(JSONObject result);
}
