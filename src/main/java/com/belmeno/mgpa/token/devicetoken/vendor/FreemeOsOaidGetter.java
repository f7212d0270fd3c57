/*
 * Binds the service handling android.service.action.msa inside package com.android.creator, set by
 * package alone because no class is named, then makes binder call 3 on IdsSupplier.
 */
package com.belmeno.mgpa.token.devicetoken.vendor;

import android.content.Context;

import com.belmeno.mgpa.token.devicetoken.IDeviceTokenGetter;

/** FreemeOS: the MSA service of the system creator package. */
public class FreemeOsOaidGetter extends OaidGetter {
    public FreemeOsOaidGetter(Context context, IDeviceTokenGetter getter) {
        super(context, getter);
    }

    @Override
    public void fetchOaid() {
        fromService(service("android.service.action.msa", "com.android.creator", null), "com.android.creator.IdsSupplier", 3);
    }
}
