/*
 * Declares an init call and a read-only snapshot string for implementers.
 */
package app.push.event

interface SnapshotSource {
    fun init()
    val snapshot: String
}
