/*
 * Carries one report's fields as strings, each empty until its setter or a direct write fills it;
 * only attaId is fixed at construction.
 */
package app.atta;

/** One atta event: its id and the fields of the report. */
public class AttaEvent {
    public final String attaId;
    public String eventCode = "";
    public String eventResult = "";
    /**
     * ReportDispatcher parses this and eventCost as longs and sends 0 for any text that is not a
     * number, the empty default included.
     */
    public String errorCode = "";
    public String eventCost = "";
    public String deviceId = "";

    public AttaEvent(String attaId) {
        this.attaId = attaId;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventResult(String eventResult) {
        this.eventResult = eventResult;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setEventCost(String eventCost) {
        this.eventCost = eventCost;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
