// Stand-in for the Halley downloader's DownloaderConfig (halley): download settings. Only the
// file-size limit changes what the stand-in does (larger downloads fail with -12).
package halley;

public final class DownloaderConfig {
    static volatile long maxFileSize = Long.MAX_VALUE;

    private DownloaderConfig() {
    }

    public static final class Builder {
        private long maxSize = Long.MAX_VALUE;

        public Builder setLogs(boolean logcat, boolean file) {
            return this;
        }

        public Builder setResumable(boolean resumable) {
            return this;
        }

        public Builder setMultiThread(boolean multiThread) {
            return this;
        }

        public Builder setMaxFileSize(long size) {
            maxSize = size;
            maxFileSize = size;
            return this;
        }

        public Builder setThreadCount(int count) {
            return this;
        }

        public Builder setAutoRetry(boolean autoRetry) {
            return this;
        }

        public Builder setNotify(boolean notify) {
            return this;
        }
    }
}
