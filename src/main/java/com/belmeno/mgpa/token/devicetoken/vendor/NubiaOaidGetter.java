/*
 * Queries the oaid path of the nubia identity provider with no selection and delivers the first
 * row's value column; an empty cursor reports OAID_GET_NULL.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** nubia: the identity provider. */
public class NubiaOaidGetter extends OaidGetter {
    public NubiaOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromProvider("content://cn.nubia.identity/identity/oaid", null, "value");
    }
}
