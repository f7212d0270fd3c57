/*
 * Fills in OaidGetter's fetchOaid for Xiaomi devices by passing fromReflection the framework class
 * name com.android.id.impl.IdProviderImpl and the method name getOAID.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** Xiaomi and Black Shark: the framework's IdProviderImpl. */
public class XiaomiOaidGetter extends OaidGetter {
    public XiaomiOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromReflection("com.android.id.impl.IdProviderImpl", "getOAID");
    }
}
