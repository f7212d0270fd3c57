/*
 * Holds the immutable settings used to start the SDK. They are built through a nested Builder that
 * takes the environment type, pay channel and client type up front and sets the remaining fields
 * through chained calls. build copies every builder field into the public final fields of a new
 * instance, and the getters return those fields. Fields left unset keep the Builder defaults:
 * empty strings, 0 for the integer options, and the text start for supplyId.
 */
package com.tencent.start.sdk.listener;

public class CGInitParam {

    //渠道id
    public final String payChannel;
    //终端标识
    public final int clientType;

    public final int envType;
    public final String appVersion;
    public final String envParams;
    public final String supplyId;
    public final String authInfo;
    public final String deviceId;
    public final int deviceType;
    public final String source;
    public final int httpSolution;

    public int getEnvType() {
        return envType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getEnvParams() {
        return envParams;
    }

    public String getSupplyId() {
        return supplyId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public int getHttpSolution() {
        return httpSolution;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getClientType() {
        return clientType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getSource() {
        return source;
    }

    /**
     * Formats the values for logging with strings in single quotes; a null string prints as null
     * through string concatenation.
     */
    @Override
    public String toString() {
        return "CGInitParam{" +
                "envType=" + envType +
                ", appVersion='" + appVersion + '\'' +
                ", envParams='" + envParams + '\'' +
                ", supplyId='" + supplyId + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", authInfo='" + authInfo + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", clientType=" + clientType +
                ", deviceType=" + deviceType +
                ", source='" + source + '\'' +
                '}';
    }

    /**
     * Private, so instances come only from Builder.build; the copy happens once, so later changes
     * to the builder do not reach an instance already built.
     */
    private CGInitParam(Builder builder) {
        this.envType = builder.envType;
        this.appVersion = builder.appVersion;
        this.envParams = builder.envParams;
        this.supplyId = builder.supplyId;
        this.payChannel = builder.payChannel;
        this.authInfo = builder.authInfo;
        this.deviceId = builder.deviceId;
        this.clientType = builder.clientType;
        this.deviceType = builder.deviceType;
        this.source = builder.source;
        this.httpSolution = builder.httpSolution;
    }

    public static class Builder {
        /**
         * The three required values are final and set only through the constructor, so they have
         * no setters.
         */
        public final int envType;
        //渠道id
        public final String payChannel;
        //终端标识
        public final int clientType;

        /**
         * These defaults apply when a setter is not called; the setters store whatever they
         * receive, including null, without checking.
         */
        public String appVersion = "";
        public String envParams = "";
        public String supplyId = "start";
        public String authInfo = "";
        public String deviceId = "";
        public int deviceType = 0;
        public String source = "";
        public int httpSolution = 0;

        public Builder(final int envType, final String payChannel, final int clientType) {
            this.envType = envType;
            this.payChannel = payChannel;
            this.clientType = clientType;
        }

        /**
         * Each setter returns this so calls can be chained, for example new Builder(env, channel,
         * client).setDeviceId(id).build().
         */
        public Builder setAppVersion(final String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setEnvParams(final String envParams) {
            this.envParams = envParams;
            return this;
        }

        public Builder setSupplyId(final String supplyId) {
            this.supplyId = supplyId;
            return this;
        }

        public Builder setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setHttpSolution(int httpSolution) {
            this.httpSolution = httpSolution;
            return this;
        }

        /**
         * May be called more than once, and each call returns a separate instance holding the
         * builder's values at that moment.
         */
        public CGInitParam build() {
            return new CGInitParam(this);
        }
    }

}
