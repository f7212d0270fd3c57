/*
 * Enumerates device data keys, each paired with a fixed string label that getIdType returns, for
 * example UID with UToken.
 */
package com.belmeno.mgpa.token;

public enum DeviceDataKey {
    Invalid("Invalid"),
    UID("UToken"),
    XID("XToken"),
    DEBUGID("DebugToken"),
    OAID("DeviceToken"),
    DeviceType("DeviceType");

    public String idType;

    private DeviceDataKey(String idType) {
        this.idType = idType;
    }

    public String getIdType() {
        return this.idType;
    }
}
