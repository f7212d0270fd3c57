/*
 * Lists the outcomes of a device token lookup, each with a numeric code. Zero means SUCCESS, and
 * every other state is negative. getStrCode returns the same code as text, for example "-10" for
 * CONTEXT_IS_NULL.
 */
package com.belmeno.mgpa.token.devicetoken;

public enum DeviceTokenResult {
    SUCCESS(0),
    PLATFORM_NOT_SUPPORT(-1),
    WAITING_TO_GET(-2),

    // for general exception
    GETTER_IS_NULL(-9),
    CONTEXT_IS_NULL(-10),
    OAID_GET_NULL(-11),
    VENDOR_NOT_SUPPORT(-12),
    CLOUD_IS_CLOSE(-13),
    OAID_GET_EXCEPTION(-14),

    OAID_SERVICE_BIND_FAILED(-15),
    OAID_SERVICE_BIND_EXCEPTION(-16),
    ;

    public int code;

    DeviceTokenResult(int code) {
        this.code = code;

    }

    public int getCode() {
        return this.code;
    }

    public String getStrCode() {
        return String.valueOf(this.code);
    }

}
