/*
 * Sends HTTP GET and POST requests through one shared OkHttpClient and returns the body text
 * paired with a numeric error code; it also downloads a URL to a file, either blocking or with
 * listener callbacks. The shared client's interceptor adds a header to matching hosts, but only
 * after setSdkInit has been called, so that call must come first for early requests to carry it.
 * Requests that need HttpDNS or non-default timeouts run on a client derived through newBuilder,
 * which keeps the interceptor. Failed attempts are retried up to a count, and IO exceptions are
 * turned into codes by exceptionToCode.
 */
package app.common.utils

import android.os.NetworkOnMainThreadException
import android.util.Pair
import app.net.dns.OkHttpDns
import com.tencent.start.baselayout.utils.StartLog
import com.tencent.start.sdk.utils.BuglyUtils
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http2.StreamResetException

/**
 * httpUtilCallBack is only read in the interceptor, where describe() supplies the header value.
 */
class HttpUtil(private var httpUtilCallBack: ValueProvider) {
    /**
     * Implemented by callers of downloadAsync; onProgress gets a per-mille value from 0 to 1000,
     * not a percentage.
     */
    interface DownloadListener {
        fun onSuccess(path: String)
        fun onError(errorCode: Int)
        fun onProgress(progress: Int)
    }

    /**
     * Reports -1 when the call fails, the server answers with an error status or the response has
     * no body, and -2 when streaming to the file fails. Callbacks run on OkHttp's dispatcher
     * threads, not the caller's thread.
     */
    private class DownloadCallback(
        private val downloadListener: DownloadListener,
        private val url: String,
        private val cachePath: String
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            downloadListener.onError(-1)
            StartLog.e(TAG, "Exception when downloadAsync1 $url", e)
        }

        override fun onResponse(call: Call, response: Response) {
            // An error status still carries a body, so it is closed here to release the connection
            // before reporting.
            if (!response.isSuccessful) {
                response.body()?.close()
                downloadListener.onError(-1)
                return
            }
            val inputStream = response.body()?.byteStream() ?: run {
                downloadListener.onError(-1)
                return
            }
            // contentLength is -1 when the server sends no length, and then no progress is
            // reported at all.
            val total = response.body()!!.contentLength()
            var sum: Long = 0
            val tmpFile = File(cachePath)

            var fos: FileOutputStream? = null

            try {
                if (!tmpFile.exists()) {
                    tmpFile.parentFile.mkdir()
                    tmpFile.createNewFile()
                }
                // Without append mode, any existing file at cachePath is truncated and
                // overwritten.
                fos = FileOutputStream(tmpFile)
                val data = ByteArray(1024)
                var len = inputStream.read(data)
                while (len != -1) {
                    fos.write(data, 0, len)
                    sum += len.toLong()
                    len = inputStream.read(data)
                    // Progress is reported after the next read, using the running total; for a
                    // 2048-byte body, after the first 1024-byte chunk this gives 1024 * 1000 /
                    // 2048 = 500.
                    if (total >= 0) downloadListener.onProgress((sum * 1000 / total).toInt())
                }
                downloadListener.onSuccess(tmpFile.absolutePath)
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
                downloadListener.onError(-2)
                StartLog.e(TAG, "Exception when downloadAsync2 $url", e)
            } finally {
                try {
                    fos?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
                response.body()?.close()
            }
        }
    }

    /**
     * The interceptor runs on every call made through this client or through any client derived
     * from it with newBuilder.
     */
    private val client = OkHttpClient.Builder()
        .addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                var request = chain.request()

                var h = ""
                if (sdkInit) {
                    val host = request?.url()?.host()
                    // The != false test also passes when host is null, so in that case the header
                    // is added too; an empty describe() result adds no header.
                    if (host?.contains(".gamehost.example") != false) {
                        h = httpUtilCallBack.describe()
                        if (h.isNotEmpty()) {
                            request = request?.newBuilder()
                                ?.addHeader("start-client-header", h)
                                ?.build()
                        }
                    }
                }
                return chain.proceed(request)
            }
        })
        .build()

    /**
     * Every POST body is sent with this JSON content type, whatever bodyData holds.
     */
    private val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")
    private var sdkInit = false

    /**
     * The switch goes one way only: nothing in the class sets sdkInit back to false.
     */
    fun setSdkInit() {
        sdkInit = true
    }

    /**
     * Makes a single attempt, with no extra headers and no HttpDNS.
     */
    fun getResponseAndCode(
        url: String,
        timeoutConnect: Long = DEFAULT_TIMEOUT,
        timeoutRead: Long = DEFAULT_TIMEOUT
    ): Pair<String, Int> =
        get(url, null, timeoutConnect, timeoutRead, 1, false)

    /**
     * Drops the error code, so a failed call and an empty body both come back as "".
     */
    fun get(
        url: String,
        timeoutConnect: Long = DEFAULT_TIMEOUT,
        timeoutRead: Long = DEFAULT_TIMEOUT
    ): String =
        getResponseAndCode(url, timeoutConnect, timeoutRead).first

    /***
     * @return Pair(respondData, errorCode)
     */
    fun get(
        url: String,
        headerData: Map<String, String>? = null,
        timeoutConnect: Long = DEFAULT_TIMEOUT,
        timeoutRead: Long = DEFAULT_TIMEOUT,
        tryTotalCount: Int = 1,
        needHttpDNS: Boolean = false
    ): Pair<String, Int> {
        StartLog.i(TAG, "get[$needHttpDNS] url: $url")
        // A URL or header that OkHttp rejects ends the call with -5 before any attempt is made.
        val request = try {
            val requestBuilder = Request.Builder().url(url)
            headerData?.forEach { (key, value) ->
                requestBuilder.addHeader(key, value)
            }
            requestBuilder.build()
        } catch (e: IllegalArgumentException) {
            StartLog.e(TAG, "Http-IllegalArgumentException when getForNative $url", e)
            BuglyUtils.postCatchedException(e)
            return Pair("", -5)
        }

        // Because this is a do-while, one attempt always runs, even when tryTotalCount is 0 or
        // negative; errorCode keeps the code from the last failed attempt.
        var currentTry = 0
        var errorCode = 0

        do {
            try {
                val clientUsed = when {
                    needHttpDNS -> {
                        client.newBuilder().dns(OkHttpDns.getOrCreateInstance())
                            .connectTimeout(timeoutConnect, TimeUnit.MILLISECONDS)
                            .readTimeout(timeoutRead, TimeUnit.MILLISECONDS)
                            .build()
                    }
                    // A derived client is built only when both timeouts differ from the default.
                    // For example, connect 3000 with read 10000 falls through to the shared
                    // client, which was built without timeouts of its own.
                    timeoutConnect != DEFAULT_TIMEOUT && timeoutRead != DEFAULT_TIMEOUT -> {
                        client.newBuilder()
                            .connectTimeout(timeoutConnect, TimeUnit.MILLISECONDS)
                            .readTimeout(timeoutRead, TimeUnit.MILLISECONDS)
                            .build()
                    }
                    else -> client
                }

                // use closes the response, and the return leaves get directly. Any HTTP status,
                // 404 or 500 included, comes back with code 0 and the body text.
                clientUsed.newCall(request).execute().use { response ->
                    return Pair(response.body()?.string() ?: "", 0)
                }
            } catch (e: IOException) {
                StartLog.e(TAG, "Exception when get[$needHttpDNS] $url", e)
                errorCode = exceptionToCode(e)
            } catch (e: IllegalArgumentException) {
                StartLog.e(TAG, "Http-IllegalArgumentException when getForNative $url", e)
                BuglyUtils.postCatchedException(e)
                errorCode = -5
            } catch (e: Throwable) {
                // A network call on the main thread is rethrown instead of being retried or turned
                // into a code, so that mistake reaches the caller.
                if (e is NetworkOnMainThreadException) {
                    throw NetworkOnMainThreadException()
                } else {
                    StartLog.e(TAG, "Exception when get[$needHttpDNS] $url", e)
                    errorCode = -5
                }
            }
        } while (++currentTry < tryTotalCount)

        // Reached only after every attempt has failed.
        return Pair("", errorCode)
    }

    fun post(
        url: String,
        bodyData: String,
        timeout: Long = DEFAULT_TIMEOUT
    ): Pair<String, Int> {
        // Single attempt with no extra headers.
        return post(url, bodyData, null, 1, timeout)
    }

    /***
     * @return Pair(respondData, errorCode)
     */
    fun post(
        url: String,
        bodyData: String,
        headerData: Map<String, String>? = null,
        tryTotalCount: Int = 1,
        timeout: Long = DEFAULT_TIMEOUT
    ): Pair<String, Int> {
        return post(url, bodyData, headerData, tryTotalCount, timeout, false)
    }

    /***
     * @return Pair(respondData, errorCode)
     */
    fun post(
        url: String,
        bodyData: String = "",
        headerData: Map<String, String>? = null,
        tryTotalCount: Int = 1,
        timeout: Long = DEFAULT_TIMEOUT,
        needHttpDNS: Boolean = false
    ): Pair<String, Int> {
        // The whole request body is written to the log.
        StartLog.i(TAG, "post[$needHttpDNS] url: $url data: $bodyData")

        val body = RequestBody.create(JSON, bodyData)
        val request = try {
            val requestBuilder = Request.Builder().url(url).post(body)

            headerData?.forEach { (key, value) ->
                requestBuilder.addHeader(key, value)
            }
            requestBuilder.build()
        } catch (e: IllegalArgumentException) {
            StartLog.e(TAG, "Http-IllegalArgumentException when postForNative $url", e)
            BuglyUtils.postCatchedException(e)
            return Pair("", -5)
        }

        var currentTry = 0
        var errorCode = 0

        do {
            try {
                val clientUsed = when {
                    needHttpDNS -> {
                        client.newBuilder().dns(OkHttpDns.getOrCreateInstance())
                            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                            .readTimeout(timeout, TimeUnit.MILLISECONDS)
                            .build()
                    }
                    // Unlike get, one timeout value sets both the connect and read limits, and any
                    // value other than the default builds a derived client.
                    timeout != DEFAULT_TIMEOUT -> {
                        client.newBuilder()
                            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                            .readTimeout(timeout, TimeUnit.MILLISECONDS)
                            .build()
                    }
                    else -> client
                }

                // As in get, the HTTP status is not checked, so an error page is returned with
                // code 0.
                clientUsed.newCall(request).execute().use { response ->
                    return Pair(response.body()?.string() ?: "", 0)
                }
            } catch (e: IOException) {
                StartLog.e(TAG, "Exception when post[$needHttpDNS] $url $bodyData", e)
                errorCode = exceptionToCode(e)
            } catch (e: IllegalArgumentException) {
                StartLog.e(TAG, "Http-IllegalArgumentException when postForNative $url", e)
                BuglyUtils.postCatchedException(e)
                errorCode = -5
            } catch (e: Throwable) {
                if (e is NetworkOnMainThreadException) {
                    throw NetworkOnMainThreadException()
                } else {
                    StartLog.e(TAG, "Exception when post[$needHttpDNS] $url", e)
                    errorCode = -5
                }
            }
        } while (++currentTry < tryTotalCount)

        return Pair("", errorCode)
    }

    /**
     * Returns true only for a successful status whose body was fully written; every failure gives
     * false, except a main-thread call, which throws.
     */
    fun download(url: String, cacheFilePath: String): Boolean {
        StartLog.d(TAG, "download url: $url")
        try {
            val request = Request.Builder().url(url).get().build()
            val response: Response = client.newCall(request).execute()
            response.use {
                // An error answer (e.g. 404) is no file: nothing is written.
                if (!it.isSuccessful) return false
                val inputStream = it.body()!!.byteStream()
                val tmpFile = File(cacheFilePath)
                if (!tmpFile.exists()) {
                    // A path with no parent directory makes parentFile null, and the
                    // NullPointerException is caught further down as a plain Exception, giving
                    // false.
                    tmpFile.parentFile!!.mkdir()
                    tmpFile.createNewFile()
                }

                var fos: FileOutputStream? = null
                try {
                    fos = FileOutputStream(tmpFile)
                    val data = ByteArray(1024)
                    var len = inputStream.read(data)
                    while (len != -1) {
                        fos?.write(data, 0, len)
                        len = inputStream.read(data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    StartLog.e(TAG, "Exception when download $url", e)
                    // Returning from inside use still runs the finally block here and the close
                    // done by use.
                    return false
                } finally {
                    try {
                        fos?.close()
                    } catch (e: Exception) {
                    }
                }
                return true
            }
        } catch (e: IOException) {
            StartLog.e(TAG, "Exception when get $url", e)
            return false
        } catch (e: IllegalArgumentException) {
            StartLog.e(TAG, "Http-IllegalArgumentException when download $url", e)
            BuglyUtils.postCatchedException(e)
            return false
        } catch (e: Exception) {
            // Same rule as get: a main-thread call is rethrown, and every other unexpected
            // exception gives false.
            if (e is NetworkOnMainThreadException) {
                throw NetworkOnMainThreadException()
            } else {
                StartLog.e(TAG, "Exception when get $url", e)
            }
            return false
        }


        return false
    }

    /**
     * A URL that OkHttp rejects is reported as -1 right away on the caller's thread; otherwise
     * every callback comes later from DownloadCallback on OkHttp's threads.
     */
    fun downloadAsync(url: String, cachePath: String, downloadListener: DownloadListener) {
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            downloadListener.onError(-1)
            return
        }
        client.newCall(request).enqueue(DownloadCallback(downloadListener, url, cachePath))
    }


    fun cancelAll() {
        // Clients derived through newBuilder share this dispatcher, so their running and queued
        // calls are cancelled too; a cancelled downloadAsync call reaches onFailure and reports
        // -1.
        client.dispatcher().cancelAll()
    }

    companion object {
        /**
         * All timeouts are in milliseconds, and DEFAULT_TIMEOUT also marks that get and post may
         * use the shared client.
         */
        const val DEFAULT_TIMEOUT = 10000L
        const val SHORT_TIMEOUT = 3000L
        const val LONG_TIMEOUT = 30000L
        private const val TAG = "HttpUtil"
    }

    /**
     * Order matters because the first match wins. SocketTimeoutException is an
     * InterruptedIOException, so its own branch above must come first to give 28 rather than 9.
     * ConnectException, NoRouteToHostException and PortUnreachableException are SocketExceptions,
     * so they are checked before the SocketException branch to give 7 rather than 2. Any exception
     * not listed maps to -100.
     */
    private fun exceptionToCode(e: Exception): Int {
        return when {
            e is UnknownHostException -> 6
            e is ConnectException || e is NoRouteToHostException || e is PortUnreachableException -> 7
            e is ProtocolException -> 1
            e is URISyntaxException || e is MalformedURLException -> 3
            e is UnknownServiceException -> 8
            e is SocketTimeoutException -> 28
            e is SocketException -> 2
            e is InterruptedException || e is InterruptedIOException -> 9
            e is EOFException -> 10
            e is SSLHandshakeException || e is SSLException -> 35
            e is StreamResetException -> 52
            else -> -100
        }
    }
}
