/*
 * Tracks the cell signal strength in dBm and the registered LTE cell id, which callers read as
 * station info. start and stop register and unregister a PhoneStateListener on the main looper;
 * the listener writes the shared signalStrength field, which getStationInfo reads on the caller's
 * thread. start and getStationInfo both depend on Transceiver's app context, and getStationInfo
 * and checkInitialized also depend on the station switch in its control config.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import app.build.Transceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalMonitor {

    public static final String LOG_TAG = "ENQSDK";

    /**
     * Non-null only while a listener is registered; start uses it to avoid registering twice, and
     * stop clears it.
     */
    public PhoneStateListener phoneStateListener = null;
    /**
     * Starts at -100 and keeps the last accepted reading; the listener only stores values in
     * range, so callers see -100 until a callback arrives.
     */
    private int signalStrength = -100;

    private SignalMonitor() {
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and class loading makes
     * that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final SignalMonitor INSTANCE = new SignalMonitor();
    }

    public static SignalMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only logs when the context is missing or the station switch is off; it returns nothing and
     * changes no state.
     */
    public void checkInitialized(){
        Context context = Transceiver.getInstance().getAppContext();
        if(context == null){
            Logger2.error(LOG_TAG,"还未进行有效初始化");
            return;
        }

        if (!Transceiver.getInstance().getControlConfig().isStationEnabled()) {
            Logger2.error(LOG_TAG,"Station func has been closed");
            return;
        }
    }

    public void reset() {

    }

    /**
     * Registers the signal listener, so getStationInfo carries the latest dBm. The listener needs
     * a Looper, and the task thread has none: it is made on the main looper.
     */
    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = Transceiver.getInstance().getAppContext();
                // Guards against double registration: a start while a listener exists returns
                // without listening again.
                if (context == null || phoneStateListener != null) {
                    return;
                }
                phoneStateListener = createPhoneStateListener();
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        });
    }

    /** Runs on the main looper too, after any start posted before it. */
    public void stop() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = Transceiver.getInstance().getAppContext();
                if (context != null && phoneStateListener != null) {
                    ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
                // Cleared even when the context is null, so a later start can register from
                // scratch.
                phoneStateListener = null;
            }
        });
    }


    /**
     * Never returns null. With the station switch off the map is empty; otherwise it holds "dbm"
     * and, on a registered LTE cell, "cid".
     */
    public HashMap<String, String> getStationInfo() {
        Context context = Transceiver.getInstance().getAppContext();
        HashMap<String, String> netInfo = new HashMap<String, String>();
        if (!Transceiver.getInstance().getControlConfig().isStationEnabled()) {
            Logger2.error(LOG_TAG,"station func has been closed");
            return netInfo;
        }
        netInfo.put("dbm", String.valueOf(signalStrength));
        try {
            // getAllCellInfo can throw without location permission, and a null list fails the
            // loop; both cases land in the catch and leave only dbm. If several registered LTE
            // cells are listed, the last one's cid is kept.
            for (CellInfo cell : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo()) {
                if (cell.isRegistered() && cell instanceof CellInfoLte) {
                    netInfo.put("cid", String.valueOf(((CellInfoLte) cell).getCellIdentity().getCi()));
                }
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "cell info unavailable:" + e);
        }
        return netInfo;
    }

    /**
     * Try to get real signal strength
     */
    private PhoneStateListener createPhoneStateListener() {
        return new PhoneStateListener() {


            // Store the latest signal strength in dBm
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                List<CellSignalStrength> cellStrengthList = null;
                try {
                    // getCellSignalStrengths exists only from API 29; below that the list stays
                    // null and the GSM branch runs instead.
                    if (android.os.Build.VERSION.SDK_INT >= 29) {
                        cellStrengthList = signalStrength.getCellSignalStrengths();
                    }
                    if (cellStrengthList != null) {
                        for (final CellSignalStrength cs : cellStrengthList) {
                            if (android.os.Build.VERSION.SDK_INT >= 17) {
                                // Readings outside -100..0 are ignored; with several cells, the
                                // last in-range reading is kept.
                                if (cs.getDbm() >= -100 && cs.getDbm() <=0 ) {
                                    SignalMonitor.getInstance().signalStrength = cs.getDbm();
                                }
                            }
                        }
                    } else {
                        int ssignal = signalStrength.getGsmSignalStrength();
                        // GSM signal levels 0..31 map linearly to dBm, so level 10 gives -113 + 20
                        // = -93; levels outside that range are dropped.
                        int dbm = -113 + 2 * ssignal;
                        if(ssignal>=0 && ssignal<=31){
                            SignalMonitor.getInstance().signalStrength = dbm;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }
}
