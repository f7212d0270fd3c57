package app.download;

/**
 * Listener interface for download task lifecycle and progress events.
 * Each callback receives the DownloadTask instance.
 */
public interface DownloadListener {

//________Before & Start
	/**
	 * Called when the task is waiting to execute.
	 */
    void onPending(DownloadTask task);

	/**
	 * Called when the download process has started.
	 */
	void onStarted(DownloadTask task);

	/**
	 * Called when the connection is established.
	 */
	void onConnected(DownloadTask task);
	
//________During Download
	/**
	 * Called during download to report progress.
	 */
	void onProgress(DownloadTask task);
	
	/**
	 * Called when a segment (block) has finished.
	 */
	void onBlockComplete(DownloadTask task);
	
	/**
	 * Called when the task is about to retry.
	 */
	void onRetry(DownloadTask task);
	
//________After Download
	/**
	 * Called when the download finished successfully.
	 */
	void onComplete(DownloadTask task);
	
	/**
	 * Called on error.
	 */
    void onError(DownloadTask task);

//________Other States
	/**
	 * Called when the download is paused.
	 */
	void onPaused(DownloadTask task);
	
	/**
	 * Called when the task has been deleted.
	 */
    void onDeleted(DownloadTask task);
	
	/**
	 * Called to report a warning.
	 */
	void onWarning(DownloadTask task);
	
	/**
	 * Called when the download is cancelled.
	 */
	void onCancelled(DownloadTask task);

	/**
	 * Called at the end of the task lifecycle.
	 */
	void onEnd(DownloadTask task);
}
