/*
 * checkParamValid parses the url parameter and keeps it with its host, both of which probe needs
 * afterwards. probe times the DNS lookup of that host, makes one request through HttpURLConnection
 * and counts the body bytes. Any exception, such as an unknown host or a timeout, leaves probe and
 * is turned into a failed task by executeTask.
 */
package net.alletec.task;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;

/**
 * Task "httpboce": one HTTP GET of the task's url (http or https; timeout 1000..30000 ms, default
 * 5000) and reports dns_resolve_time, http_code, first_byte_time, content_length and the server
 * address; the whitelist is checked against the url's host.
 */
public class HttpBoceTask extends HostProbeTask {
    private URL url;

    public HttpBoceTask(String name, long taskId, String reportKey, HashMap<String, String> msg, String scene) {
        super(name, taskId, reportKey, msg, scene);
    }

    @Override
    public boolean checkParamValid() {
        try {
            // A missing url gives new URL(null), which throws, so the task is invalid.
            this.url = new URL(this.requestParams.get("url"));
        } catch (Exception e) {
            return false;
        }
        this.host = this.url.getHost();
        return ("http".equals(this.url.getProtocol()) || "https".equals(this.url.getProtocol())) && this.host.length() > 0;
    }

    @Override
    protected void probe() throws Exception {
        int timeout = intParam("timeout", 5000, 1000, 30000);
        long begin = System.currentTimeMillis();
        // The lookup is done apart from the connection so its time can be reported on its own as
        // dns_resolve_time.
        this.reportParams.put("server_addr", InetAddress.getByName(this.host).getHostAddress());
        this.reportParams.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - begin));
        HttpURLConnection conn = (HttpURLConnection) this.url.openConnection();
        try {
            conn.setConnectTimeout(timeout);
            // The two timeouts apply separately, to connecting and to each read, not to the
            // request as a whole.
            conn.setReadTimeout(timeout);
            long requestBegin = System.currentTimeMillis();
            // getResponseCode connects and sends the request, so first_byte_time includes the
            // connect and any TLS handshake.
            int code = conn.getResponseCode();
            this.reportParams.put("http_code", String.valueOf(code));
            this.reportParams.put("first_byte_time", String.valueOf(System.currentTimeMillis() - requestBegin));
            long length = 0;
            // Codes of 400 and above have their body on the error stream, which may be null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the body, which ends the count.
                for (int n; (n = in.read(buf)) > 0; ) {
                    length += n;
                }
                in.close();
            }
            this.reportParams.put("content_length", String.valueOf(length));
        } finally {
            conn.disconnect();
        }
    }
}
