// Stand-in for the Beacon SDK's static event entry (com.tencent.beacon.event.UserAction), which the
// network SDK's Reporter loads by name: only the members it calls. The device id is the Qimei of
// the Beacon stand-in's start; events are handed on to the Beacon stand-in (BeaconReport), where
// they are kept and can be read back.
package com.tencent.beacon.event;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.qimei.sdk.Qimei;

import java.util.Map;

public final class UserAction {
    private UserAction() {
    }

    /** Null until Beacon has been started. */
    public static String getQIMEI() {
        String appKey = BeaconReport.getInstance().getAppKey();
        Qimei qimei = appKey == null ? null : BeaconReport.getInstance().getQimei(appKey);
        return qimei == null ? null : qimei.getQimei16();
    }

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime, boolean isImmediatelyUpload) {
        BeaconEvent event = BeaconEvent.builder().withCode(eventName).withParams(params).build();
        return BeaconReport.getInstance().report(event).errorCode == 0;
    }
}
