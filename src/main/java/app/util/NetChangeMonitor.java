/*
 * Records network-type transitions while a broadcast receiver is registered. startMonitor clears
 * the history and registers for connectivity broadcasts. Each broadcast hands a task to the
 * single-thread pool, which notes the old type, refreshes it on the shared Transceiver and appends
 * a timestamped "old new;" record. getChangesBetween joins the records that fall in a time window,
 * and stopMonitor unregisters. changeRecords is guarded by locking on itself, because the pool
 * thread writes it while callers read it.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Pair;

import app.build.Transceiver;

import java.util.ArrayList;
import java.util.Locale;

public class NetChangeMonitor {

    public NetChangeMonitor() {

    }

    public static NetChangeMonitor getInstance() {
        return ChangeMonitorHolder.getInstance();
    }

    public static class ChangeMonitorHolder {
        public static final NetChangeMonitor INSTANCE = new NetChangeMonitor();

        public static NetChangeMonitor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Set by startMonitor and cleared by a successful stopMonitor. Start refuses to run while it
     * is non-null, and stop refuses while it is null.
     */
    public BroadcastReceiver receiver = null;

    private BroadcastReceiver createReceiver() {
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger2.info("ENQSDK", String.format("onReceive:%s", action));
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    Logger2.info("ENQSDK", "CONNECTIVITY_CHANGE");

                    Runnable runnable = new Runnable() {

                        @Override
                        public void run() {
                            // The time and the old type are captured before refreshNetworkInfo, so
                            // network_from holds the type seen before the change. For example, at
                            // 1000 ms going from WIFI to 4G, the record reads "1000 WIFI 4G;".
                            long now = System.currentTimeMillis();
                            String network_from = String.format(Locale.getDefault(), "%d %s", now, Transceiver.getInstance().networkType);
                            Transceiver.getInstance().refreshNetworkInfo();
                            String network_to = String.format("%s %s;", network_from, Transceiver.getInstance().networkType);
                            synchronized (changeRecords) {
                                // Holds at most 65 records. When a 66th arrives, the whole history
                                // is dropped and only the new record is kept.
                                if (changeRecords.size() > 64){
                                    changeRecords.clear();
                                }
                                changeRecords.add(new Pair<>(now, network_to));
                            }
                        }
                    };
                    // executeSingle refuses work while its one thread is busy, so a broadcast that
                    // arrives during an earlier refresh is not recorded.
                    ThreadPoolManager.getInstance().executeSingle(runnable);
                }
            }
        };

        return br;
    }

    public ArrayList<Pair<Long, String>> changeRecords = new ArrayList<>();

    /**
     * Concatenates, in insertion order, the text of every record whose timestamp lies in [start,
     * end), start inclusive and end exclusive. Returns an empty string when none match.
     */
    public String getChangesBetween(long start, long end) {
        StringBuilder sb = new StringBuilder();
        synchronized (changeRecords) {
            for (Pair<Long, String > record: changeRecords) {
                if (record.first >= start && record.first < end) {
                    sb.append(record.second);
                }
            }
        }
        return sb.toString();
    }

    public void startMonitor() {
        if (!Transceiver.getInstance().getControlConfig().isNetChangeEnabled()) {
            Logger2.error("ENQSDK", "netChange func has been closed");
            return;
        }
        if (Transceiver.getInstance().getAppContext() == null) {
            Logger2.error("ENQSDK", "还未进行有效初始化");
            return;
        }

        if (receiver != null) {
            Logger2.warn("ENQSDK", "已经注册了监听网络切换");
            return;
        }

        try {
            // Clears history from an earlier monitoring session, so windows only see changes made
            // after this start.
            synchronized (changeRecords) {
                changeRecords.clear();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = createReceiver();
            Transceiver.getInstance().getAppContext().registerReceiver(receiver, filter);
            Logger2.info("ENQSDK", "start netChange monitor success");
        } catch (Exception e) {
            Logger2.error("ENQSDK", e.toString());
        }
    }

    public void stopMonitor() {
        if (!Transceiver.getInstance().getControlConfig().isNetChangeEnabled()) {
            Logger2.error("ENQSDK", "netChange func has been closed");
            return;
        }
        if (Transceiver.getInstance().getAppContext() == null) {
            Logger2.error("ENQSDK", "还未进行有效初始化");
            return;
        }

        if (receiver == null) {
            Logger2.warn("ENQSDK", "regester netChange monitor firstly");
            return;
        }

        try {
            Transceiver.getInstance().getAppContext().unregisterReceiver(receiver);
            Logger2.warn("ENQSDK", "stop netChange monitor success");
            // Cleared only after unregisterReceiver succeeds. A failed unregister leaves the field
            // set, so start still refuses to register a second receiver.
            receiver = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("ENQSDK", String.format("stop netChange monitor ERROR:%s", e.toString()));
        }
    }
}
