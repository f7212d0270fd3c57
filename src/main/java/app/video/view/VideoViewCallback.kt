/*
 * Contract for handing a view's rendering surface to a player and starting playback with a
 * resetTime flag.
 */
package app.video.view

import android.graphics.SurfaceTexture
import android.view.SurfaceHolder

interface VideoViewCallback {
    fun setSurfaceTexture(surfaceTexture: SurfaceTexture?, surfaceHolder: SurfaceHolder?)
    fun playVideo(resetTime: Boolean = false)
}
