/*
 * Declares the contract for one download job that callers configure, start and observe. Its
 * getters expose identity, target file, a TaskStatus beside boolean state checks, byte counts,
 * retry and error data, and timing, while setters and header methods configure the job. The
 * control calls start, pause, resume and cancel drive the job, and start is the only member
 * declared to throw DownloadException. Observers register through addListener and receive this
 * same task in every DownloadListener callback, then read its state through the getters here.
 */
package app.download;

import java.util.List;

public interface DownloadTask {
	// Identification
    public String 				getId();
    public String 				getUrl();
    public String 				getUserAgent();
    public Object 				getTag();

	// File related
    public String 				getFileName();
    public String 				getFilePath();
    public String 				getTitle();
    public String 				getNote();
    public String 				getContentType();
    
    // Status
    public TaskStatus 			getStatus();
    public String 				getMessage();
    public long					getDownloadedBytes();
    public long 				getTotalBytes(); 
    public int 					getProgressPercent();

    /**
     * These flags sit beside getStatus, but TaskStatus has no cancelled or interrupted constant,
     * so isCancelled and isInterrupted report states the enum cannot express.
     */
    public boolean 				isRunning();
    public boolean 				isPaused();
    public boolean 				isCompleted();
    public boolean 				isCancelled();

    public boolean 				isInterrupted();
    public boolean 				isFinished();
    public boolean 				isSuccessful();
    
    // Retry & error
    public boolean 				isRetrying();
    public int 					getRetryCount();
    public int 					getErrorCode();
    
    // Metadata
    public String 				getEtag();
    public long 				getCreatedAt();
    public String 				getSavePath();
    public boolean 				isResumable();
    
    
    // Connection & performance
    public int 					getConnectionCount();
    public int 					getBlockCount();
    
    // Time
    public long 				getStartTime();
    public long 				getElapsedTime();
    public long 				getRemainingTime();
    
    
    // Control
    public void 				cancel();
    /**
     * Callers must handle both a false result and a thrown DownloadException.
     */
    public boolean 				start() throws app.error.DownloadException;
    public void 				pause();
    public void 				resume();
    
    // Listener
    public void 				addListener(DownloadListener listener);
    public void 				removeListener(DownloadListener listener);
    public void 				removeAllListeners();
    
    // Config
    public void 				setTag(Object tag);
    public void 				setFileName(String fileName);
    public void 				setTotalBytes(long totalBytes);
    public void 				setFilePath(String filePath);
    public void 				setTitle(String title);
    public void 				setNote(String note);
    public void 				setErrorCode(int errorCode);
    public void 				setSavePath(String basePath);
    public void 				setCompleted(boolean isCompleted);
    public void 				setContentType(String contentType);
    public void 				setUrl(String url);
    
    // Advanced config
    public void 				setMaxRetries(int retries);
    public void 				setPriority(Priority priority);
    /**
     * Takes headers as plain strings, whereas addHeader takes a separate name and value, and
     * hasHeader looks them up by name.
     */
    public void 				setHeaders(List<String> headers);
    public void 				addHeader(String name, String value);
    
    // Bandwidth & metadata
    public boolean 				allowMetered();
    public void 				setAllowMetered(boolean allow);
    public Priority 			getPriority();
    /**
     * This is an integer form of the Priority returned by getPriority, and the mapping is left to
     * each implementation.
     */
    public int 					getPriorityValue();
    public boolean 				hasHeader(String name);
    public void 				setWifiOnly(boolean wifiOnly);

    // Category
	void setCategory(TaskCategory category);
	TaskCategory getCategory();
}
