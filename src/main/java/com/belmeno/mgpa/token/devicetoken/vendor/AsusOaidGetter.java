/*
 * Fetches the OAID from the ASUS supplementary device-id service: fromService binds the named
 * SupplementaryDIDService class and makes binder call 3 with no arguments, delivering its string
 * reply.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** ASUS: the supplementary device-id service. */
public class AsusOaidGetter extends OaidGetter {
    public AsusOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromService(service("com.asus.msa.action.ACCESS_DID", "com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"), "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3);
    }
}
