package com.tencent.start.app.common.channel

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the distribution channel values the package carries as <meta-data> of its application.
 */
object AppChannelReader {
    const val CHANNEL_KEY = "channel"
    const val EAGLE_CHANNEL_KEY = "eagle_channel"

    /** The value under [key], or null when the package carries none. */
    fun getChannelValue(context: Context, key: String): String? = runCatching {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get(key)?.toString()
    }.getOrNull()?.takeIf { it.isNotEmpty() }

    /** The channel id, or [defaultChannel] when the package carries none. */
    fun getChannel(context: Context, defaultChannel: String): String =
        getChannelValue(context, CHANNEL_KEY) ?: defaultChannel

    fun getEagleChannel(context: Context): String? = getChannelValue(context, EAGLE_CHANNEL_KEY)
}
