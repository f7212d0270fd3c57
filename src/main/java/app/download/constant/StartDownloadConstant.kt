package app.download.constant

/**
 * Only DOWNLOAD_TYPE_HALLEY selects the manager route; any other value uses FileDownloader.
 */
object StartDownloadConstant {
    const val DOWNLOAD_TYPE_DEFAULT = 0
    const val DOWNLOAD_TYPE_HALLEY = 1

    enum class DownloadTaskType {
        NONE,
        GAME,
        // 代理层使用
        PROXY;
    }
}
