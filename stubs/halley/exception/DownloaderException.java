// Stand-in for the Halley downloader's DownloaderException (halley.exception).
package halley.exception;

public class DownloaderException extends Exception {
    public DownloaderException(String message) {
        super(message);
    }
}
