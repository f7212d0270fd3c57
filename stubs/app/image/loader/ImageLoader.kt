// Stand-in for the APNG image library's loader, which the app reaches only as
// app.image.loader.ImageLoader (no registry here serves the library; its entry object is the
// f.f.a.a.b stand-in that ApngManager sets up). From its one use (OperatingDialogs): get() gives
// the single loader and load(url, view, options) puts the .png/.apng image at url into the view.
// This stand-in loads the picture through Glide (the first frame of an animated PNG).
package app.image.loader

import android.widget.ImageView
import com.bumptech.glide.Glide

class ImageLoader private constructor() {

    /** placeholder: a drawable shown until the image arrives (-1: none); autoPlay starts an animation (one frame here); skipCache bypasses the memory cache. */
    class ImageLoadOptions(val placeholder: Int, val autoPlay: Boolean, val skipCache: Boolean)

    fun load(url: String, imageView: ImageView, options: ImageLoadOptions) {
        val request = Glide.with(imageView).load(url).skipMemoryCache(options.skipCache)
        (if (options.placeholder != -1) request.placeholder(options.placeholder) else request).into(imageView)
    }

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun get(): ImageLoader = instance
    }
}
