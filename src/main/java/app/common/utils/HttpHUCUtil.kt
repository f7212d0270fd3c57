package app.common.utils

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Plain file download over HttpURLConnection, run on a background thread.
 */
object HttpHUCUtil {
    interface DownLoadCallBack {
        /** code: 0 done (file), -1 bad save path, -2 empty URL, -3 download failed, -5 MD5 mismatch. */
        fun onFinished(code: Int, file: File?)

        /** progress in tenths of a percent (0-1000). */
        fun onProgress(progress: Int)
    }

    fun download(url: String?, savePath: String?, md5: String, size: Long, callback: DownLoadCallBack?) {
        if (url.isNullOrEmpty()) {
            callback?.onFinished(-2, null)
            return
        }
        val target = savePath?.takeIf { it.isNotEmpty() }?.let { File(it) }
        if (target?.parentFile == null) {
            callback?.onFinished(-1, null)
            return
        }
        Thread({ finish(fetch(url, target, size, callback), target, md5, callback) }, "HttpHUCUtil").start()
    }

    private fun fetch(url: String, target: File, size: Long, callback: DownLoadCallBack?): Int = runCatching {
        target.parentFile?.mkdirs()
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode !in 200..299) return@runCatching -3
            val total = connection.contentLengthLong.takeIf { it > 0 } ?: size
            connection.inputStream.use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        if (total > 0) callback?.onProgress((done * 1000 / total).toInt())
                    }
                }
            }
            0
        } finally {
            connection.disconnect()
        }
    }.getOrDefault(-3)

    private fun finish(code: Int, target: File, md5: String, callback: DownLoadCallBack?) {
        if (code != 0) {
            target.delete()
            callback?.onFinished(code, null)
        } else if (md5.isNotEmpty() && Md5Checker.check(target.path, md5) != 1) {
            target.delete()
            callback?.onFinished(-5, null)
        } else {
            callback?.onFinished(0, target)
        }
    }
}
