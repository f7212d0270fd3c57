// Stand-in for the Halley downloader's DownloaderConfig (halley): download settings. Only the
// file-size limit of the config set on QDDownloader changes what the stand-in does (larger
// downloads fail with -12).
package halley;

public final class DownloaderConfig {
    final long maxFileSize;

    private DownloaderConfig(long maxFileSize) {
        this.maxFileSize = maxFileSize;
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

        public DownloaderConfig build() {
            return new DownloaderConfig(maxSize);
        }
    }
}
