/*
 * Turns an optional ImageOption into values for Glide loading, supplying a default whenever the
 * option itself is null. The decode format default depends on API level and total memory.
 */
package app.image.option

import android.content.Context
import android.os.Build
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy

object ImageOptionUtils {

    // 仅在明确传入 false 时关闭磁盘缓存
    fun getDiskCacheStrategy(bool: Boolean? = true): DiskCacheStrategy {
        val disableDiskCache = bool == false
        return if (disableDiskCache) {
            DiskCacheStrategy.NONE
        } else {
            DiskCacheStrategy.AUTOMATIC
        }
    }

    fun isEnable(): Boolean {
        return false
    }

    /**
     * Falls back here only when imageOption is null; a non-null option already applies the same
     * default in its own getter.
     */
    fun getDecodeFormat(imageOption: ImageOption?): DecodeFormat =
        imageOption?.getDecodeFormat() ?: getDecodeFormat()

    /**
     * A null option gives 0, while an option with no placeholder gives -1, so callers can receive
     * two different unset values.
     */
    fun getPlaceholderResId(context: Context, imageOption: ImageOption?): Int =
        imageOption?.getPlaceHolder() ?: 0

    /**
     * Follows the same split: 0 for a null option and -1 for an option whose error resource is
     * unset.
     */
    fun getErrorResId(context: Context, imageOption: ImageOption?): Int =
        imageOption?.getErrorHolder() ?: 0

    fun getRoundingRadius(context: Context, imageOption: ImageOption?): Int =
        imageOption?.getRoundingRadius() ?: 0

    // 低版本系统或低内存设备使用 RGB_565 以节省内存
    fun getDecodeFormat(): DecodeFormat =
        if (Build.VERSION.SDK_INT < 23 || MemoryUtils.isLowMem()) {
            // Chosen on every call rather than cached, so the memory check runs again each time.
            DecodeFormat.PREFER_RGB_565
        } else {
            DecodeFormat.PREFER_ARGB_8888
        }
}
