// Stand-in for the OAID SDK's callback (com.tencent.oaid.sdk.callback): the answer of an OAID query.
package com.tencent.oaid.sdk.callback;

public interface OaidCallback {
    void onResult(boolean isEnable, String aaid, String oaid);
}
