// Stand-in for the Halley downloader (halley.QDDownloader): it really downloads each task's URL
// into its directory/fileName with OkHttp on a background thread, reporting the task's states to
// its listeners (the *MainLoop calls on the main thread). Failures set the task's error code: -12
// too large, -14 bad response, -40 cannot write, -72 network error. A finished task is kept as a
// history task until removed.
package halley;

import android.os.Handler;
import android.os.Looper;

import halley.downloader.Access;
import halley.downloader.DownloaderTask;
import halley.downloader.DownloaderTaskListener;
import halley.downloader.HistoryTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class QDDownloader {
    private static final QDDownloader INSTANCE = new QDDownloader();

    private final List<DownloaderTask> tasks = new CopyOnWriteArrayList<>();
    private final List<HistoryTask> history = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OkHttpClient client = new OkHttpClient();
    private DownloaderParams params;
    private volatile long maxFileSize = Long.MAX_VALUE;

    private QDDownloader() {
    }

    public static QDDownloader getInstance() {
        return INSTANCE;
    }

    public void initialize(DownloaderParams params) {
        this.params = params;
    }

    public void setConfig(DownloaderConfig config) {
        maxFileSize = config.maxFileSize;
    }

    public List<DownloaderTask> getTasks() {
        return new ArrayList<>(tasks);
    }

    public List<DownloaderTask> getRunningTasks() {
        List<DownloaderTask> running = new ArrayList<>();
        for (DownloaderTask t : tasks) if (t.isRunning()) running.add(t);
        return running;
    }

    public List<HistoryTask> getHistoryTasks() {
        return new ArrayList<>(history);
    }

    public DownloaderTask createNewTask(String url, String directory, String fileName, DownloaderTaskListener listener) {
        DownloaderTask task = new DownloaderTask(url, directory, fileName, listener, this::run);
        tasks.add(task);
        return task;
    }

    public void start(DownloaderTask task) {
        try {
            task.start();
        } catch (Exception ignored) {
        }
    }

    public void remove(DownloaderTask task, boolean deleteFile) {
        if (task == null) return;
        task.pause();
        tasks.remove(task);
        if (deleteFile) task.getFile().delete();
    }

    public void remove(HistoryTask task, boolean deleteFile) {
        if (task == null) return;
        history.remove(task);
        if (deleteFile) new File(task.savePath, task.saveName).delete();
    }

    private void post(DownloaderTask task, int state) {
        main.post(() -> {
            for (DownloaderTaskListener l : listenersOf(task)) {
                switch (state) {
                    case 0: l.onTaskPendingMainLoop(task); break;
                    case 1: l.onTaskStartedMainLoop(task); break;
                    case 2: l.onTaskDetectedMainLoop(task); break;
                    case 3: l.onTaskPausedMainLoop(task); break;
                    case 4: l.onTaskFailedMainLoop(task); break;
                    default: l.onTaskCompletedMainLoop(task); break;
                }
            }
        });
    }

    private static List<DownloaderTaskListener> listenersOf(DownloaderTask task) {
        return Access.listeners(task);
    }

    private void run(DownloaderTask task) {
        Access.setRunning(task, true);
        post(task, 0);
        executor.execute(() -> download(task));
    }

    private void download(DownloaderTask task) {
        for (DownloaderTaskListener l : listenersOf(task)) l.onPending(task);
        File target = task.getFile();
        File partial = new File(target.getPath() + ".part");
        int code = 0;
        Request request = new Request.Builder().url(task.getMessage()).build();
        try (Response response = client.newCall(request).execute()) {
            for (DownloaderTaskListener l : listenersOf(task)) l.onConnected(task);
            post(task, 1);
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                code = -14;
            } else {
                long total = body.contentLength();
                if (total > maxFileSize) {
                    code = -12;
                } else {
                    post(task, 2);
                    code = copy(task, body.byteStream(), partial, total);
                }
            }
        } catch (IOException e) {
            code = -72;
        }
        if (code == 0 && task.isPaused()) {
            Access.setRunning(task, false);
            post(task, 3);
            return;
        }
        if (code == 0 && !partial.renameTo(target)) code = -40;
        Access.finish(task, code);
        for (DownloaderTaskListener l : listenersOf(task)) {
            if (code != 0) l.onError(task);
            l.onEnd(task);
        }
        if (code == 0) {
            history.add(new HistoryTask(task.getMessage(), task.getDirectory(), task.getFileName(), task.getRetryCount()));
            post(task, 5);
        } else {
            partial.delete();
            post(task, 4);
        }
    }

    private int copy(DownloaderTask task, InputStream in, File partial, long total) {
        File dir = partial.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) return -40;
        try (OutputStream out = new FileOutputStream(partial)) {
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (task.isPaused()) return 0;
                out.write(buf, 0, n);
                done += n;
                if (done > maxFileSize) return -12;
                if (total > 0) {
                    Access.setProgress(task, (int) (done * 100 / total));
                    for (DownloaderTaskListener l : listenersOf(task)) l.onReceived(task);
                }
            }
            Access.setProgress(task, 100);
            return 0;
        } catch (IOException e) {
            return partial.exists() ? -72 : -40;
        }
    }
}
