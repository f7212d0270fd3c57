// Stand-in for the Beacon report SDK's BeaconReport (com.tencent.beacon.event.open): events are
// accepted and kept in memory, so that they can be read back with getEvents(); nothing is
// uploaded. getQimei hands out the device ids of the Qimei stand-in.
package com.tencent.beacon.event.open;

import android.content.Context;

import com.tencent.qimei.sdk.Qimei;
import com.tencent.qimei.sdk.QimeiSDK;

import java.util.ArrayList;
import java.util.List;

public final class BeaconReport {
    private static final BeaconReport INSTANCE = new BeaconReport();

    private final List<BeaconEvent> events = new ArrayList<>();
    private Context context;
    private String appKey;
    private BeaconConfig config;
    private boolean logAble;
    private boolean collectImei;
    private String appVersion = "";
    private String channelId = "";
    private String androidId = "";

    public static BeaconReport getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, String appKey, BeaconConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appKey = appKey;
        this.config = config;
        if (config == null || config.needInitQimei) {
            QimeiSDK.getInstance(appKey).init(context);
        }
    }

    public synchronized EventResult report(BeaconEvent event) {
        if (event == null || event.getCode() == null || event.getCode().isEmpty()) {
            return new EventResult(101, "empty event code");
        }
        events.add(event);
        return new EventResult(0, "");
    }

    /** The app key of the last start; null before it (the UserAction stand-in reads it). */
    public synchronized String getAppKey() {
        return appKey;
    }

    /** The events accepted so far, oldest first. */
    public synchronized List<BeaconEvent> getEvents() {
        return new ArrayList<>(events);
    }

    public Qimei getQimei(String appKey) {
        return QimeiSDK.getInstance(appKey).getQimei();
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }

    public void setCollectImei(boolean collect) {
        this.collectImei = collect;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    public void setChannelID(String channelId) {
        this.channelId = channelId;
    }

    public void setAndroidID(String androidId) {
        this.androidId = androidId;
    }
}
