package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** OPPO, realme and OnePlus: the HeyTap open-id service, asked for the "OUID" of this package. */
public class OppoOaidGetter extends OaidGetter {
    public OppoOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromService(service("action.com.heytap.openid.OPEN_ID_SERVICE", "com.heytap.openid", "com.heytap.openid.IdentifyService"), "com.heytap.openid.IOpenID", 1, context.getPackageName(), "", "OUID");
    }
}
