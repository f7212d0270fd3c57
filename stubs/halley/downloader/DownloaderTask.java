// Stand-in for the Halley downloader's DownloaderTask (halley.downloader): one download of a URL
// into directory/fileName, run by QDDownloader. Read as the app reads it: getMessage() is the URL,
// isCompleted() tells that the file was downloaded, isFailed() that the task ended without
// the file (errorCode says why), getPercentage() is the progress in percent and
// getRetryCount() the number set by setMaxRetries.
package halley.downloader;

import halley.exception.DownloaderException;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloaderTask {
    final String url;
    final String directory;
    final String fileName;
    final CopyOnWriteArrayList<DownloaderTaskListener> listeners = new CopyOnWriteArrayList<>();
    private final Runner runner;
    private DownloaderTaskPriority priority = DownloaderTaskPriority.NORMAL;
    private int maxRetries;
    volatile int progress;
    volatile int errorCode;
    volatile boolean completed;
    volatile boolean failed;
    volatile boolean paused;
    volatile boolean running;

    /** How the downloader runs a task. */
    public interface Runner {
        void run(DownloaderTask task);
    }

    public DownloaderTask(String url, String directory, String fileName, DownloaderTaskListener listener, Runner runner) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
        this.runner = runner;
        if (listener != null) listeners.add(listener);
    }

    public String getMessage() {
        return url;
    }

    public String getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return new File(directory, fileName);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isRunning() {
        return running;
    }

    public int getPercentage() {
        return progress;
    }

    public void setPriority(DownloaderTaskPriority priority) {
        this.priority = priority;
    }

    public int getRetryCount() {
        return maxRetries;
    }

    public void setMaxRetries(int retries) {
        maxRetries = retries;
    }

    public void addListener(DownloaderTaskListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(DownloaderTaskListener listener) {
        listeners.remove(listener);
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() throws DownloaderException {
        if (running) throw new DownloaderException("task is running: " + url);
        paused = false;
        failed = false;
        completed = false;
        errorCode = 0;
        runner.run(this);
    }
}
