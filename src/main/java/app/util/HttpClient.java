package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Small blocking HTTP client of the SDK (one request per call, on the caller's thread). Text
 * calls answer the body of a 2xx response, or null for any other status or a failure; file calls
 * answer the HTTP status, 0 when no response came.
 */
public class HttpClient {
    private int connectTimeout = 3000;
    private int readTimeout = 3000;

    public void setConnectTimeout(int ms) {
        this.connectTimeout = ms;
    }

    public void setReadTimeout(int ms) {
        this.readTimeout = ms;
    }

    public void setSoTimeout(int ms) {
        setReadTimeout(ms);
    }

    public String get(String url) {
        return request("GET", url, null).get("respData");
    }

    /** GET with the "k=v&k=v" query appended to the URL, each value URL-encoded. */
    public String requestWithParams(String url, String query) {
        if (query == null || query.isEmpty()) {
            return get(url);
        }
        StringBuilder encoded = new StringBuilder();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            encoded.append(encoded.length() == 0 ? "" : "&").append(eq < 0 ? pair : pair.substring(0, eq + 1) + encode(pair.substring(eq + 1)));
        }
        return get(url + (url.contains("?") ? "&" : "?") + encoded);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public String post(String url, String body) {
        return postWithCode(url, body).get("respData");
    }

    public String postJson(String url, String json) {
        return post(url, json);
    }

    /**
     * POST that also hands back the status: "respData" (body of a 2xx response, else null) and
     * "httpCode" ("-1" when no response came).
     */
    public HashMap<String, String> postWithCode(String url, String body) {
        return request("POST", url, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    /** PUTs the file with the given Authorization value. */
    public int putFile(String url, String auth, String filePath) {
        try {
            int code = Integer.parseInt(request("PUT", url, FileUtils.readBytes(filePath), auth).get("httpCode"));
            return Math.max(code, 0);
        } catch (IOException e) {
            return 0;
        }
    }

    public int uploadFile(String url, String auth, String filePath) {
        return putFile(url, auth, filePath);
    }

    private HashMap<String, String> request(String method, String url, byte[] body) {
        return request(method, url, body, null);
    }

    private HashMap<String, String> request(String method, String url, byte[] body, String auth) {
        HashMap<String, String> result = new HashMap<>();
        result.put("respData", null);
        result.put("httpCode", "-1");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (auth != null) {
                conn.setRequestProperty("Authorization", auth);
            }
            if (body != null) {
                conn.setDoOutput(true);
                if (!"PUT".equals(method)) {
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            result.put("httpCode", String.valueOf(code));
            if (code >= 200 && code < 300) {
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = in.read(chunk)) > 0) {
                        buf.write(chunk, 0, n);
                    }
                    result.put("respData", buf.toString("UTF-8"));
                }
            }
        } catch (IOException e) {
            // no response: httpCode stays "-1" and respData null, which the callers log
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
