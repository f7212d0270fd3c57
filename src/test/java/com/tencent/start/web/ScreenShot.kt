package com.tencent.start.web

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.FileOutputStream

/** Saves a window as target/<name>.png, as the README start saves its screen (needs native graphics). */
object ScreenShot {
    /** [frame]: the colour seen where the window is clear (a game's picture under its surface). */
    @JvmStatic @JvmOverloads
    fun save(root: View, name: String, frame: Int = 0) {
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val seen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).apply { eraseColor(frame) }
        Canvas(seen).drawBitmap(shot, 0f, 0f, null)
        FileOutputStream("target/$name.png").use { seen.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
