package com.tencent.start.web

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.FileOutputStream

/** Saves a window as target/<name>.png, as the README start saves its screen (needs native graphics). */
object ScreenShot {
    @JvmStatic
    fun save(root: View, name: String) {
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        FileOutputStream("target/$name.png").use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
