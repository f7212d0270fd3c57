/*
 * Measures link quality to one host on background threads: UDP round-trip delay and loss to port
 * 40000 (or through NativeManager's ping when useNative is set), the rate of UDP data streamed
 * back after one request to port 41000, and the rate of an HTTP download from port 42000. Each
 * start method spawns a named thread that resolves host into resolvedIp, resets its counters and
 * writes results into public fields, which the getters turn into averages and report strings. Each
 * stop method clears the volatile flag the measuring loops poll and interrupts the thread. The
 * loss pass hands one connected socket to a PacketSender thread and a PacketReceiver thread, which
 * update sentCount and recvCount on the enclosing instance.
 */
package net.alletec;

import com.belmeno.tgpatask.transceivertool.cpp.NativeManager;

import app.util.Logger2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class NetworkInfo2 {
    /**
     * Static, so it switches every instance at once: when true, delay and loss come from
     * NativeManager ping results instead of Java UDP sockets.
     */
    public static boolean useNative;
    /**
     * Static gate for the loss pass that measureUdpDelay runs after its delay probes; while false,
     * sentCount stays 0 after a reset and getAvgLoss returns -1.
     */
    public static boolean lossEnabled;

    /**
     * Size of every receive buffer and of each HTTP read chunk, so one received datagram adds at
     * most 1024 bytes to a rate total.
     */
    public final int bufferSize = 1024;

    public final int ratePort = 41000;
    public final int delayPort = 40000;
    public final int defaultCount = 5;
    /**
     * Base of PacketReceiver's deadline, which also adds 5 ms per ping: 3000 + 16 * 5 = 3080 ms
     * for 16 pings.
     */
    public final int receiveTimeoutMs = 3000;

    public String host = "";
    public int packetSize = 32;
    public int pingCount = 16;
    public int rateTimeoutMs = 500;
    public int delayTimeoutMs = 200;
    /**
     * One entry per delay probe in milliseconds; -1 marks a failed probe and -10 a native "-10"
     * result, and getAvgDelay skips every non-positive entry.
     */
    public ArrayList<Integer> delays = new ArrayList<Integer>();

    /**
     * The volatile flags and counters here are written by worker threads and read by callers on
     * other threads.
     */
    public volatile boolean delayDone = false;
    public volatile boolean sendDone = false;
    public volatile boolean recvDone = false;
    public String extra = "";
    public String resolvedIp = "";
    public volatile long sentCount = 0;
    public volatile long recvCount = 0;

    /**
     * Hold -1 until a run finishes; recvBytes/recvTime and totalBytes/totalTime are updated on
     * every in-window read, so they show partial progress during a run.
     */
    public long upRate = -1;
    public long downRate = -1;
    public long recvBytes = 0;
    public long recvTime = 0;
    public long totalBytes = 0;
    public long totalTime = 0;

    /**
     * Polled by the measuring loops; the matching stop method clears each one, and the matching
     * start method sets it again.
     */
    public volatile boolean delayRunnable = true;
    public volatile boolean rateRunnable = true;
    public volatile boolean bandwidthRunnable = true;

    /**
     * Sent unchanged as the body of every delay and loss probe, both to the native ping and over
     * UDP.
     */
    public byte[] payload = {(byte) 0x9, (byte) 0x0, (byte) 0x9, (byte) 0x0, (byte) 0xa, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0xa, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x50, (byte) 0x10, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x0, (byte) 0x86, (byte) 0x47, (byte) 0xf3, (byte) 0x13};

    public Thread delayThread = null;
    public Thread rateThread = null;
    public Thread bandwidthThread = null;

    /**
     * timeout1 becomes rateTimeoutMs, which also bounds the HTTP download window; speedTimeout2
     * becomes delayTimeoutMs, the per-probe timeout.
     */
    public NetworkInfo2(String ip, int packetTotal, int pingCount, int timeout1, int speedTimeout2) {
        this.host = ip;
        this.packetSize = packetTotal;
        this.pingCount = pingCount;
        this.rateTimeoutMs = timeout1;
        this.delayTimeoutMs = speedTimeout2;
    }

    public String getHost() {
        return host;
    }

    public String getResolvedIp() {
        return resolvedIp;
    }

    public boolean isDelayDone() {
        return delayDone;
    }

    /**
     * Each call starts a new thread and overwrites delayThread, so stopDelayDetect only interrupts
     * the latest one.
     */
    public void startDelayDetect() {
        String thName = String.format("transceiverDetectNetThread_%s", host);

        delayRunnable = true;
        delayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Logger2.info("ENQSDK", "[NetworkInfo.startDelayDetect] detect speedSvr start");
                try {
                    resolvedIp = InetAddress.getByName(host).getHostAddress();
                } catch (Exception e) {
                    Logger2.info("ENQSDK", String.format("[NetworkInfo.startDelayDetect] parse ip[%s] error:%s", host, e.toString()));
                    return;
                }

                // Reset only after the host resolves; on a resolution failure the earlier delays,
                // counters and delayDone are left as they were.
                delayDone = false;
                delays.clear();
                sentCount = 0;
                recvCount = 0;
                measureUdpDelay(resolvedIp, packetSize);
                // Set even when measureUdpDelay returned early because the run was stopped, so it
                // marks the end of a run, not success.
                delayDone = true;
                Logger2.info("ENQSDK", "[NetworkInfo.startDelayDetect] detect speedSvr end");
            }
        }, thName);
        delayThread.start();
    }

    public void stopDelayDetect() {
        // The flag is cleared first so loops that check it stop on their next pass; the interrupt
        // ends Thread.sleep waits, while a blocked DatagramSocket receive ends only at its
        // timeout.
        delayRunnable = false;
        if (delayThread != null && delayThread.isAlive()) {
            delayThread.interrupt();
        }
    }

    public void startRateDetect() {
        rateRunnable = true;
        String thName = String.format("transceiverDetectRateThread_%s", host);

        rateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    resolvedIp = InetAddress.getByName(host).getHostAddress();
                } catch (Exception e) {
                    Logger2.info("ENQSDK", String.format("[NetworkInfo.startRateDetect] parse ip error:%s", e.toString()));
                    return;
                }

                recvBytes = 0;
                recvTime = 0;
                Logger2.info("ENQSDK", String.format("[NetworkInfo.startRateDetect] detect[%s] rateSvr start", getResolvedIp()));
                // Stores the kbit/s value from measureUdpRate, or -1 when no time elapsed between
                // its first and last receive.
                upRate = measureUdpRate(getResolvedIp(), packetSize);
                Logger2.info("ENQSDK", String.format("[NetworkInfo.startRateDetect] detect[%s] rateSvr end", getResolvedIp()));
            }
        }, thName);
        rateThread.start();
    }

    public void stopRateDetect() {
        rateRunnable = false;
        if (rateThread != null && rateThread.isAlive()) {
            rateThread.interrupt();
            Logger2.info("ENQSDK", String.format("[NetworkInfo.stopRateDetect] interrupu[%s] rateSvr thread", getResolvedIp()));
        }
    }


    public void startBandwidthDetect() {
        bandwidthRunnable = true;

        String thName = String.format("transceiverDetectBandwidthThread_%s", host);
        bandwidthThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    resolvedIp = InetAddress.getByName(host).getHostAddress();
                } catch (Exception e) {
                    Logger2.info("ENQSDK", String.format("[NetworkInfo.startBandwidthDetect] parse ip error:%s", e.toString()));
                    return;
                }

                totalBytes = 0;
                totalTime = 0;
                Logger2.info("ENQSDK", String.format("[NetworkInfo.startBandwidthDetect] detect[%s] bandwidthSvr start", getResolvedIp()));
                // Stores the kbit/s value from measureHttpRate, or -1 when no positive time was
                // measured.
                downRate = measureHttpRate(getResolvedIp(), packetSize);
                Logger2.info("ENQSDK", String.format("[NetworkInfo.startBandwidthDetect] detect[%s] bandwidthSvr end", getResolvedIp()));
            }
        }, thName);
        bandwidthThread.start();
    }

    public void stopBandwidthDetect() {
        bandwidthRunnable = false;
        if (bandwidthThread != null && bandwidthThread.isAlive()) {
            bandwidthThread.interrupt();
            Logger2.info("ENQSDK", String.format("[NetworkInfo.stopBandwidthDetect] interrupu[%s] bandwidthSvr thread", resolvedIp));
        }
    }


    /**
     * Averages only positive samples: delays [20, -1, 40] give 60 / 2 = 30.0. An empty list, or
     * one holding no positive entry, gives -1, and a 0 ms reply is skipped like a failure.
     */
    public float getAvgDelay() {
        int totalNum = 0, total = 0;
        for (Integer delay : delays) {
            if (delay > 0) {
                total += delay;
                ++totalNum;
            }
        }
        if (total == 0) {
            return -1.0F;
        }
        return totalNum > 0 ? (float) total / (float) totalNum : -1.0F;
    }

    /**
     * Loss fraction: 16 sent and 12 received give 4 / 16 = 0.25. It returns -1 when nothing was
     * sent or when more replies than probes were counted.
     */
    public float getAvgLoss() {
        if (sentCount <= 0 || sentCount < recvCount) {
            Logger2.info("ENQSDK", String.format("[NetworkInfo.getAvgLoss] detectSendNum=%d,detectRecvNum=%d", sentCount, recvCount));
            return -1.0F;
        }
        return (float) (sentCount - recvCount) / (float) sentCount;
    }

    /**
     * Uses the bytes and time of the last read that ended inside the window, e.g. 256000 bytes in
     * 500 ms give 256000 * 8 / 1024 = 2000 kbit, times 1000 / 500 = 4000 kbit/s.
     */
    public float getAvgBandwidth() {
        float avg;
        if (totalTime > 0) {
            avg = (float) (totalBytes * 8.0F / 1024.0F) * 1000.0F / (float) totalTime;
        } else {
            Logger2.info("ENQSDK", String.format("[NetworkInfo.getAvgBandwidth] bandwidthTotalNum=%d,bandwidthTotalTime=%d", totalBytes, totalTime));
            avg = -1.0F;
        }
        return avg;
    }

    public String getReport() {
        // delays is printed through ArrayList.toString, e.g. "[20, -1, 40]".
        return String.format("%s %s %s %s;", host, resolvedIp, extra, delays);
    }

    public String getSummary() {
        // A missing delay or loss prints as -1.00 or -1.0000.
        return String.format("%s %s %.2f %.4f", host, resolvedIp, getAvgDelay(), getAvgLoss());
    }

    public String getExtra() {
        return this.extra;
    }

    /**
     * Reads from the download URL in bufferSize chunks until the stream ends, the flag is cleared,
     * or a read lands more than rateTimeoutMs after the first read began; every I/O error is
     * caught and the rate comes from the bytes read until then.
     */
    private long measureHttpRate(final String ip, final int packetSize) {
        int loop = 0;
        long count = 0;
        long begTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        BufferedInputStream bis = null;
        try {
            String strUrl = String.format("http://%s:42000/testdownload", ip);
            URL urlObj = new URL(strUrl);
            URLConnection uc = urlObj.openConnection();
            bis = new BufferedInputStream(uc.getInputStream());
            byte[] bs = new byte[bufferSize];
            int len;
            // Restarted after getInputStream has connected and received the response headers, so
            // setup time is not counted in the rate.
            begTime = System.currentTimeMillis();
            while (bandwidthRunnable && (len = bis.read(bs)) > 0) {
                count += len;
                endTime = System.currentTimeMillis();
                long temp = endTime - begTime;
                // The read that crosses the window is already in count but never reaches
                // totalBytes, so the returned rate can differ a little from getAvgBandwidth.
                if (temp > rateTimeoutMs) {
                    break;
                }
                ++loop;
                totalBytes = count;
                totalTime = temp;
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }

        // When the download failed before any read, endTime is at or before begTime, so cost is
        // usually zero or negative and -1 is returned.
        long cost = endTime - begTime;
        Logger2.info("ENQSDK", String.format("[NetworkInfo.httpDetectRate]%s count=%d(循环次数),cost=%d(ms), total=%d(byte)", resolvedIp, loop, cost, count));
        if (cost > 0) {
            // Integer math truncates at each step: 100000 bytes in 500 ms give 800000 / 1024 =
            // 781, then 781 * 1000 / 500 = 1562.
            return (long) (count * 8 / 1024) * 1000 / cost;
        }
        return -1;
    }

    /**
     * Appends one delays entry per probe, then optionally measures loss; it returns -1 when
     * stopped partway and 0 otherwise.
     */
    private long measureUdpDelay(final String ip, final int packetSize) {
        long result = 0L;
        {
            DatagramPacket sendPkg = new DatagramPacket(payload, payload.length);
            InetSocketAddress sockaddr = new InetSocketAddress(ip, delayPort);
            byte[] receiveBuf = new byte[bufferSize];
            DatagramPacket recvPkg = new DatagramPacket(receiveBuf, receiveBuf.length);

            // Each probe opens its own socket and closes it in finally, so a reply that arrives
            // late for one probe is not read as the next probe's reply.
            for (int i = 0; i < this.pingCount; i++) {
                DatagramSocket sendSocket = null;
                try {
                    if (!delayRunnable) {
                        Logger2.error("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s delayCanRunable is false", ip));
                        return -1;
                    }

                    if (useNative) {
                        // A result holding both ";" and "." keeps the integer part, e.g. "23.456;"
                        // becomes 23; other results holding "-10" are stored as -10, and anything
                        // else as -1.
                        String delayStrResult = NativeManager.getInstance().ping(ip, payload, 1, 5, delayTimeoutMs);
                        if (delayStrResult != null && (delayStrResult.contains(";") && delayStrResult.contains("."))) {
                            String[] intResultParts = delayStrResult.replaceAll(";", "").split("\\.");
                            delays.add(Integer.parseInt(intResultParts[0]));
                        } else if (delayStrResult != null && delayStrResult.contains("-10")) {
                            delays.add(-10);
                        } else {
                            delays.add(-1);
                        }
                    } else {
                        sendSocket = new DatagramSocket();
                        // A reply slower than delayTimeoutMs makes receive throw, and the catch
                        // records -1 for that probe.
                        sendSocket.setSoTimeout(delayTimeoutMs);
                        if (!sendSocket.isConnected()) {
                            sendSocket.connect(sockaddr);
                        }

                        sendSocket.send(sendPkg);
                        // The clock starts after send returns, so the sample covers only the wait
                        // for the reply.
                        final long beg = System.currentTimeMillis();
                        sendSocket.receive(recvPkg);
                        int delay = (int) (System.currentTimeMillis() - beg);
                        delays.add(delay);
                    }
                } catch (Exception e) {
                    delays.add(-1);
                    Logger2.error("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s %s", ip, e.toString()));
                } finally {
                    if (sendSocket != null) {
                        sendSocket.close();
                    }
                }
            }

            // The loss pass runs only after every delay probe, and only when pingCount is positive
            // and lossEnabled is set.
            if (this.pingCount > 0 && lossEnabled) {
                //icmp  loss diff
                if (useNative) {
                    // One call for all probes; a result like "12.0;-1;15.5;" loses its last ";",
                    // splits into three values and counts the two non-negative ones. sentCount is
                    // set before parsing, so a failed call leaves recvCount at 0 and getAvgLoss at
                    // 1.0.
                    String result2 = NativeManager.getInstance().ping(ip, payload, pingCount, 5, delayTimeoutMs);
                    sentCount = pingCount;
                    if (result2 != null && (result2.contains(";") && result2.contains("."))) {
                        String strResult = result2.substring(0, result2.length() - 1);//去掉最后一个;号

                        String[] successRates = strResult.split(";");
                        for (String successRate : successRates) {
                            float rate = Float.parseFloat(successRate);
                            if (rate >= 0) {
                                ++recvCount;
                            }
                        }
                    } else if (result2 != null && result2.contains("-10")) {
                        Logger2.error("ENQSDK", "[NetworkInfo.udpDetectDelay]detect loss by icmp error so return -10");
                    } else {
                        Logger2.error("ENQSDK", "[NetworkInfo.udpDetectDelay]detect loss by icmp unknow error, detetc result:" + result2);
                    }
                } else {
                    try {
                        // This socket is closed by PacketReceiver when it finishes, not here.
                        DatagramSocket sendSocket1 = new DatagramSocket();
                        sendSocket1.setSoTimeout(delayTimeoutMs);
                        if (!sendSocket1.isConnected()) {
                            sendSocket1.connect(sockaddr);
                        }

                        PacketSender sender = new PacketSender();
                        sender.setSocket(sendSocket1);
                        new Thread(sender).start();

                        PacketReceiver receiver = new PacketReceiver();
                        receiver.setSocket(sendSocket1);
                        new Thread(receiver).start();

                        // Polls every 100 ms for at most 2 * pingCount checks, about 3.2 s for 16
                        // pings, then returns 0 whether or not the receiver has finished; the
                        // receiver keeps counting on its own deadline.
                        int checkCount = 2 * this.pingCount;
                        for (int i = 0; i < checkCount; i++) {
                            if (!delayRunnable) {
                                Logger2.error("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s delayCanRunable is false", ip));
                                return -1;
                            }

                            if (receiver.isDone()) {
                                Logger2.info("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s receive pkg task has done", ip));
                                return 0;
                            }

                            Thread.sleep(100);
                        }
                        return 0;
                    } catch (Exception e) {
                        Logger2.error("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s %s", ip, e.toString()));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sends one request datagram, then counts the bytes of datagrams coming back on the same
     * socket until one arrives more than rateTimeoutMs after the request, the flag is cleared, or
     * a receive times out.
     */
    private long measureUdpRate(final String ip, final int packetSize) {

        long value = -1;

        long beg = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long cost = -1;
        long total = 0;
        int count = 0;

        // The body runs exactly once.
        do {
            DatagramSocket sendSocket = null;
            try {
                sendSocket = new DatagramSocket();
                sendSocket.setSoTimeout(rateTimeoutMs);

                InetSocketAddress sockaddr = new InetSocketAddress(ip, ratePort);

                byte[] sendData = new byte[packetSize];
                byte[] receiveData = new byte[bufferSize];

                // the length of the data packet
                byte[] packetLen = shortToBytes((short) packetSize);
                sendData[0] = packetLen[0];
                sendData[1] = packetLen[1];
                // the timeout
                byte[] timeoutLen = shortToBytes((short) rateTimeoutMs);
                sendData[2] = timeoutLen[0];
                sendData[3] = timeoutLen[1];

                final long millisecond = System.currentTimeMillis();
                final String millisecondStr = String.valueOf(millisecond);
                final byte[] millisecondByte = millisecondStr.getBytes();
                System.arraycopy(millisecondByte, 0, sendData, 4, millisecondByte.length);
                DatagramPacket sendpkg = new DatagramPacket(sendData, sendData.length);
                DatagramPacket recvpkg;

                if (!sendSocket.isConnected()) {
                    sendSocket.connect(sockaddr);
                }
                sendSocket.send(sendpkg);

                beg = System.currentTimeMillis();
                end = beg;
                // When the sender stops streaming, the next receive times out and the exception
                // leaves this loop; that is the usual way the loop ends.
                while (rateRunnable) {
                    recvpkg = new DatagramPacket(receiveData, receiveData.length);
                    sendSocket.receive(recvpkg);

                    end = System.currentTimeMillis();
                    total += recvpkg.getLength();
                    long temp = end - beg;
                    // The datagram that crosses the window is added to total but not to recvBytes,
                    // matching the HTTP measurement.
                    if (temp > rateTimeoutMs) {
                        break;
                    }
                    ++count;
                    recvBytes = total;
                    recvTime = temp;
                }
            } catch (Exception e) {
                Logger2.error("ENQSDK", String.format("[NetworkInfo.udpDetectRate]ip=%s %s", ip, e.toString()));
            } finally {
                if (sendSocket != null) {
                    sendSocket.close();
                }
            }
        } while (false);

        // the summary is logged and the rate computed even when receiving ended with an error
        cost = end - beg;
        Logger2.info("ENQSDK", String.format("[NetworkInfo.udpDetectRate]%s count=%d cost=%d total=%d", resolvedIp, count, cost, total));
        if (cost > 0) {
            // Integer math as in measureHttpRate: 51200 bytes in 400 ms give 51200 * 8 / 1024 =
            // 400, then 400 * 1000 / 400 = 1000.
            value = (long) (total * 8 / 1024) * 1000 / cost;
        }

        return value;
    }


    /**
     * Sends pingCount copies of payload 5 ms apart and counts each successful send in sentCount; a
     * failed send is logged and not counted, and the loop goes on.
     */
    public class PacketSender implements Runnable {
        public DatagramSocket socket;

        public void setSocket(DatagramSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            sendDone = false;
            DatagramPacket sendpkg = new DatagramPacket(payload, payload.length);
            int i = 0;
            for (; i < pingCount; i++) {
                if (!delayRunnable) {
                    Logger2.info("ENQSDK", String.format("[NetworkInfo.SendPkg] interrupt[%s] delaySvr thread, stop send pkg,has send %d[%d] pkgs", getHost(), i, pingCount));
                    // An early stop leaves sendDone false.
                    return;
                }
                try {
                    socket.send(sendpkg);
                    ++sentCount;
                    Thread.sleep(5);
                } catch (Exception e) {
                    Logger2.info("ENQSDK", String.format("[%s]send pkg fail:%s", getHost(), e.toString()));
                }
            }

            Logger2.info("ENQSDK", String.format("[NetworkInfo.SendPkg] nomal done [%s] delaySvr thread, done send pkg,has send %d[%d] pkgs", getHost(), i, pingCount));
            sendDone = true;
        }
    }


    /**
     * Counts datagrams on the shared socket until recvCount reaches pingCount or the deadline
     * passes; each receive waits at most delayTimeoutMs, which limits how long the deadline can be
     * overshot.
     */
    public class PacketReceiver implements Runnable {
        public DatagramSocket socket;
        public volatile boolean done;

        {
            done = false;
        }

        public void setSocket(DatagramSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            recvDone = false;

            byte[] receiveBuf = new byte[bufferSize];
            DatagramPacket recvPkg = new DatagramPacket(receiveBuf, receiveBuf.length);
            long beg = System.currentTimeMillis();
            final long end = beg + receiveTimeoutMs + pingCount * 5;
            int i = 0;
            // recvCount is the instance-wide counter, so every datagram that arrives counts,
            // duplicates included.
            while (beg < end && recvCount < pingCount) {
                ++i;
                if (!delayRunnable) {
                    Logger2.info("ENQSDK", String.format("[NetworkInfo.ReceivePkg] interrupt[%s] delaySvr thread, stop receive pkg,loop %d times,has receive %d[%d] pkgs", getHost(), i, recvCount, pingCount));
                    if (socket != null) {
                        socket.close();
                    }
                    done = true;
                    return;
                }

                try {
                    socket.receive(recvPkg);
                    ++recvCount;
                } catch (Exception e) {
                    Logger2.info("ENQSDK", String.format("at the [%d] time, receive ERROR:%s", i, e.toString()));
                }

                // beg now holds the current time and is compared with the fixed deadline.
                beg = System.currentTimeMillis();
            }

            // The receiver closes the socket on both of its exits, since measureUdpDelay does not.
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                Logger2.error("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s %s", getHost(), e.toString()));
            }

            // done is what measureUdpDelay polls; recvDone is set only on this normal path, not on
            // a stop.
            done = true;
            recvDone = true;
        }

        public boolean isDone() {
            return done;
        }
    }


    /**
     * Big-endian split of a short: 1200 (0x04B0) becomes bytes 0x04, 0xB0. Callers cast ints to
     * short, so values above 32767 wrap.
     */
    public static byte[] shortToBytes(short value) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) ((value >> 8) & 0xFF);
        bytes[1] = (byte) (value & 0xFF);
        return bytes;
    }
}
