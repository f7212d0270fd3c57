/*
 * Checks that HostIpSwitcher's current address flips between the configured address and a fixed
 * fallback each time three errors are recorded, starting from the address given in setConfig.
 */
package app.enq;

import static org.junit.Assert.assertEquals;

import net.zalrorix.failover.DnsConfig;
import net.zalrorix.failover.HostIpSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The third error moves to the fallback address, three more move back (HostIpSwitcher's comment). */
@RunWith(RobolectricTestRunner.class)
public class DnsFailoverTest {
    @Test
    public void errorsRotateThroughTheAddresses() {
        HostIpSwitcher switcher = HostIpSwitcher.getInstance();
        switcher.setConfig(new DnsConfig("192.0.2.53", "Https"));
        assertEquals("192.0.2.53", switcher.getCurrentIp());

        // The fallback has to be read between the two error bursts, because the second burst of
        // three moves the switcher back to the configured address.
        switcher.setErrorCount(3);
        String fallback = switcher.getCurrentIp();
        switcher.setErrorCount(3);

        assertEquals("119.28.28.99", fallback);
        assertEquals("192.0.2.53", switcher.getCurrentIp());
    }
}
