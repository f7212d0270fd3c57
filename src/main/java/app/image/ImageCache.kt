package app.image

import android.content.Context
import java.io.File

/**
 * The on-disk cache of downloaded images, one folder under the app's cache directory.
 */
class ImageCache private constructor(val dir: File) {

    /** Deletes every cached image; the folder stays. */
    fun clear() {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        const val DIR_NAME = "image_cache"

        fun get(context: Context): ImageCache =
            ImageCache(File(context.applicationContext.cacheDir, DIR_NAME).apply { mkdirs() })
    }
}
