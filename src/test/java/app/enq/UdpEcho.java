/*
 * Tests read the bound port from the public socket; close() shuts that socket, which makes the
 * echo thread's blocked receive throw and so ends its loop through the empty catch.
 */
package app.enq;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** A UDP echo on a loopback address (port 0 = any free port), answering every datagram with itself. */
public final class UdpEcho implements AutoCloseable {
    public final DatagramSocket socket;

    public UdpEcho(int port) throws Exception {
        this("127.0.0.1", port);
    }

    public UdpEcho(String loopbackIp, int port) throws Exception {
        socket = new DatagramSocket(port, InetAddress.getByName(loopbackIp));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[1500];
            try {
                while (true) {
                    // A new packet each pass resets its length to the whole buffer, because
                    // receive shrinks a packet's length to the size of the datagram it got.
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    socket.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
                }
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() {
        socket.close();
    }
}
