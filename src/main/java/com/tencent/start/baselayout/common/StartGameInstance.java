/*
 * Game session callbacks: the exit code, channel messages answered with a boolean, a web view
 * request with headers, and that web view's activity result.
 */
package com.tencent.start.baselayout.common;

import android.content.Intent;
import java.util.HashMap;

public interface StartGameInstance {
    void onGameExit(int code);
    boolean onChannelMessage(String message);
    void onStartWebView(String url, HashMap<String, String> headers);
    void onStartWebViewResult(int requestCode, int resultCode, Intent data);
}
