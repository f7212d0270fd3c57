/*
 * Downloads a URL over HttpURLConnection on the calling thread, writing to "<path>_temp" and
 * renaming to the final path once the body is fully read. Progress reaches the listener in
 * thousandths. The outcome goes through onFinished as a STATUS_ code: missing path or URL,
 * success, rename failure, MD5 mismatch or exception. Streams and the connection are closed only
 * after onFinished returns.
 */
package app.common.utils

import app.util.Logger2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object FileDownloader {
    const val TAG: String = "StartDownloadProxy"

    fun download(
        downloadUrl: String?,
        saveFilePath: String?,
        fileMd5: String,
        packageSize: Long,
        listener: DownloadListener?
    ) {
        if (saveFilePath.isNullOrEmpty()) {
            listener?.onFinished(STATUS_NO_PATH, null)
            return
        }
        if (downloadUrl.isNullOrEmpty()) {
            listener?.onFinished(STATUS_NO_URL, null)
            return
        }

        val file = File(saveFilePath)
        // Writing to a sibling temp file keeps a partial body away from the final path.
        val tempFile = File("${saveFilePath}_temp")

        var execution: Throwable? = null
        var downloadStatus: Int? = null

        var inputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        var urlConnection: HttpURLConnection? = null

        try {
            // A leftover temp file is deleted and recreated empty; parent directories are created
            // only when no temp file existed.
            if (tempFile.exists()) {
                Logger2.info("StartDownloadProxy downLoad exist temp file and delete")
                tempFile.delete()
            } else {
                tempFile.parentFile?.mkdirs()
            }
            tempFile.createNewFile()

            urlConnection = URL(downloadUrl).openConnection() as HttpURLConnection
            urlConnection.run {
                doInput = true
                setRequestProperty("Charset", "UTF-8")
            }

            // Reading a header makes the connection send the request, so network errors can
            // surface here and are caught below.
            val encoding = urlConnection.getHeaderField("Content-Encoding")
            Logger2.info("StartDownloadProxy downLoad contentEncoding: $encoding")

            inputStream = urlConnection.inputStream
            fileOutputStream = FileOutputStream(tempFile)
            val contentLength = urlConnection.contentLength

            var totalReadLength = 0L
            var progress = 0
            val buf = ByteArray(1024)
            var readLength: Int
            var lastUploadProgress = 0
            while (true) {
                readLength = inputStream!!.read(buf)
                if (readLength == -1) {
                    break
                }
                totalReadLength += readLength
                fileOutputStream!!.write(buf, 0, readLength)
                // Progress is in thousandths and is reported only after it has moved at least 10
                // since the last report; with contentLength 200000, 2048 bytes gives 10 and fires
                // the first callback.
                if (contentLength != 0) {
                    progress = (totalReadLength * 1000 / contentLength).toInt()
                    if ((progress - lastUploadProgress) >= 10) {
                        listener?.onProgress(progress)
                        lastUploadProgress = progress
                    }
                }
            }
            //补上进度
            listener?.onProgress(1000)
            var status = STATUS_SUCCESS
            // A failed rename removes the temp file so no partial data is left behind.
            if (!FileUtil.renameWithRetry(tempFile, file)) {
                status = STATUS_RENAME_FAILED
                FileUtil.forceDelete(tempFile)
            }

            // Runs only after a successful rename, and only a result of 1 counts as a match.
            if (status == STATUS_SUCCESS) {
                val md5Result = Md5Checker.check(saveFilePath, fileMd5)
                if (md5Result != 1) {
                    status = STATUS_MD5_MISMATCH
                    // On a mismatch the final file is deleted, yet onFinished still receives the
                    // File object.
                    FileUtil.forceDelete(file)
                }
            }
            downloadStatus = status
        } catch (e: Throwable) {
            execution = e
        }

        // downloadStatus is non-null only when the try block ran to its end; the listener hears
        // the result before the stream and connection are closed.
        if (downloadStatus != null) {
            Logger2.info("StartDownloadProxy downLoad downloadStatus: $downloadStatus")
            listener?.onFinished(downloadStatus, file)
            urlConnection?.disconnect()
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // After an exception the temp file is deleted and STATUS_EXCEPTION is reported; the
            // original exception is only logged, while an error from this cleanup is rethrown once
            // everything is closed.
            var cleanupError: Throwable? = null
            try {
                FileUtil.forceDelete(tempFile)
                Logger2.error(execution, "StartDownloadProxy downLoad: $downloadUrl")
            } catch (e: Throwable) {
                cleanupError = e
            }

            Logger2.info("StartDownloadProxy downLoad downloadStatus: $STATUS_EXCEPTION")
            listener?.onFinished(STATUS_EXCEPTION, file)
            urlConnection?.disconnect()
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (cleanupError != null) {
                throw cleanupError
            }
        }
    }

    /**
     * onProgress receives thousandths of the expected length and ends with 1000; onFinished gets a
     * STATUS_ code and the target File, which is null only for the missing-path and missing-URL
     * results.
     */
    interface DownloadListener {
        fun onProgress(progress: Int)
        fun onFinished(status: Int, downloadFile: File?)
    }

    const val STATUS_SUCCESS: Int = 0
    const val STATUS_NO_PATH: Int = -1
    const val STATUS_NO_URL: Int = -2
    const val STATUS_EXCEPTION: Int = -3
    const val STATUS_RENAME_FAILED: Int = -4
    const val STATUS_MD5_MISMATCH: Int = -5
    const val STATUS_ERROR_SIZE: Int = -6
    const val STATUS_ERROR_FILE: Int = -7
}
