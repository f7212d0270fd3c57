package com.belmeno.mgpa.token.devicetoken;

/**
 * vendor type supported
 */
public enum VendorType {
    /**
     * Auto-detection yields UNSUPPORT when no vendor check matches, and getOAID then falls back to
     * the ZTE getter.
     */
    UNSUPPORT("unsupport"),

    // for honor and huawei
    HUAWEI("huawei"),
    HONOR("honor"),

    // for xiaomi & blackshark
    XIAOMI("xiaomi"),
    BLACKSHARK("blackshark"),

    VIVO("vivo"),

    // for oppo & oneplus & realme
    OPPO("oppo"),
    ONEPLUS("oneplus"),
    REALME("realme"),

    MOTOROLA("motorola"),
    LENOVO("lenovo"),
    ASUS("asus"),
    SAMSUNG("samsung"),
    MEIZU("meizu"),
    NUBIA("nubia"),
    ZTE("zte"),
    FREEMEOS("freemeos")

    ;

    public String vendorName;

    VendorType(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorName() {
        return this.vendorName;
    }
}
