/*
 * Video overlay that inflates a texture view and a first-frame cover image, and hands the texture
 * view's surface to a VideoViewCallback. createCover must run first, because it registers this
 * holder as the surface listener. When a surface becomes available it goes to the callback,
 * playback is requested if the reset flag is set, and the flag is then cleared. setCoverVisible
 * only records that flag, and hideCover drops the callback.
 */
package app.start.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.LayoutInflater
import android.view.TextureView
import android.view.ViewGroup
import android.widget.ImageView
import app.config.AppResource
import app.video.view.VideoOverlay
import app.video.view.VideoViewCallback
import com.orhanobut.logger.Logger
class StartVideoHolder @JvmOverloads constructor(
    private val context: Context,
    private var callback: VideoViewCallback?,
    private var logTag: String? = ""
) : VideoOverlay, TextureView.SurfaceTextureListener {
    private var textureView: TextureView? = null
    private var needsReset: Boolean = false

    override fun createCover(root: ViewGroup): ImageView {
        // Inflating with a non-null root attaches the layout and returns the root, so the lookups
        // search the whole root.
        LayoutInflater.from(context).inflate(AppResource.layout.layout_start_video_view, root).run {
            textureView = this.findViewById(AppResource.id.video_view)
            val coverView = this.findViewById<ImageView>(AppResource.id.video_first_frame)
            with(textureView) {
                this?.isFocusable = false
                this?.isFocusableInTouchMode = false
                this?.surfaceTextureListener = this@StartVideoHolder
            }
            // The !! throws if the inflated layout has no cover image with this id.
            return coverView!!
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Logger.i("$logTag onSurfaceTextureAvailable")
        callback?.setSurfaceTexture(surface, null)
        // needsReset is true only if setCoverVisible(true) was called since the last available
        // surface.
        if (needsReset) {
            callback?.playVideo(false)
        }
        // This only clears needsReset; no view visibility changes here.
        setCoverVisible(false)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        Logger.i("$logTag onSurfaceTextureDestroyed")
        callback?.setSurfaceTexture(null, null)
        // Returning false leaves releasing the SurfaceTexture to code outside TextureView.
        return false
    }

    override fun setCoverVisible(visible: Boolean) {
        needsReset = visible
    }

    override fun hideCover() {
        // With the callback gone, every later surface event becomes a no-op through the safe
        // calls.
        callback = null
    }
}
