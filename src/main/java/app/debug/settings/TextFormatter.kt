/*
 * Turns maps, durations, dates and URLs into JSON, display or request strings, and hashes text
 * with MD5. The duration and expiry helpers read their patterns from app string resources through
 * the given Context. formatExpiry builds on daysBetween, which uses clearTime to move each
 * calendar to local midnight. The object holds no state, so calls can come in any order.
 */
package app.debug.settings

import android.content.Context
import android.net.Uri
import app.config.AppResource
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 文本格式化工具类，包含JSON转换、查询参数构建、格式化等功能
 */
object TextFormatter {
    /**
     * Values starting with "{" are inserted raw as nested JSON, others are quoted with backslashes
     * and quotes escaped; keys are written as given.
     */
    fun toJson(map: Map<String, String>?): String {
        if (map == null || map.isEmpty()) return "{}"
        val sb = StringBuffer()
        sb.append("{")
        for ((k, v) in map) {
            val value = if (v.startsWith("{")) v else "\"${v.replace("\\", "\\\\").replace("\"", "\\\"")}\""
            sb.append("\"$k\":$value,")
        }
        // Each entry ends with a comma, so the last comma becomes the closing brace, e.g. a=x
        // gives {"a":"x"}; the empty check above keeps this from overwriting the opening brace.
        sb.replace(sb.length - 1, sb.length, "}")
        return sb.toString()
    }

    fun formatClock(context: Context, timeMs: Long): String {
        // With 3725 this gives h=1, m=62-60=2, s=5, formatted with the three-part pattern as 1,
        // "02", "05"; hours are not padded.
        val h = timeMs / 3600
        val m = timeMs / 60 - h * 60
        val s = timeMs % 60
        val ms = if (m >= 10) m.toString() else "0$m"
        val ss = if (s >= 10) s.toString() else "0$s"
        return if (h == 0L) {
            context.getString(AppResource.StringRes.date_format_2_seg, ms, ss)
        } else {
            context.getString(AppResource.StringRes.date_format_3_seg, h, ms, ss)
        }
    }

    fun setQueryParam(url: String?, name: String, value: String): String {
        if (url == null) return ""
        val uri = Uri.parse(url)
        val param = uri.getQueryParameter(name)
        // An absent or empty value is appended through the Uri builder, which encodes it;
        // otherwise the raw string is edited in place.
        val result: String = if (param.isNullOrEmpty()) {
            uri.buildUpon().appendQueryParameter(name, value).toString()
        } else {
            // The lookbehind matches the name only right after ? or &, and escapeReplacement keeps
            // $ or backslash in the value literal.
            url.replace(("(?<=[?&])" + Regex.escape(name) + "=[^&]*").toRegex(), Regex.escapeReplacement(name + "=" + value))
        }
        return result
    }

    fun appendQueryParam(url: String, param: String): String {
        // With x=1, "a?" gives "a?x=1", "a?b=2" gives "a?b=2&x=1", and "a" gives "a?x=1".
        return when {
            url.endsWith("?") -> url + param
            url.contains("?") -> "$url&$param"
            else -> "$url?$param"
        }
    }

    fun daysBetween(start: Long, end: Long): Int {
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = start
        clearTime(calendar1)

        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = end
        clearTime(calendar2)

        // Division is rounded so daylight saving shifts count as whole days, and the result is
        // negative when end precedes start.
        return Math.round((calendar2.timeInMillis - calendar1.timeInMillis) / (1000.0 * 60 * 60 * 24)).toInt()
    }

    private fun clearTime(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
    }

    fun formatMinutes(context: Context, minutes: Int): String {
        // 90 uses the hour-minute pattern with 1 and 30, 120 the hour-only pattern with 2, and 45
        // the minute-only pattern.
        val h = minutes / 60
        val m = minutes % 60
        return if (h == 0) {
            context.getString(AppResource.StringRes.time_format_m, m)
        } else {
            if (m == 0) {
                context.getString(AppResource.StringRes.time_format_h, h)
            } else {
                context.getString(AppResource.StringRes.time_format_h_m, h, m)
            }
        }
    }

    fun formatMinutesSeconds(context: Context, second: Long): String {
        // Minutes are not wrapped into hours, so 3725 gives m=62 and ss="05".
        val m = second / 60
        val s = second % 60
        val ss = if (s >= 10) s.toString() else "0$s"
        return if (m == 0L) {
            context.getString(AppResource.StringRes.time_format_s, s)
        } else {
            context.getString(AppResource.StringRes.time_format_fix_h_m, m, ss)
        }
    }

    fun formatDurationWithRes(context: Context, formatRes: Int, second: Long): String {
        val h = second / 3600
        val m = second / 60 - h * 60
        val s = second % 60

        val duration = if (m == 0L && h == 0L) {
            context.getString(AppResource.StringRes.time_format_s, s)
        } else if (h == 0L) {
            context.getString(AppResource.StringRes.time_format_m_s, m, s)
        } else {
            context.getString(AppResource.StringRes.time_format_h_m_s, h, m, s)
        }

        // The duration text is substituted into formatRes, so that resource needs one string
        // argument.
        return context.getString(formatRes, duration)
    }

    fun formatExpiry(context: Context, start: Long, end: Long): String {
        val days = daysBetween(start, end)
        val date = Date(end)
        val strTime = SimpleDateFormat(
            context.getString(AppResource.StringRes.date_format_h_m),
            Locale.getDefault()
        ).format(date)

        // A gap of 2 or more days shows the count, exactly 1 shows tomorrow at strTime, and 0 or a
        // negative gap shows today.
        return when {
            days > 1 -> context.getString(AppResource.StringRes.side_menu_left_days, days)
            days > 0 -> context.getString(
                AppResource.StringRes.menu_vip_expire_tomorrow_time,
                strTime
            )

            else -> context.getString(AppResource.StringRes.menu_vip_expire_today_time, strTime)
        }
    }

    fun randomString(length: Int): String {
        return (1..length).map {
            ("ABCDEFGHIJKLMNOPQRSTUVWXTZabcdefghiklmnopqrstuvwxyz0123456789").random()
        }.joinToString("")
    }

    /**
     * 计算字符串的 MD5 值
     *
     * @param info 需要计算的字符串
     * @return 返回计算后的 MD5
     */
    fun md5(info: String): String {
        return try {
            //获得MD5摘要算法的 MessageDigest 对象
            val md5Instance = MessageDigest.getInstance("MD5")

            //使用指定的字节更新摘要
            md5Instance.update(info.toByteArray(charset("UTF-8")))

            //获得摘要
            val md5 = md5Instance.digest()
            val builder = StringBuilder()
            for (b in md5) {
                // Masking with 0xff turns signed bytes such as -1 into 0..255, and single digits
                // are zero-padded, so 10 becomes "0a" and the result has 32 lowercase hex digits.
                val i: Int = b.toInt() and 0xff
                //只有一位十六进制数时补零
                if (Integer.toHexString(i).length == 1) {
                    builder.append("0").append(Integer.toHexString(i))
                } else {
                    builder.append(Integer.toHexString(i))
                }
            }
            builder.toString()
        } catch (e: NoSuchAlgorithmException) {
            info
        } catch (e: UnsupportedEncodingException) {
            info
        }
    }
}
