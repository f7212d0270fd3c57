/*
 * Holds the result of one token lookup in public mutable fields: the identifier type, the result
 * code and the returned string.
 */
package com.belmeno.mgpa.token.devicetoken;

public class DeviceTokenInfo {
    public DeviceTokenType type;
    public DeviceTokenResult result;
    public String value;

    public DeviceTokenInfo(DeviceTokenType type, DeviceTokenResult result, String value) {
        this.type = type;
        this.result = result;
        this.value = value;
    }
}
