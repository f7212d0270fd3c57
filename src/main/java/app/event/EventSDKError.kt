package app.event

/**
 * Event with a single optional string field, so it can be created with no arguments.
 */
data class EventSDKError(val reserve: String = "") {}
