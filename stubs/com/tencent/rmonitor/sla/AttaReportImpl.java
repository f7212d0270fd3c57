// Stand-in for the RMonitor SDK's atta report implementation (com.tencent.rmonitor.sla.AttaReportImpl),
// which the app's AttaReporter loads by name: each event is handed on to the Beacon stand-in
// (BeaconReport), where it is kept and can be read back; nothing is uploaded.
package com.tencent.rmonitor.sla;

import app.atta.AttaReport;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;

import java.util.HashMap;
import java.util.Map;

public class AttaReportImpl implements AttaReport {
    @Override
    public void report(String attaId, int ideEvent, int errorCode, long costMs) {
        Map<String, String> params = new HashMap<>();
        params.put("ide_event", String.valueOf(ideEvent));
        params.put("error_code", String.valueOf(errorCode));
        params.put("cost_ms", String.valueOf(costMs));
        BeaconReport.getInstance().report(BeaconEvent.builder().withCode(attaId).withParams(params).build());
    }
}
