package com.tencent.start.component.helper

import java.util.Calendar

object DateUtil {
    /**
     * Calendar days from the day of fromMillis to the day of toMillis in the device's time zone:
     * 0 for the same day, 1 for the next day, negative when toMillis is earlier.
     */
    fun diffDays(fromMillis: Long, toMillis: Long): Int {
        val from = startOfDay(fromMillis)
        val to = startOfDay(toMillis)
        var days = 0
        val step = if (to.before(from)) -1 else 1
        while (from.get(Calendar.YEAR) != to.get(Calendar.YEAR) ||
            from.get(Calendar.DAY_OF_YEAR) != to.get(Calendar.DAY_OF_YEAR)
        ) {
            from.add(Calendar.DAY_OF_YEAR, step)
            days += step
        }
        return days
    }

    private fun startOfDay(millis: Long): Calendar = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
