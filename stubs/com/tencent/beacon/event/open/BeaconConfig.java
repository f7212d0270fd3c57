// Stand-in for the Beacon report SDK's BeaconConfig (com.tencent.beacon.event.open): only the
// members the app calls. It holds the host overrides; nothing is sent anywhere.
package com.tencent.beacon.event.open;

public final class BeaconConfig {
    private final String uploadHost;
    private final String configHost;
    public final boolean needInitQimei;

    private BeaconConfig(Builder b) {
        uploadHost = b.uploadHost;
        configHost = b.configHost;
        needInitQimei = b.needInitQimei;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String uploadHost = "";
        private String configHost = "";
        private boolean needInitQimei = true;

        public Builder setUploadHost(String host) {
            uploadHost = host;
            return this;
        }

        public Builder setConfigHost(String host) {
            configHost = host;
            return this;
        }

        public Builder setNeedInitQimei(boolean need) {
            needInitQimei = need;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(this);
        }
    }
}
