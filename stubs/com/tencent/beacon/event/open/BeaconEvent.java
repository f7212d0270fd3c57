// Stand-in for the Beacon report SDK's BeaconEvent (com.tencent.beacon.event.open): an event code,
// its parameters and the app key it is reported under.
package com.tencent.beacon.event.open;

import java.util.HashMap;
import java.util.Map;

/**
 * An event keeps its code, its parameters and its app key. build copies the builder's parameter
 * map, so later builder changes never reach a built event, and withParams(null) adds nothing.
 */
public final class BeaconEvent {
    private final String code;
    private final Map<String, String> params;
    private final String appKey;

    private BeaconEvent(String code, Map<String, String> params, String appKey) {
        this.code = code;
        this.params = params;
        this.appKey = appKey;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public static final class Builder {
        private String code = "";
        private final Map<String, String> params = new HashMap<>();
        private String appKey;

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            if (params != null) this.params.putAll(params);
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(code, new HashMap<>(params), appKey);
        }
    }
}
