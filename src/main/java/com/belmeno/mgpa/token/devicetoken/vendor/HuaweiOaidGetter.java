/*
 * Binds whichever service in com.huawei.hwid handles the OPENIDS_SERVICE action, then makes binder
 * call 1 with no arguments on OpenDeviceIdentifierService; the string reply is the OAID.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** Huawei and Honor: the HMS open-device-id service. */
public class HuaweiOaidGetter extends OaidGetter {
    public HuaweiOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromService(service("com.uodis.opendevice.OPENIDS_SERVICE", "com.huawei.hwid", null), "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1);
    }
}
