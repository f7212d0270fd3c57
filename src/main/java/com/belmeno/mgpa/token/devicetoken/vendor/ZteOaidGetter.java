/*
 * Fills in OaidGetter's fetchOaid through fromService, using a service description built from the
 * MSA bind action, package and service class, together with the MsaIdInterface name.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** ZTE and unknown vendors: the MSA alliance service. */
public class ZteOaidGetter extends OaidGetter {
    public ZteOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromService(service("com.bun.msa.action.bindto.service", "com.mdid.msa", "com.mdid.msa.service.MsaIdService"), "com.bun.lib.MsaIdInterface", 3);
    }
}
