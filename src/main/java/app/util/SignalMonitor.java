package app.util;

import android.content.Context;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import app.build.Transceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalMonitor {

    public static final String LOG_TAG = "ENQSDK";

    public PhoneStateListener phoneStateListener = null;
    /**
     * Holds dBm. It starts at -100 until the listener stores a reading.
     */
    private int signalStrength = -100;

    private SignalMonitor() {
    }

    /**
     * The holder class is loaded on the first getInstance() call, which creates the instance
     * lazily and once.
     */
    private static class SingletonHolder {
        private static final SignalMonitor INSTANCE = new SignalMonitor();
    }

    public static SignalMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only logs when the context is missing or the station feature is off. It neither returns a
     * status nor throws.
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
     * Never returns null. The caller gets an empty map in both paths.
     */
    public Map<String, String> getStationInfo() {
        Context context = Transceiver.getInstance().getAppContext();
        Map<String, String> netInfo = new HashMap<String, String>();
        if (!Transceiver.getInstance().getControlConfig().isStationEnabled()) {
            Logger2.error(LOG_TAG,"station func has been closed");
            return netInfo;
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
                    if (android.os.Build.VERSION.SDK_INT >= 29) {
                        cellStrengthList = signalStrength.getCellSignalStrengths();
                    }
                    // With per-cell readings, every cell within -100..0 dBm is stored in turn, so
                    // the last valid cell in the list wins.
                    if (cellStrengthList != null) {
                        for (final CellSignalStrength cs : cellStrengthList) {
                            if (android.os.Build.VERSION.SDK_INT >= 17) {
                                if (cs.getDbm() >= -100 && cs.getDbm() <=0 ) {
                                    SignalMonitor.getInstance().signalStrength = cs.getDbm();
                                }
                            }
                        }
                    } else {
                        int ssignal = signalStrength.getGsmSignalStrength();
                        // Converts the GSM ASU value to dBm. For example, ASU 10 gives -113 + 20 =
                        // -93 dBm.
                        int dbm = -113 + 2 * ssignal;
                        if(ssignal>=0){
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
