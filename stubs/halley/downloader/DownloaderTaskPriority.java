// Stand-in for the Halley downloader's DownloaderTaskPriority (halley.downloader).
package halley.downloader;

public enum DownloaderTaskPriority {
    NORMAL, HIGH
}
