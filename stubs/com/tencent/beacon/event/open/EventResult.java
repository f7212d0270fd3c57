// Stand-in for the Beacon report SDK's EventResult: the outcome of one report call.
package com.tencent.beacon.event.open;

public final class EventResult {
    public final int errorCode;
    public final String errMsg;

    public EventResult(int errorCode, String errMsg) {
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }
}
