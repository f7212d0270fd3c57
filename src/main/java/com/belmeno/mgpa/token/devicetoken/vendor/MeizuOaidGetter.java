/*
 * Queries the Flyme open-id provider with selection "oaid" and delivers the first row's value
 * column; an empty cursor reports OAID_GET_NULL.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** Meizu (Flyme): the open-id provider. */
public class MeizuOaidGetter extends OaidGetter {
    public MeizuOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromProvider("content://com.meizu.flyme.openidsdk/", "oaid", "value");
    }
}
