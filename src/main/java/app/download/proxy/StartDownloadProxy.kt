/*
 * Starts a file download through StartDownloadManager when the type is DOWNLOAD_TYPE_HALLEY,
 * otherwise through FileDownloader. When a save path is given, downLoad first checks free space in
 * the target folder, may clear the cache, and deletes any existing file before routing. On the
 * manager route, ProxyDownloadCallback matches task updates to its URL, checks the MD5 on the IO
 * dispatcher and reports on Main. Every outcome reaches one DownloadListener: onFinished with 0
 * and the file on success, or a negative code otherwise.
 */
package app.download.proxy

import app.util.Logger2
import app.common.utils.FileCacheManager
import app.common.utils.FileUtil
import app.common.utils.FileDownloader
import app.common.utils.Md5Checker
import halley.downloader.DownloaderTask
import halley.downloader.DownloaderTaskPriority
import app.download.constant.StartDownloadConstant
import app.common.download.StartDownloadManager
import app.storage2.DiskCatalogue
import app.upgrade.activity.ActivityStack
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get

// 此类为统一下载代理类，使用Halley则走Halley下载，使用普通下载，则走普通下载链路
object StartDownloadProxy : KoinComponent {

    const val TAG = "StartDownloadProxy"

    /**
     * With a null or empty save path the space check and delete are skipped, and the request goes
     * straight to routing.
     */
    fun downLoad(downloadType: Int,
                 downloadUrl: String?,
                 saveFilePath: String?,
                 fileMd5: String,
                 fileSize: Long,
                 listener: FileDownloader.DownloadListener?
    ) {
        Logger2.info("$TAG downLoadType: $downloadType")
        if (!saveFilePath.isNullOrEmpty()) {
            val info = File(saveFilePath)
            var cleared = true
            val parent = info.parent
            // Five times the file size must be free, so a 100 MB file needs 500 MB.
            if (!DiskCatalogue.hasSpaceAbove(parent, 5 * fileSize)) {
                // Try to clear files
                Logger2.error("$TAG downloadPlugin storage < ${5 * fileSize}")

                ActivityStack.context?.let {
                    FileCacheManager.clearCache(it)
                }

                // After the cache clear, half the first threshold is enough: 250 MB for a 100 MB
                // file, with Long division rounding down.
                if (!DiskCatalogue.hasSpaceAbove(parent, 5 * fileSize/2)) {
                    Logger2.error("$TAG downloadPlugin storage < ${5 * fileSize/2}")
                    cleared = false
                }
            }
            // -6 is also the code the manager route reports for downloader errors -40 and -12.
            if (!cleared) {
                // Not enough disk space
                listener?.onFinished(-6, null)
                return
            }

            // This delete runs only after the space check passed, so a failed check leaves an
            // existing file in place.
            val downloadFile = File(saveFilePath)
            if (downloadFile.exists()) {
                // 从头开始下载
                FileUtil.forceDelete(downloadFile)
            }
        }
        if (downloadType == StartDownloadConstant.DOWNLOAD_TYPE_HALLEY) {
            downLoadWithHalley(downloadUrl, saveFilePath, fileMd5,  fileSize, listener)
        } else {
            // 如果非halley下载，则走下载库的原有下载链路
            FileDownloader.download(downloadUrl, saveFilePath, fileMd5, fileSize, listener)
        }
    }

    /**
     * A missing URL gives -2 and a missing path gives -1, both before the manager is called.
     */
    private fun downLoadWithHalley(downloadUrl: String?, saveFilePath: String?, fileMd5: String, fileSize: Long, listener: FileDownloader.DownloadListener?) {
        Logger2.info("$TAG downloadPlugin")
        if (downloadUrl.isNullOrEmpty()) {
            listener?.onFinished(-2, null)
            return
        }

        if (saveFilePath.isNullOrEmpty()) {
            listener?.onFinished(-1, null)
            return
        }

        val startTime = System.nanoTime()
        val saveFile = File(saveFilePath)
        val fileName = saveFile.name
        // A path with no parent folder, such as a bare file name, also ends with -1.
        val path = saveFile.parentFile?.path ?: run {
            listener?.onFinished(-1, null)
            return
        }
        // The manager is looked up through Koin on each call.
        val downloadManager = get<StartDownloadManager>()

        val downloadCallback = ProxyDownloadCallback(downloadUrl, startTime, saveFilePath, fileMd5, listener, saveFile)

        // The manager takes the file name and folder separately and gets a PROXY task at high
        // priority.
        downloadManager.startDownload(
            downloadUrl,
            fileName,
            fileSize,
            fileMd5,
            path,
            false,
            type = StartDownloadConstant.DownloadTaskType.PROXY,
            priority = DownloaderTaskPriority.HIGH,
            callback = downloadCallback
        )
    }

    /**
     * Keeps the request's URL, start time, path and expected MD5 so each update can be matched to
     * this request and finished.
     */
    class ProxyDownloadCallback(val url: String
                                , val startTime: Long
                                , val savePath:String
                                , val md5:String
                                , val listener: FileDownloader.DownloadListener?
                                , val file: File) : StartDownloadManager.StartDownloadCallback {

        override fun onTaskUpdate(task: DownloaderTask?) {
            // Updates whose message differs from this URL are only logged. Progress goes out as
            // percentage times ten, so 45 becomes 450.
            if (task != null && url == task.message) {
                val finish = task.isCompleted
                val failed = task.isFailed
                val errorCode = task.errorCode
                val percentage = task.percentage
                if (finish || failed) {
                    // Nanoseconds divided by a million, so the elapsed time is logged in
                    // milliseconds.
                    Logger2.info("$TAG downloadPlugin finished: [$finish][$failed-$errorCode][${(System.nanoTime() - startTime)/1000000}]")
                } else {
                    Logger2.debug("$TAG downloadPlugin ->percentage: $percentage")
                }

                // Completion is tested before failure, so a task flagged as both counts as
                // finished.
                if (finish) {
                    // 校验文件
                    GlobalScope.launch(Dispatchers.IO) {
                        val md5Result = Md5Checker.check(savePath, md5)
                        Logger2.info("$TAG downloadPlugin md5Result: [$md5Result]")

                        GlobalScope.launch(Dispatchers.Main) {
                            // Only a checker result of 1 counts as a match. Any other result
                            // reports -5 and keeps the file.
                            if (md5Result != 1) {
                                listener?.onFinished(-5, null)
                            } else {
                                listener?.onFinished(0, file)
                            }
                        }
                    }
                } else if (failed) {
                    // 失败：将下载器错误码映射为回调结果码
                    val result = when (errorCode) {
                        -72 -> {
                            -4
                        }
                        -40, -12 -> {
                            -6
                        }
                        -14 -> {
                            -7
                        }
                        else -> {
                            -3
                        }
                    }
                    // The file is deleted before the listener hears of the failure.
                    FileUtil.forceDelete(file)
                    listener?.onFinished(result, null)
                } else {
                    // 进度回调
                    listener?.onProgress(percentage * 10)
                }
            } else {
                Logger2.debug("$TAG downloadPlugin ->url: ${task?.message}")
            }
        }
    }
}
