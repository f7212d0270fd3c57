/*
 * Receives a game's request to visit a URL, with headers and a flag saying whether there are any.
 */
package com.tencent.start.baselayout.common;

import java.util.HashMap;

public interface StartGameChannelCallback {
    void onGameRequestVisitWebsite(String url, HashMap<String, String> headers, boolean hasHeaders);
}
