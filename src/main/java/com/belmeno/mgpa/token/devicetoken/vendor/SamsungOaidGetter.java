/*
 * Fills in OaidGetter's fetchOaid for Samsung devices by handing fromService a service description
 * built from the Samsung device-id service's package and class, together with its interface name.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** Samsung: the device-id service. */
public class SamsungOaidGetter extends OaidGetter {
    public SamsungOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromService(service("", "com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"), "com.samsung.android.deviceidservice.IDeviceIdService", 1);
    }
}
