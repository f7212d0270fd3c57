// Stand-in for the Halley downloader's HistoryTask (halley.downloader): a finished download it remembers.
package halley.downloader;

public final class HistoryTask {
    public final String url;
    public final String savePath;
    public final String saveName;
    public final int category;

    public HistoryTask(String url, String savePath, String saveName, int category) {
        this.url = url;
        this.savePath = savePath;
        this.saveName = saveName;
        this.category = category;
    }
}
