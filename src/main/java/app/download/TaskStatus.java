package app.download;

/**
 * Reordering or renaming the constants changes ordinal() and name(). FAILED and PAUSED sit outside
 * the normal cycle.
 */
public enum TaskStatus {

    // Normal cycle
    PENDING,       // In queue (not started)
    STARTED,
    DOWNLOADING,   // Running
    COMPLETE,      // Finished

    FAILED,
    PAUSED,
    
    // Removal
    DELETED;

    TaskStatus() {}

}
