/*
 * Runs one blocking HTTP GET or POST and packs the outcome into an HttpResponse instead of
 * throwing. execute checks the request and opens the connection, on a given Network when possible.
 * It sends headers from applyHeaders and the body, reads the status and headers, and reads the
 * body only for 2xx answers, capped at 2 MiB. Failures become negative result codes, set directly
 * or through classifyError. The timing field is stamped at each phase and turned into per-phase
 * costs before execute returns.
 */
package com.tencent.repidalib.c;

import android.net.Network;
import android.os.Build;
import android.os.SystemClock;

import com.tencent.repidalib.NetworkStateMonitor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

public class HttpRequester {

    public boolean useGet;
    public String url;
    public Map<String, String> headers;
    public byte[] body;
    public int timeoutMs;
    /**
     * Content-Length of the last 2xx response as reported by the connection, −1 when unknown; not
     * touched for other status codes.
     */
    public int contentLength;

    /**
     * Reused by every execute call on this instance; a phase that is not reached keeps its earlier
     * stamp, or 0.
     */
    public RequestTiming timing = new RequestTiming();



    public HttpRequester(String url, boolean useGet, Map<String,String> headers, byte[] body, int timeoutMs) {
        this.url = url;
        this.useGet = useGet;
        this.headers = headers;
        this.body = body;
        this.timeoutMs = timeoutMs;
    }


    public HttpResponse execute(Network network) {
        HttpResponse response = new HttpResponse(0, "", 0);

        //前置检测
        if (!useGet) {
            // A POST needs a non-empty body; both this and the bad-URL case return before any
            // timing is recorded.
            if (body == null || body.length <=0) {
                // POST without body
                response.resultCode = -50;
                return response;
            }
        }

        //解析Url是否合法
        boolean isHttps = false;
        String host = "";
        URL requestUrl;
        try {
            requestUrl = new URL(url);
            isHttps = requestUrl.getProtocol().toLowerCase().startsWith("https");
            // The host from the URL becomes the Host header unless the caller supplies one.
            host = requestUrl.getHost();
        } catch (MalformedURLException urlException) {
            response.resultCode = -300;
            return response;
        }

        //open
        HttpURLConnection connection = null;
        DataOutputStream dataOutputStream = null;
        DataInputStream dataInputStream = null;
        timing.startTime = SystemClock.elapsedRealtime();
        try {
            // On API 21 and up a given Network binds the connection to that network; otherwise the
            // default route is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && network != null) {
                connection = (HttpURLConnection) network.openConnection(requestUrl);
            } else {
                connection = (HttpURLConnection) requestUrl.openConnection();
            }

            //配置connection
            connection.setRequestMethod(useGet ? "GET" : "POST");
            // The same timeout applies to connecting and to each blocking read, so a slow body can
            // take longer than timeoutMs in total.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            applyHeaders(connection, host);
            if (!useGet) {
                connection.setDoOutput(true);
                int bodyLength = body.length;
            }

            //连接并发送数据
            timing.connectStartTime = SystemClock.elapsedRealtime();
            connection.connect();
            timing.connectEndTime = SystemClock.elapsedRealtime();
            if (!useGet) {
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.write(body);
                dataOutputStream.flush();
            }

            //读取响应
            timing.requestSentTime = SystemClock.elapsedRealtime();
            int statusCode = connection.getResponseCode();
            timing.responseTime = SystemClock.elapsedRealtime();
            response.statusCode = statusCode;
            Map<String, String> headers = new HashMap<String, String>();
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                String key = entry.getKey();
                // The null key holds the status line and is skipped; for repeated headers only the
                // first value is kept.
                if (key != null) {
                    String value = entry.getValue().get(0);//只取List第一个
                    headers.put(key, value);
                }
            }


            response.headers = new HashMap<>();
            if (headers.size() > 0) {
                for (String key : headers.keySet()) {
                    Map<String, String> tempHeaders = response.headers;
                    // Names are lowercased so callers can look them up in one case; names that
                    // differ only in case collapse into one entry.
                    tempHeaders.put(key.toLowerCase(), headers.get(key));
                }
            }

            // Non-2xx answers keep their status code, but no body is read and bodyReadTime is not
            // stamped, so readCost comes out −1.
            if (response.statusCode >= 200 && response.statusCode < 300 ) {// 2xx
                contentLength = connection.getContentLength(); //-1 for unknown
                if (contentLength < 0) {
                    if (readBodyWithoutLength(connection, response,DEFAULT_MAX_BODY_SIZE)) {
                        timing.bodyReadTime = SystemClock.elapsedRealtime();
                    }
                } else if (contentLength == 0) {
                    response.body = new byte[0];
                    timing.bodyReadTime = SystemClock.elapsedRealtime();
                } else if (contentLength > DEFAULT_MAX_BODY_SIZE) {
                    // body too long
                    response.resultCode = -303;
                    // Example: Content-Length 3000000 exceeds the 2097152-byte cap, so result −303
                    // carries "3000000" and the body is never read.
                    response.errorMessage = "" + contentLength;
                } else {
                    try {
                        byte[] bodyBytes = new byte[contentLength];
                        // readFully reads exactly contentLength bytes
                        dataInputStream = new DataInputStream(connection.getInputStream());
                        dataInputStream.readFully(bodyBytes);
                        response.body = bodyBytes;
                        timing.bodyReadTime = SystemClock.elapsedRealtime();
                    } catch (OutOfMemoryError outOfMemoryError) {
                        // A declared length that fits the cap but not the heap is reported as −306
                        // with the length instead of escaping as an error.
                        response.resultCode = -306;
                        response.errorMessage = "" + contentLength;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Catches every Throwable, errors included, so execute always returns a response.
            classifyError(response, throwable);
        } finally {
            // Runs on every path past the URL check, so costs are always computed and the
            // connection and streams are released.
            timing.endTime = SystemClock.elapsedRealtime();
            timing.computeCosts();
            closeQuietly(connection, dataOutputStream,dataInputStream);
        }

        return response;
    }

    public final void closeQuietly(HttpURLConnection connection, DataOutputStream dataOutputStream,DataInputStream dataInputStream) {
        if (null != connection) {
            // Disconnect comes before the stream closes, and close failures are swallowed so
            // cleanup never changes the result.
            connection.disconnect();
        }

        try {
            if (null != dataOutputStream) {
                dataOutputStream.close();
            }
            if (null != dataInputStream) {
                dataInputStream.close();
            }
        } catch (IOException ioException) {
            //ignore
        }
    }

    // Maps a request failure to a result code.
    public final void classifyError(HttpResponse response, Throwable throwable) {
        // Starts from the generic −287 and overwrites it with the first matching rule, so order
        // decides: a lost network wins over everything, and text about hostname verification wins
        // over the exception type. Example: UnknownHostException while connected gives −284 with
        // the message "UnknownHostException(<its message>)".
        response.resultCode = -287;
        String rawMsg = throwable.getClass().getSimpleName() + "(" + throwable.getLocalizedMessage()+")";
        response.errorMessage = rawMsg;
        String loweredRawMsg = rawMsg.toLowerCase();
        boolean badServerSsl = loweredRawMsg.contains("cannot verify hostname") || loweredRawMsg.contains("not verified");
        if (!NetworkStateMonitor.connected) {
            response.resultCode = -4;
        } else if (badServerSsl) {
            response.resultCode = -289;
        } else if (throwable instanceof SSLHandshakeException) {
            response.resultCode = -290;
        } else if (throwable instanceof SSLKeyException ||
                throwable instanceof SSLPeerUnverifiedException ||
                throwable instanceof SSLProtocolException) {
            response.resultCode = -291;
        } else if (throwable instanceof InterruptedIOException && !(throwable instanceof SocketTimeoutException)) {
            response.resultCode = -292;
        } else if (throwable.getMessage() != null && throwable.getMessage().toLowerCase().contains("permission")) {
            response.resultCode = -281;
            response.errorMessage = "no permission";
        } else if (throwable instanceof UnknownHostException) {
            response.resultCode = -284;
        } else if (throwable instanceof ConnectException) {
            // ConnectException is a SocketException, so it is tested before the broader socket and
            // IO cases.
            response.resultCode = -42;
        } else if (throwable instanceof SocketTimeoutException) {
            final String message = throwable.getLocalizedMessage();
            // Example: "connect timed out" gives −10, while "Read timed out" gives −13.
            if (null != message &&
                    (message.toLowerCase().contains("connect") || message.toLowerCase().contains("connection"))) {
                response.resultCode = -10;
            } else {
                response.resultCode = -13;
            }
        } else if (throwable instanceof SocketException) {
            response.resultCode = -41;
        } else if (throwable instanceof IOException) {
            response.resultCode = -286;
        }
    }

    /**
     * 2 × 1024 × 1024 = 2097152 bytes, the largest body execute accepts.
     */
    private static final int DEFAULT_MAX_BODY_SIZE = 1024 * 1024 * 2;

    /**
     * Reads a body of unknown length in 4 KiB chunks. On success it sets response.body and returns
     * true. On failure it sets a result code, leaves the body unset and returns false, and the
     * caller then skips the bodyReadTime stamp.
     */
    public final boolean readBodyWithoutLength(HttpURLConnection connection, HttpResponse response, int maxBodyLength) {
        boolean flag = true;
        int readTotalLength = 0;
        try {
            BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int readLength;
            while ((readLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLength);
                readTotalLength += readLength;
                // The cap is checked after each chunk is written, so up to one buffer past the
                // limit is held before stopping; with full 4096-byte reads, the 513th read brings
                // the total to 2101248 and triggers −303.
                if (readTotalLength > maxBodyLength) {
                    response.resultCode = -303;
                    response.errorMessage = "rspBodyTooLong when no-content-length, have read:" + readTotalLength;
                    flag = false;
                    break;
                }
            }

            if (flag) {
                response.body = outputStream.toByteArray();
            }
            try {
                outputStream.close();
            } catch (Exception ignore) {

            }
        } catch (OutOfMemoryError outOfMemoryError) {
            response.resultCode = -306;
            response.errorMessage = "readHttpRspOOM when no-content-length, have read:" + readTotalLength;
            flag = false;
        } catch (Exception e) {
            response.resultCode = -287;
            response.errorMessage = "read without content-length error";
            flag = false;
        }
        return flag;
    }

    public final void applyHeaders(HttpURLConnection connection, String host) {
        boolean hasHostHeader = false;
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                connection.addRequestProperty(key, headers.get(key));
                // Any caller header name containing "host" in any case counts as supplying Host,
                // so the URL host is then not set.
                if (key.toLowerCase().contains("host")) {
                    hasHostHeader = true;
                }
            }
        }

        if (!hasHostHeader) {
            connection.setRequestProperty("Host", host);
        }

        // Set last and unconditionally with the wall-clock time in milliseconds, replacing any
        // caller value under the same name.
        connection.setRequestProperty("HLAcc", "" + System.currentTimeMillis());
    }
}
