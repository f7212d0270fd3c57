package app.error;

/**
 * Thrown by a download task's start() when the download can't begin (see app.download.DownloadTask).
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
