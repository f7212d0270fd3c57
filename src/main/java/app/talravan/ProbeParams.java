/*
 * Holds the settings for one probe run: packet count, interval, payload size, timeout, send delay,
 * target IPs and a host string. Values are set on the nested ProbeParamsBuilder through chained
 * setters, starting from its defaults. build() then copies the builder's current values into a new
 * ProbeParams through the builder's static getters.
 */
package app.talravan;

import java.util.ArrayList;

import app.util.IdGenerator;

public class ProbeParams {
    public int count;
    public int interval;
    public int payloadSize;
    public int timeout;
    public int sendDelay;
    /**
     * This empty list is replaced in the constructor by the builder's list, which is null unless
     * setIps was called.
     */
    public ArrayList<String> ips = new ArrayList<String>();
    public String host;

    public int getCount() {
        return count;
    }

    public int getInterval() {
        return interval;
    }

    public ArrayList<String> getIps() {
        return ips;
    }

    public String getHost() {
        return host;
    }

    public int getPayloadSize() {
        return payloadSize;
    }

    public int getSendDelay() {
        return sendDelay;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Primitive values are copied, so changing the builder later leaves them alone. The ips list
     * is shared by reference with the builder.
     */
    public ProbeParams(ProbeParamsBuilder builder) {
        this.payloadSize = ProbeParamsBuilder.getPayloadSize(builder);
        this.count = ProbeParamsBuilder.getCount(builder);
        this.interval = ProbeParamsBuilder.getInterval(builder);
        this.ips = ProbeParamsBuilder.getIps(builder);
        this.timeout = ProbeParamsBuilder.getTimeout(builder);
        this.sendDelay = ProbeParamsBuilder.getSendDelay(builder);
        this.host = ProbeParamsBuilder.getHost(builder);
    }

    /**
     * Defaults are payload 32, count 10, interval 500, send delay 200 and timeout 10000. Their
     * units are not set here.
     */
    public static class ProbeParamsBuilder {


        //默认数据包大小
        public int payloadSize = 32;
        //默认探测包个数
        public int count = 10;
        //包间隔
        public int interval = 500;

        //发包间隔
        public int sendDelay = 200;
        //请求超时
        public int timeout = 10000;

        /**
         * Has no default, so a ProbeParams built without setIps gets null ips.
         */
        public ArrayList<String> ips;
        /**
         * Each builder takes its own value from IdGenerator.generate() when it is created. That
         * value is used as host unless setHost replaces it.
         */
        public String host = IdGenerator.generate();

        public static int getPayloadSize(ProbeParamsBuilder builder) {
            return builder.payloadSize;
        }

        public static int getCount(ProbeParamsBuilder builder) {
            return builder.count;
        }

        public static int getInterval(ProbeParamsBuilder builder) {
            return builder.interval;
        }

        /**
         * Uses a raw ArrayList return type; the constructor assigns it to an ArrayList<String>
         * field without a check.
         */
        public static ArrayList getIps(ProbeParamsBuilder builder) {
            return builder.ips;
        }

        public static int getTimeout(ProbeParamsBuilder builder) {
            return builder.timeout;
        }

        public static int getSendDelay(ProbeParamsBuilder builder) {
            return builder.sendDelay;
        }

        public static String getHost(ProbeParamsBuilder builder) {
            return builder.host;
        }

        /**
         * Setters do no validation, so zero or negative values pass through. Each returns this, so
         * new ProbeParamsBuilder().setCount(5).setTimeout(2000).build() gives count 5, timeout
         * 2000 and the other defaults.
         */
        public ProbeParamsBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public ProbeParamsBuilder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public ProbeParamsBuilder setPayloadSize(int size) {
            this.payloadSize = size;
            return this;
        }

        public ProbeParamsBuilder setSendDelay(int sendDelay) {
            this.sendDelay = sendDelay;
            return this;
        }

        public ProbeParamsBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public ProbeParamsBuilder setIps(ArrayList<String> ips) {
            this.ips = ips;
            return this;
        }

        public ProbeParamsBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * Each call makes a new ProbeParams from the builder's current state, so one builder can
         * produce several.
         */
        public ProbeParams build() {

            return new ProbeParams(this);
        }
    }

}
