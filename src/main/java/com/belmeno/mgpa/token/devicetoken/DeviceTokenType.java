/*
 * Names the kinds of device identifier a token can be. Each constant's label is the same as its
 * own name and is returned by getIdType.
 */
package com.belmeno.mgpa.token.devicetoken;

public enum DeviceTokenType {
    UNKOWN("UNKOWN"),
    UDID("UDID"),
    OAID("OAID"),
    VAID("VAID"),
    AAID("AAID");

    public String idType;

    private DeviceTokenType(String idType) {
        this.idType = idType;
    }

    public String getIdType() {
        return this.idType;
    }
}
