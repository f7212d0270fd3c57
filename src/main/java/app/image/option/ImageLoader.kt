/*
 * Builds Glide requests from an ImageOption and sends them into an ImageView or a view-less
 * target. Every entry point starts from request, which sets caching, decode format, priority,
 * placeholder and error image. The rounded and blur variants add one transformation, and only when
 * their radius is positive.
 */
package app.image.option

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.image.option.callback.ImageLoadCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.security.MessageDigest

/**
 * Loads images from URLs into views through Glide, with the placeholder, error image, priority,
 * decode format and disk caching an ImageOption gives.
 */
object ImageLoader {

    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView, option: ImageOption?) {
        request(context, url, option).into(imageView)
    }

    /** Corners rounded by the option's rounding radius, in pixels. */
    @JvmStatic
    fun loadRoundedCornersImage(context: Context, url: String?, imageView: ImageView, option: ImageOption?) {
        // A null option or a radius of 0 or less loads the image untransformed.
        val radius = option?.getRoundingRadius() ?: 0
        val builder = request(context, url, option)
        (if (radius > 0) builder.transform(RoundedCorners(radius)) else builder).into(imageView)
    }

    /** Blurred by the option's blur radius after scaling down by its blur sampling. */
    @JvmStatic
    fun loadBlurImage(context: Context, url: String?, imageView: ImageView, option: ImageOption?) {
        // Sampling falls back to 1, meaning no downscaling, when the option is null.
        val radius = option?.getBlurRadius() ?: 0
        val builder = request(context, url, option)
        (if (radius > 0) builder.transform(BlurTransformation(radius, option?.getBlurSampling() ?: 1)) else builder)
            .into(imageView)
    }

    @JvmStatic
    fun load(context: Context?, url: String?, imageView: ImageView) {
        // A null context loads nothing; otherwise an option built with the builder's defaults is
        // used.
        context ?: return
        loadImage(context, url, imageView, ImageOption.Builder().build())
    }

    /** Loads without a view and hands the drawable (or the failure) to the callback. */
    @JvmStatic
    fun load(context: Context, url: String?, option: ImageOption?, callback: ImageLoadCallback?) {
        // CustomTarget built without a size asks Glide for the image at its original size.
        request(context, url, option).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback?.onSuccess(url, null, resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback?.onError(url, Exception("load failed: $url"))
            }

            // This target holds no reference to the drawable, so clearing has nothing to release.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    private fun request(context: Context, url: String?, option: ImageOption?): RequestBuilder<Drawable> {
        // needCache() returning false skips the memory cache; a null option keeps it, since null
        // == false is false.
        var builder = Glide.with(context).load(url)
            .diskCacheStrategy(ImageOptionUtils.getDiskCacheStrategy(option?.needCache()))
            .skipMemoryCache(option?.needCache() == false)
            .format(ImageOptionUtils.getDecodeFormat(option))
        option?.getPriority()?.let { builder = builder.priority(it) }
        val placeholder = ImageOptionUtils.getPlaceholderResId(context, option)
        // Resource ids of 0 or less mean none; the error image below follows the same rule.
        if (placeholder > 0) builder = builder.placeholder(placeholder)
        val error = ImageOptionUtils.getErrorResId(context, option)
        if (error > 0) builder = builder.error(error)
        return builder
    }

    /** Box blur of the bitmap scaled down by sampling, drawn back at full size by the view. */
    private class BlurTransformation(private val radius: Int, sampling: Int) : BitmapTransformation() {
        /**
         * Sampling of 0 or below becomes 1, so the divisions in transform cannot divide by zero.
         */
        private val sampling = if (sampling > 0) sampling else 1

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // A 400×300 bitmap with sampling 4 becomes 100×75; maxOf keeps each side at least 1
            // pixel.
            val w = maxOf(1, toTransform.width / sampling)
            val h = maxOf(1, toTransform.height / sampling)
            val small = Bitmap.createScaledBitmap(toTransform, w, h, true)
            val px = IntArray(w * h)
            small.getPixels(px, 0, w, 0, 0, w, h)
            // A horizontal pass then a vertical pass give a square box average of side 2·radius+1.
            blur(px, w, h, true)
            blur(px, w, h, false)
            // setPixels needs a mutable bitmap, hence the copy; the result keeps the sampled size.
            val out = small.copy(Bitmap.Config.ARGB_8888, true)
            out.setPixels(px, 0, w, 0, 0, w, h)
            return out
        }

        // One pass of a running-sum box blur along rows (horizontal) or columns.
        private fun blur(px: IntArray, w: Int, h: Int, horizontal: Boolean) {
            val lines = if (horizontal) h else w
            val len = if (horizontal) w else h
            val line = IntArray(len)
            for (l in 0 until lines) {
                // The line is copied out first so the averages read original pixels while results
                // are written into px.
                for (i in 0 until len) line[i] = px[if (horizontal) l * w + i else i * w + l]
                for (i in 0 until len) {
                    var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                    // The window is clipped at both ends and n counts the pixels actually summed:
                    // radius 2 at i = 0 sums k 0..2, so n = 3.
                    for (k in maxOf(0, i - radius)..minOf(len - 1, i + radius)) {
                        val c = line[k]
                        // ushr keeps alpha unsigned; shr would make it negative for an alpha of
                        // 128 or more.
                        a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                    }
                    px[if (horizontal) l * w + i else i * w + l] =
                        ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
                }
            }
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // Radius and sampling go into the disk cache key, so results blurred differently are
            // cached apart.
            messageDigest.update("blur:$radius:$sampling".toByteArray())
        }

        /**
         * Equality and hash use the same fields as the cache key; radius 10 with sampling 4 hashes
         * to 314.
         */
        override fun equals(other: Any?) =
            other is BlurTransformation && other.radius == radius && other.sampling == sampling

        override fun hashCode() = 31 * radius + sampling
    }
}
