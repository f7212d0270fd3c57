/*
 * Wraps a SurfaceView as the video overlay. createCover inflates the surface layout into the given
 * root, returns the first-frame ImageView, and registers a SurfaceHolder callback. That callback
 * hands the holder to the VideoViewCallback on creation, clears it on destruction, and replays
 * once when the retry flag is set. setCoverVisible only sets that flag.
 */
package app.video.view

import android.content.Context
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.ImageView
import app.config.R
import com.orhanobut.logger.Logger
class SurfaceViewWrapper @JvmOverloads constructor(
    private val context: Context,
    private var viewCallback: VideoViewCallback?,
    private var logTag: String? = "") : VideoOverlay {

    private var surfaceView: SurfaceView? = null
    private var surfaceCallback: SurfaceHolder.Callback? = null
    /**
     * Set through setCoverVisible and read on surface creation to decide whether to call
     * playVideo(false).
     */
    private var needRetryAfterCallback = false

    override fun createCover(root: ViewGroup): ImageView {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_start_video_view_s, root)
        surfaceView = view.findViewById(R.id.video_view)
        val imageView: ImageView = view.findViewById(R.id.video_first_frame)!!
        // Focus is disabled, so the surface does not take key focus from its host.
        surfaceView?.isFocusable = false
        surfaceView?.isFocusableInTouchMode = false

        surfaceCallback = object : SurfaceHolder.Callback {
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                Logger.i("$logTag surfaceDestroyed")
                viewCallback?.setSurfaceTexture(null, null)
            }

            override fun surfaceCreated(holder: SurfaceHolder) {
                Logger.i("$logTag surfaceCreated")
                viewCallback?.setSurfaceTexture(null, holder)
                if (needRetryAfterCallback) {
                    viewCallback?.playVideo(false)
                }
                // Clears the retry flag, so each failed start is retried on at most one surface
                // creation.
                setCoverVisible(false)
            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
            }
        }
        surfaceView?.holder?.addCallback(surfaceCallback)
        return imageView
    }

    // surface 创建后是否需要重新播放
    override fun setCoverVisible(retryState: Boolean) {
        needRetryAfterCallback = retryState
    }

    override fun hideCover() {
        surfaceView?.holder?.removeCallback(surfaceCallback)
        // After this, surface events that still arrive reach no callback.
        viewCallback = null
    }
}
