/*
 * Send states, each with a fixed integer code from 1 to 3.
 */
package app.monitor.db

enum class SendStatus(val code: Int) {
    TO_SEND(1),
    SENT(2),
    SENT_FAIL(3),
}
