/*
 * The empty action makes service build a bare Intent with an explicit class, so the bind goes
 * straight to DeviceidService; binder call 1 returns the OAID.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** Lenovo and Motorola: the ZUI device-id service. */
public class LenovoOaidGetter extends OaidGetter {
    public LenovoOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromService(service("", "com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService"), "com.zui.deviceidservice.IDeviceidInterface", 1);
    }
}
