/*
 * Formats epoch milliseconds as date and 12-hour time, without AM/PM.
 */
package app.debug.settings

import java.text.SimpleDateFormat

object TimestampFormatter {
    fun format2(timestamp: Long): String =
        SimpleDateFormat("yyyy-MM-dd hh:mm").format(timestamp)
}
