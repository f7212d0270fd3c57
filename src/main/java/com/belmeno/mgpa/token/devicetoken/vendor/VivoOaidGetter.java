/*
 * Fills in OaidGetter's fetchOaid for vivo devices by passing fromProvider the vivo id provider's
 * content URI, a null argument and the key "value".
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** vivo: the system id provider. */
public class VivoOaidGetter extends OaidGetter {
    public VivoOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromProvider("content://com.vivo.vms.IdProvider/IdentifierId/OAID", null, "value");
    }
}
