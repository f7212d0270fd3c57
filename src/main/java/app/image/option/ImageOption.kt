/*
 * Holds image-loading settings built with Glide's Priority and DecodeFormat types, and fills them
 * only through the nested Builder. The builder's setters store values, and build copies them into
 * a fresh ImageOption, whose private fields nothing else assigns. The getters turn unset values
 * into defaults: a resource id of 0 reads as -1, a null priority reads as NORMAL, and a null
 * decode format reads as the device-dependent default from ImageOptionUtils.
 */
package app.image.option

import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat

// 图片加载参数，通过 Builder 构建
class ImageOption {
    /**
     * Zero in these int fields means unset; the radius and sampling getters return the 0
     * unchanged, so callers decide what it means.
     */
    private var placeholderResId: Int = 0
    private var errorResId: Int = 0
    private var roundingRadius: Int = 0
    private var blurRadius: Int = 0
    private var blurSampling: Int = 0
    private var priority: Priority? = null
    private var decodeFormat: DecodeFormat? = null
    /**
     * Defaults to true, so caching stays on unless the builder turns it off.
     */
    private var needCache: Boolean = true

    // 未设置（为 0）时返回 -1
    fun getPlaceHolder(): Int = if (placeholderResId == 0) -1 else placeholderResId

    // 未设置（为 0）时返回 -1
    fun getErrorHolder(): Int = if (errorResId == 0) -1 else errorResId

    fun getRoundingRadius(): Int = roundingRadius

    fun getBlurRadius(): Int = blurRadius

    fun getBlurSampling(): Int = blurSampling

    /**
     * Never actually returns null, despite the nullable return type.
     */
    fun getPriority(): Priority? = priority ?: Priority.NORMAL

    /**
     * The fallback is computed on each call rather than stored, so it follows the device's current
     * memory check.
     */
    fun getDecodeFormat(): DecodeFormat? = decodeFormat ?: ImageOptionUtils.getDecodeFormat()

    fun needCache(): Boolean = needCache

    /**
     * Returns an empty builder; it does not copy this option's values.
     */
    fun newBuilder(): Builder = Builder()

    class Builder {
        private var placeholderDrawable: Drawable? = null
        private var errorDrawable: Drawable? = null
        private var placeholderResId: Int = 0
        private var errorResId: Int = 0
        private var blurRadius: Int = 0
        private var roundingRadius: Int = 0
        private var blurSampling: Int = 0
        private var priority: Priority? = null
        private var decodeFormat: DecodeFormat? = null
        private var needCache: Boolean = true

        fun setPlaceholder(drawable: Drawable?): Builder {
            this.placeholderDrawable = drawable
            return this
        }

        fun setError(drawable: Drawable?): Builder {
            this.errorDrawable = drawable
            return this
        }

        fun setBlurSampling(sampling: Int): Builder {
            this.blurSampling = sampling
            return this
        }

        fun setErrorResId(resId: Int): Builder {
            this.errorResId = resId
            return this
        }

        fun setPlaceholderResId(resId: Int): Builder {
            this.placeholderResId = resId
            return this
        }

        fun setBlurRadius(radius: Int): Builder {
            this.blurRadius = radius
            return this
        }

        fun setRoundingRadius(radius: Int): Builder {
            this.roundingRadius = radius
            return this
        }

        fun setDecodeFormat(format: DecodeFormat?): Builder {
            this.decodeFormat = format
            return this
        }

        fun setPriority(priority: Priority?): Builder {
            this.priority = priority
            return this
        }

        fun setNeedCache(needCache: Boolean): Builder {
            this.needCache = needCache
            return this
        }

        // Each call makes a new, independent ImageOption, so one builder can produce several
        // options, and later setter calls do not change options already built.
        fun build(): ImageOption {
            val imageOption = ImageOption()
            imageOption.placeholderResId = placeholderResId
            imageOption.errorResId = errorResId
            imageOption.roundingRadius = roundingRadius
            imageOption.blurRadius = blurRadius
            imageOption.blurSampling = blurSampling
            imageOption.priority = priority
            imageOption.decodeFormat = decodeFormat
            imageOption.needCache = needCache
            return imageOption
        }
    }
}
