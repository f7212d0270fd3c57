package net.zalrorix.failover;

/** The configured DNS server: its address and protocol ("Https" or plain). */
public class DnsConfig {
    public String dnsIp;
    public String protocol;

    public DnsConfig(String dnsIp, String protocol) {
        this.dnsIp = dnsIp;
        this.protocol = protocol;
    }
}
