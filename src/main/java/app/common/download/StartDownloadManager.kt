/*
 * Wraps the halley downloader: it configures it once at construction, then creates, pauses,
 * resumes and deletes download tasks and relays task events to callbacks registered per URL. Live
 * tasks are matched to a URL through their message, and history tasks through their url. A
 * DownloadTaskType is tied to a task through its ordinal: it is passed to setMaxRetries at
 * creation, then compared against retryCount on live tasks and category on history tasks. A single
 * taskListener forwards the library's events through callbackDownloadTask to the URL's callback,
 * and synchronizing on the manager guards the callback map.
 */
package app.common.download

import android.content.Context
import app.config.AppConstants
import app.common.utils.FileCacheManager
import com.tencent.start.base.data.UserRepository
import app.download.constant.StartDownloadConstant.DownloadTaskType
import halley.DownloaderConfig
import halley.DownloaderParams
import halley.QDDownloader
import halley.downloader.DownloaderTaskListener
import halley.downloader.DownloaderTask
import halley.downloader.DownloaderTaskPriority
import halley.downloader.HistoryTask
import halley.exception.DownloaderException
import app.util.Logger2

/**
 * 下载管理类
 */
class StartDownloadManager(
    val applicationContext: Context,
    val userRepository: UserRepository
) {

    companion object {

        const val TAG: String = "StartDownloadManager"

        /**
         * 单个文件大小限制
         */
        const val MAX_FILE_SIZE = 50 * 1024 * 1024

        /**
         * 线程数
         */
        const val DEFAULT_THREAD_COUNT = 3

    }

    /**
     * Holds at most one callback per URL, so registering again for the same URL replaces the
     * earlier one. It is read and written only inside synchronized(this) blocks.
     */
    private val downloadCallbackMap: MutableMap<String, StartDownloadCallback> = mutableMapOf()

    interface StartDownloadCallback {

        // Receives the task on every relayed event, including the final completed or failed one.
        fun onTaskUpdate(task: DownloaderTask?)

    }

    /**
     * If this is null, startDownload returns false and the other methods do nothing.
     */
    private var downloader: QDDownloader? = null

    /**
     * Forwards only onRetry and the pending, paused, detected, failed, started and completed
     * main-loop events. Progress, connection, error, end and receive events are ignored, so
     * callbacks get no per-progress updates from this listener.
     */
    private val taskListener = object : DownloaderTaskListener {

        override fun onTaskPendingMainLoop(task: DownloaderTask?) {
            Logger2.i("StartDownloadManager onTaskPendingMainLoop")
            callbackDownloadTask(task)
        }

        override fun onPending(task: DownloaderTask?) {
        }

        override fun onConnected(task: DownloaderTask?) {
        }

        override fun onRetry(task: DownloaderTask?) {
            callbackDownloadTask(task)
        }

        override fun onProgress(task: DownloaderTask?) {
        }

        override fun onTaskPausedMainLoop(task: DownloaderTask?) {
            Logger2.d("StartDownloadManager onTaskPausedMainLoop")
            callbackDownloadTask(task)
        }

        override fun onError(task: DownloaderTask?) {
        }

        override fun onEnd(task: DownloaderTask?) {
        }

        override fun onReceived(task: DownloaderTask?) {
        }

        override fun onTaskDetectedMainLoop(task: DownloaderTask?) {
            Logger2.d("StartDownloadManager onTaskDetectedMainLoop")
            callbackDownloadTask(task)
        }

        override fun onTaskFailedMainLoop(task: DownloaderTask?) {
            Logger2.e("StartDownloadManager onTaskFailedMainLoop [${task?.errorCode}][${task?.directory}]")
            callbackDownloadTask(task)
        }

        override fun onTaskStartedMainLoop(task: DownloaderTask?) {
            Logger2.d("StartDownloadManager onTaskStartedMainLoop")
            callbackDownloadTask(task)
        }

        override fun onTaskCompletedMainLoop(task: DownloaderTask?) {
            Logger2.d("StartDownloadManager onTaskCompletedMainLoop")
            callbackDownloadTask(task)
        }
    }


    /**
     * Runs once per manager. It initializes the downloader with the repository id as device id,
     * then applies resumable, multi-threaded downloads with 3 threads, auto retry, no
     * notification, and a per-file cap of 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    init {
        val deviceId: String = userRepository.id
        Logger2.i("$TAG init $deviceId")
        val downloaderParams = DownloaderParams(
            applicationContext, 0, deviceId, ""
        )
        downloader = QDDownloader.getInstance()
        downloader?.initialize(downloaderParams)
        val enableLog = AppConstants.enableLog
        downloader?.setConfig(DownloaderConfig.Builder().apply {
            setLogs(enableLog, enableLog)
            setResumable(true)
            setMultiThread(true).setMaxFileSize(MAX_FILE_SIZE.toLong())
                .setThreadCount(DEFAULT_THREAD_COUNT).setAutoRetry(true).setNotify(false)
                .setLogs(true, true)
        }.build())
    }


    /**
     * Removes the first live task whose message equals the URL and the first history record with
     * that URL, skipping either if absent. startDownload uses this when needRemoveRepeat is set,
     * so an older task for the URL is cleared before the new one is made.
     */
    private fun deleteTaskWithUrl(url: String) {
        Logger2.i("$TAG deleteTaskWithUrl url: $url")
        downloader?.let { manager ->
            val targetTask: DownloaderTask? = manager.tasks?.find {
                it.message == url
            }
            targetTask?.run {
                manager.remove(targetTask, true)
            }

            val targetHistoryTask: HistoryTask? = manager.historyTasks?.find {
                it.url == url
            }
            targetHistoryTask?.run {
                manager.remove(targetHistoryTask, true)
            }
        }
    }


    /**
     * An empty URL or a null callback is ignored; nothing is stored.
     */
    fun addDownloadCallback(url: String, callback: StartDownloadCallback?) {
        if (url.isEmpty()) return
        if (callback != null) {
            synchronized(this) {
                downloadCallbackMap[url] = callback
            }
        }
    }

    fun removeDownloadCallback(url: String) {
        if (url.isEmpty()) return
        synchronized(this) {
            if (downloadCallbackMap.containsKey(url)) {
                downloadCallbackMap.remove(url)
            }
        }
    }

    /**
     * Returns the first live task whose message equals the URL, or null. The listener is detached
     * before pausing, so events from taskListener stop reaching the URL's callback until one of
     * the resumeDownload overloads adds it again.
     */
    fun pauseDownload(url: String): DownloaderTask? {
        val targetTask: DownloaderTask? = downloader?.tasks?.find {
            it.message == url
        }
        // 配置监听器
        targetTask?.removeListener(taskListener)
        Logger2.i("$TAG pauseDownload url: $url")
        targetTask?.pause()
        return targetTask
    }

    /**
     * Finds the callback keyed by the task's message. If the task is completed or failed, the
     * entry is removed before notifying, so the callback still gets that final update but no later
     * ones. For example, a failed task for URL u calls u's callback once and leaves u
     * unregistered.
     */
    internal fun callbackDownloadTask(task: DownloaderTask?) {
        if (task != null) {
            synchronized(this) {
                val it: MutableIterator<Map.Entry<String, StartDownloadCallback>> = downloadCallbackMap.iterator()
                while (it.hasNext()) {
                    val (key, value) = it.next()
                    if (key == task.message) {
                        if (task.isCompleted || task.isFailed) {
                            Logger2.i("$TAG callbackDownloadTask task is finished [${task.isCompleted}-${task.isFailed}-${task.errorCode}] ${task.message} ")
                            it.remove()
                        }
                        value.onTaskUpdate(task)
                        break
                    }
                }
            }
        }
    }

    /**
     * Pauses every live task whose retryCount equals the type's ordinal; for example, ordinal 2
     * pauses tasks with retryCount 2. Like pauseDownload, it detaches the listener first.
     */
    fun pauseAllTasks(type: DownloadTaskType) {
        Logger2.i("$TAG pauseAllTasks type is $type")
        downloader?.tasks?.forEach {
            if (it.retryCount == type.ordinal) {
                it.removeListener(taskListener)
                it.pause()
            }
        }
    }

    @Throws(DownloaderException::class)
    fun resumeDownload(downloaderTask: DownloaderTask) {
        Logger2.i("$TAG resumeDownload downloaderTask  url is ${downloaderTask.message}")
        // Removing before adding keeps the listener from being registered twice when it is still
        // attached.
        downloaderTask.removeListener(taskListener)
        downloaderTask.addListener(taskListener)
        downloaderTask.start()
    }

    /**
     * Checks only the downloader's running tasks, so paused or queued tasks of this type give
     * false.
     */
    fun hasRunningTask(type: DownloadTaskType): Boolean {
        val targetTask = downloader?.runningTasks?.find {
            it.retryCount == type.ordinal
        }
        return targetTask != null
    }


    fun startDownload(
        url: String,
        fileName: String,
        fileSize: Long,
        fileMD5: String,
        savePath: String?,
        needRemoveRepeat: Boolean = false,
        type: DownloadTaskType = DownloadTaskType.NONE,
        priority: DownloaderTaskPriority? = null,
        callback: StartDownloadCallback?
    ): Boolean {
        // Both early returns happen before any callback is registered.
        if (url.isEmpty() || fileName.isEmpty()) {
            Logger2.e("$TAG startDownload url or fileName is null, url is $url, fileName is $fileName")
            return false
        }
        if (downloader == null) {
            Logger2.i("$TAG startDownload downloader is null")
            return false
        }
        // A null or empty savePath falls back to FileCacheManager's download directory.
        val localPath = if (savePath.isNullOrEmpty()) {
            FileCacheManager.getFileDownloadDir(applicationContext)
        } else {
            savePath
        }
        val downloadPriority = priority ?: DownloaderTaskPriority.NORMAL
        Logger2.i("$TAG startDownload url: $url")
        if (needRemoveRepeat) {
            deleteTaskWithUrl(url)
        }
        // Once the checks above pass, the method returns true whether or not createNewTask yields
        // a task.
        addDownloadCallback(url, callback)
        val downloaderTask: DownloaderTask? = downloader?.createNewTask(
            url, localPath, fileName, taskListener
        )
        downloaderTask?.run {
            setPriority(downloadPriority)
            // Stores the type's ordinal through setMaxRetries, the value that the type filters
            // later compare with retryCount.
            setMaxRetries(type.ordinal)
            downloader?.start(this)
        }
        return true
    }

    /**
     *  重新开启下载任务
     */
    @Throws(DownloaderException::class)
    fun resumeDownload(
        url: String, type: DownloadTaskType, fileSize: Long, fileMd5: String, priority: DownloaderTaskPriority? = null
    ) {
        // Tries a live task first, matching both URL and type, and restarts it with the listener
        // reattached.
        val targetTask: DownloaderTask? = downloader?.tasks?.find {
            it.message == url && it.retryCount == type.ordinal
        }

        if (targetTask != null) {
            Logger2.i("$TAG, resumeDownload targetTask is $targetTask")
            targetTask.removeListener(taskListener)
            targetTask.addListener(taskListener)
            targetTask.start()
            return
        }

        // Otherwise it rebuilds a task from the matching history record's url, savePath and
        // saveName. If neither a live task nor a history record matches, the call does nothing.
        val targetHistoryTask: HistoryTask? = downloader?.historyTasks?.find {
            it.url == url && it.category == type.ordinal
        }

        if (targetHistoryTask != null) {
            Logger2.i("$TAG, resumeDownload targetHistoryTask is $targetHistoryTask")
            val downloadPriority = priority ?: DownloaderTaskPriority.NORMAL

            downloader!!.createNewTask(
                targetHistoryTask.url, targetHistoryTask.savePath, targetHistoryTask.saveName, taskListener
            ).run {
                setPriority(downloadPriority)
                setMaxRetries(type.ordinal)
                Logger2.i("$TAG, startDownload downloader is ${downloader}, taskListener is $taskListener,task is $this")
                downloader!!.start(this)
            }
        }

    }


    /**
     * Matches by URL alone, so the first history record and the first live task with that URL are
     * removed whatever their type.
     */
    fun deleteTaskDeprecated(taskUrl: String) {
        Logger2.i("$TAG deleteTaskDeprecated taskUrl: $taskUrl")

        // 移除历史任务
        var targetTask: DownloaderTask? = null
        var targetHistoryTask: HistoryTask? = null
        downloader?.let {
            targetHistoryTask = it.historyTasks?.find { task ->
                task.url == taskUrl
            }
            targetHistoryTask?.run {
                it.remove(targetHistoryTask, true)
            }

            // 移除正在下载任务
            targetTask = it.tasks?.find { task ->
                task.message == taskUrl
            }
            it.remove(targetTask, true)
        }

    }

    /**
     * Removes the history record first and then the live task, each matched by URL and by type,
     * through category and retryCount respectively.
     */
    fun deleteTask(taskUrl: String, type: DownloadTaskType) {
        Logger2.i("$TAG deleteTask taskUrl: $taskUrl")

        // 移除历史任务
        var targetTask: DownloaderTask? = null
        var targetHistoryTask: HistoryTask? = null
        downloader?.let {
            targetHistoryTask = it.historyTasks?.find { task ->
                task.url == taskUrl && type.ordinal == task.category
            }
            targetHistoryTask?.run {
                it.remove(targetHistoryTask, true)
            }

            // 移除正在下载任务
            targetTask = it.tasks?.find { task ->
                task.message == taskUrl && task.retryCount == type.ordinal
            }
            it.remove(targetTask, true)
        }
    }


    /**
     * Returns a new list that is empty when the downloader is null or no live task's retryCount
     * equals the ordinal.
     */
    fun getAllTasks(type: DownloadTaskType): List<DownloaderTask> {
        val localTasks = mutableListOf<DownloaderTask>()
        downloader?.tasks?.forEach {
            if (it.retryCount == type.ordinal) {
                localTasks.add(it)
            }
        }
        return localTasks
    }


    /**
     * Collects history records whose category equals the type's ordinal, plus those with category
     * -1 when includeDeprecated is set. An ordinal is never -1, so no record is added twice; for
     * example, with ordinal 1, categories 1 and -1 are returned and 0 is skipped.
     */
    fun getHistoryTasks(type: DownloadTaskType, includeDeprecated: Boolean = false): List<HistoryTask> {
        val localTasks = mutableListOf<HistoryTask>()
        downloader?.historyTasks?.forEach {
            if (it.category == type.ordinal) {
                localTasks.add(it)
            }
            if (includeDeprecated && it.category == -1) {
                // 兼容-1的数据
                localTasks.add(it)
            }
        }
        return localTasks
    }

}
