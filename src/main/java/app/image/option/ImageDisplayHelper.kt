package app.image.option

import android.content.Context
import android.widget.ImageView
import app.image.option.callback.ImageLoadCallback

/** Shows images in views (or hands them to a callback) through ImageLoader. */
object ImageDisplayHelper {

    @JvmStatic
    fun display(context: Context, url: String?, imageView: ImageView, option: ImageOption?) {
        ImageLoader.loadImage(context, url, imageView, option)
    }

    @JvmStatic
    fun load(context: Context, url: String?, option: ImageOption?, callback: ImageLoadCallback?) {
        ImageLoader.load(context, url, option, callback)
    }
}
