// Part of the Halley downloader stand-in: lets QDDownloader update a task's state.
package halley.downloader;

import java.util.List;

public final class Access {
    private Access() {
    }

    public static List<DownloaderTaskListener> listeners(DownloaderTask task) {
        return task.listeners;
    }

    public static void setRunning(DownloaderTask task, boolean running) {
        task.running = running;
    }

    public static void setProgress(DownloaderTask task, int progress) {
        task.progress = progress;
    }

    public static void finish(DownloaderTask task, int code) {
        task.running = false;
        task.errorCode = code;
        task.completed = code == 0;
        task.failed = code != 0;
    }
}
