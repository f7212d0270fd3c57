// Stand-in for the Halley downloader's task listener (halley.downloader): the task's state
// changes; the *MainLoop calls come on the main thread, the others on the download thread.
package halley.downloader;

public interface DownloaderTaskListener {
    void onTaskPendingMainLoop(DownloaderTask task);

    void onTaskStartedMainLoop(DownloaderTask task);

    void onTaskDetectedMainLoop(DownloaderTask task);

    void onTaskPausedMainLoop(DownloaderTask task);

    void onTaskFailedMainLoop(DownloaderTask task);

    void onTaskCompletedMainLoop(DownloaderTask task);

    void onPending(DownloaderTask task);

    void onConnected(DownloaderTask task);

    void onReceived(DownloaderTask task);

    void onProgress(DownloaderTask task);

    void onRetry(DownloaderTask task);

    void onError(DownloaderTask task);

    void onEnd(DownloaderTask task);
}
