/*
 * Builds a sampled RMIllegalReport_Client event from five string fields and hands it to the report
 * dispatcher.
 */
package app.atta;

import com.tencent.rmonitor.common.logger.Logger;

/**
 * 非法事件上报
 * 
 */
public class IllegalReporter {

    public static void reportIllegal(
            String eventCode, String eventResult, String errorCode, String EventCost, String deviceId) {
        // Sampling is checked first, so unsampled events are logged and dropped before any event
        // object is built.
        if (!AttaSampler.getInstance().isSampled("RMIllegalReport_Client")) {
            Logger.g.d("RMonitor_config_atta", "report fail for not sampling");
            return;
        }

        AttaEvent attaEvent = new AttaEvent("RMIllegalReport_Client");
        attaEvent.setEventCode(eventCode);
        attaEvent.setEventResult(eventResult);
        attaEvent.setErrorCode(errorCode);
        attaEvent.setEventCost(EventCost);
        attaEvent.setDeviceId(deviceId);
        ReportDispatcher.Holder.getInstance().dispatch(attaEvent, true);
    }
}
