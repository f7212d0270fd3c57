/*
 * Saves what a view shows as a quality-80 JPEG. Each version returns true on success and logs and
 * returns false on any throwable. A plain view is drawn into a new ARGB bitmap, and a texture view
 * hands over its current bitmap. A surface view is read back through PixelCopy on a temporary
 * handler thread.
 */
package app.util.device

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.ConditionVariable
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import androidx.annotation.RequiresApi
import app.util.Logger2
import java.io.File
import java.io.FileOutputStream

@Suppress("DEPRECATION")
fun View.captureTo(file: File): Boolean = try {
    // A view that has not been laid out has zero width or height, so createBitmap throws and the
    // call returns false.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    Canvas().apply {
        this.setBitmap(bitmap)
        this@captureTo.draw(this)
    }
    FileOutputStream(file).use {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
    }
    true
} catch (e: Throwable) {
    Logger2.e(e, "Error when capture ${this} to $file: ${e.message}")
    false
}

fun TextureView.captureTo(file: File): Boolean { return try {
    // There is no bitmap while the surface texture is unavailable, so the call returns false
    // without touching the file.
    val bitmap = bitmap ?: return false
    file.createNewFile()
    file.outputStream().use {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
    }
    true
} catch (e: Throwable) {
    Logger2.e(e, "Error when capture ${this} to $file: ${e.message}")
    false
} }

@RequiresApi(Build.VERSION_CODES.N)
@Suppress("DEPRECATION")
fun SurfaceView.captureTo(file: File, width: Int, height: Int): Boolean = try {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val copyThread = HandlerThread("copy back")
    copyThread.start()
    val copyHandler = Handler(copyThread.looper)
    val cv = ConditionVariable()
    // This stays ERROR_UNKNOWN unless the callback runs, so a copy that times out still fails the
    // check below.
    var copyResult = PixelCopy.ERROR_UNKNOWN
    var copied = false
    try {
        PixelCopy.request(
            this@captureTo,
            bitmap,
            { copyResult = it; cv.open() },
            copyHandler
        )
        // Wait at most 50 ms for the pixel copy to finish
        copied = cv.block(50)
    } finally {
        // Quitting in finally ends the copy thread even if the request throws.
        copyHandler.looper.quit()
    }
    if (!copied || copyResult != PixelCopy.SUCCESS) {
        throw IllegalStateException("Pixel copy did not complete: $copyResult")
    }

    file.createNewFile()
    file.outputStream().use {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
    }
    true
} catch (e: Throwable) {
    Logger2.e(e, "Error when capture ${this} to $file: ${e.message}")
    false
}
