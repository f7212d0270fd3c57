package app.download;

/**
 * Error codes reported by download tasks.
 */
@app.Constants
public class ErrorCodes {

    // ==================== Success ====================

    /**
     * No error - operation completed successfully
     */
    public static final int NO_ERROR = 0;

    /**
     * Unknown error with no specific classification
     */
    public static final int UNKNOWN_ERROR = -1;

    // ==================== Network Errors ====================

    /**
     * Connection failed - Unable to establish connection to server.
     */
    public static final int CONNECTION_FAILED = -10;

    /**
     * Connection timeout - Server did not respond in time.
     */
    public static final int TIMEOUT = -11;

    /**
     * DNS resolution failed - Server hostname cannot be resolved.
     */
    public static final int DNS_FAILED = -12;

    /**
     * SSL/TLS handshake failed - Secure connection could not be established.
     */
    public static final int SSL_FAILED = -13;

    /**
     * Too many redirects.
     */
    public static final int REDIRECT_LOOP = -14;

    /**
     * Invalid URL - The provided URL is malformed or unsupported.
     */
    public static final int INVALID_URL = -15;

    /**
     * Server error.
     */
    public static final int SERVER_ERROR = -16;

    // ==================== File System Errors ====================

    /**
     * File not found - The requested file or resource does not exist.
     */
    public static final int FILE_NOT_FOUND = -17;

    /**
     * Disk full - Not enough space available to save the file.
     */
    public static final int DISK_FULL = -18;

    /**
     * Permission denied - Cannot write to the destination.
     */
    public static final int PERMISSION_DENIED = -19;

    // ==================== Download Errors ====================

    /**
     * Server does not support range requests.
     */
    public static final int RANGE_UNSUPPORTED = -22;

    /**
     * Content mismatch - Downloaded content does not match the expected content.
     */
    public static final int CONTENT_MISMATCH = -23;

    /**
     * File size mismatch - Actual downloaded size differs from expected size.
     */
    public static final int SIZE_MISMATCH = -24;

    /**
     * Checksum mismatch - File hash verification failed.
     */
    public static final int CHECKSUM_FAILED = -25;

    /**
     * Write failed - Failed to write data to disk.
     */
    public static final int WRITE_FAILED = -26;

    /**
     * Read failed - Failed to read data from network stream.
     */
    public static final int READ_FAILED = -27;

    /**
     * Download interrupted - Download was stopped before completion.
     */
    public static final int INTERRUPTED = -28;

    /**
     * Download cancelled.
     */
    public static final int CANCELLED = -29;

    /**
     * Maximum retry count exceeded.
     */
    public static final int RETRY_EXHAUSTED = -30;

    // ==================== HTTP Status Code Errors ====================

    /**
     * Authentication required to access the resource.
     */
    public static final int AUTH_REQUIRED = -40;
    /**
     * Values -45 to -62 continue the HTTP group even though they are declared before -41. Codes
     * are matched by value, not by position, so any new constant must take a value not yet used in
     * this class. -20, -21 and -31 to -39 are currently unassigned.
     */
    public static final int ERROR_PROXY = -45;
    public static final int ERROR_BAD_GATEWAY = -46;
    public static final int ERROR_UNAUTHORIZED = -47;
    public static final int ERROR_PAYMENT_REQUIRED = -48;
    public static final int ERROR_LENGTH_REQUIRED = -49;
    public static final int ERROR_PRECONDITION_FAILED = -50;
    public static final int ERROR_PAYLOAD_TOO_LARGE = -51;
    public static final int ERROR_URI_TOO_LONG = -52;
    public static final int ERROR_UNSUPPORTED_MEDIA = -53;
    public static final int ERROR_NOT_SATISFIABLE = -54;
    public static final int ERROR_EXPECTATION_FAILED = -55;
    public static final int ERROR_LOCKED = -56;
    public static final int ERROR_TOO_MANY_REQUESTS = -57;
    public static final int ERROR_SERVICE_UNAVAILABLE = -58;
    public static final int ERROR_GATEWAY_TIMEOUT = -59;
    public static final int ERROR_VERSION_UNSUPPORTED = -60;
    public static final int ERROR_STORAGE_QUOTA = -61;
    public static final int ERROR_NOT_ACCEPTABLE = -62;

    /**
     * Access to the resource is forbidden.
     */
    public static final int FORBIDDEN = -41;

    /**
     * Resource has not changed since last request.
     */
    public static final int NOT_MODIFIED = -42;

    /**
     * Resource permanently removed from server.
     */
    public static final int GONE = -43;

    /**
     * Rate limit exceeded.
     */
    public static final int RATE_LIMITED = -44;

    /**
     * These continue the sequence after -62, outside the HTTP group above.
     */
    public static final int ERROR_HOST_UNREACHABLE = -63;
    public static final int ERROR_PROTOCOL = -64;

    /**
     * Failures of file operations on parts of a download, separate from the generic WRITE_FAILED
     * and DELETE-style file system codes above.
     */
    public static final int ERROR_CHUNK_FAILED = -65;
    public static final int ERROR_MERGE_FAILED = -66;
    public static final int ERROR_RENAME_FAILED = -67;
    public static final int ERROR_DELETE_FAILED = -68;

    /**
     * Storage conditions that stop a download without a disk write error.
     */
    public static final int ERROR_MEDIA_UNMOUNTED = -69;
    public static final int ERROR_FILE_LOCKED = -70;

    /**
     * The extra spaces before '=' only align the values and carry no meaning.
     */
    public static final int ERROR_CACHE_MISS     = -71;
    public static final int ERROR_QUEUE_FULL     = -72;

    /**
     * Conditions of the scheduler, service or device rather than of the server or file. Every code
     * stays negative, because 0 is reserved for NO_ERROR.
     */
    public static final int ERROR_SCHEDULER_STOPPED = -73;
    public static final int ERROR_SERVICE_KILLED    = -74;
    public static final int ERROR_BATTERY_LOW       = -75;
    public static final int ERROR_NO_WIFI           = -76;
    public static final int ERROR_ROAMING           = -77;

    /**
     * -78 is the lowest value in this class, so the next unused value below it is -79.
     */
    public static final int ERROR_CONFIG_INVALID    = -78;
}
