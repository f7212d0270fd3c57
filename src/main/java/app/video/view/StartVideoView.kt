/*
 * Hosts a start-screen view that shows either a still image alone or a video with an image cover,
 * chosen by the ViewType attribute in the constructor. On the video path, a VideoOverlay inflates
 * the surface layout and returns the cover ImageView, and MediaPlayerController drives playback.
 * The overlay reports surface events back through VideoViewCallback, and this view forwards them
 * to the controller. startPlay, resume and playVideo all pass through checkCanPlay. Cover
 * visibility changes go through one main-looper Handler message, so a later start or error request
 * replaces the pending one.
 */
package app.video.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.widget.ImageView
import app.config.R
import app.image.option.ImageDisplayHelper
import app.image.option.ImageOption
import app.image.option.callback.ImageLoadCallback
import app.prefs.PreferenceStore
import app.start.video.StartVideoHolder
import com.orhanobut.logger.Logger
import org.koin.core.KoinComponent

open class StartVideoView : BaseVideoView, KoinComponent,
    MediaPlayerController.StartMediaPlayerCallback, VideoViewCallback {

    /**
     * VIEW_TYPE_IMAGE selects the image-only layout; VIDEO and AUTO both take the video path,
     * since the constructor tests only for IMAGE. MSG_SHOW_IMAGE is the single message code used
     * to toggle the image's visibility.
     */
    companion object {
        const val VIEW_TYPE_VIDEO = 1
        const val VIEW_TYPE_IMAGE = 2
        const val VIEW_TYPE_AUTO = 3
        const val MSG_SHOW_IMAGE = 0x1001
    }

    private var mediaPlayerController: MediaPlayerController? = null
    private var videoViewWrapper: VideoOverlay? = null
    /**
     * While true, checkCanPlay refuses playback.
     */
    private var isGamePlaying = false
    /**
     * Set once startPlay passes checkCanPlay; until then resume and pause return early, so a page
     * that never started a video is neither restarted nor paused.
     */
    private var hasVideoPlayed = false
    private var videoSource: String? = null
    private var imageView: ImageView? = null
    /**
     * Last image source given to setResource. An empty value makes showImgView do nothing, and the
     * load callback compares against it to drop stale results.
     */
    private var imageUrl: String? = ""
    /**
     * Bound to the main looper, so visibility changes run on the UI thread whichever thread calls
     * showImgView.
     */
    private var uiHandler: Handler? = null

    // 视频播放样式
    private var showType: Int = VIEW_TYPE_AUTO

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
            super(context, attrs, defStyle) {
        // Read from the attribute but handed to the controller only on the video path; the
        // image-only layout ignores it.
        var playLoop = false
        context.obtainStyledAttributes(attrs, R.styleable.StartVideoView, defStyle, 0)
            .apply {
                // The hasValue check keeps the AUTO default when the attribute is absent.
                if (hasValue(R.styleable.StartVideoView_ViewType)) {
                    showType = getInt(R.styleable.StartVideoView_ViewType, showType)
                }
                playLoop = getBoolean(R.styleable.StartVideoView_playLoop, false)
                recycle()
            }
        if (showType == VIEW_TYPE_IMAGE) {
            createImageView()
        } else {
            createVideoView(playLoop)
        }

        uiHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // arg1 is 1 for a show request and 0 for a hide request. A hide is honoured only
                // while a video source is set, so arg1=0 with an empty videoSource still leaves
                // the image VISIBLE.
                val cannotShow = msg.arg1 == 0 && !TextUtils.isEmpty(videoSource)
                Logger.i("$logTag uiHandler cannotShow: $cannotShow")
                if (cannotShow) {
                    // 如果播放了视频则隐藏图片
                    imageView?.visibility = View.INVISIBLE
                } else {
                    // 显示图片显示优先级高
                    imageView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Picks the overlay from stored preferences. video_play_view_mode defaults to 2, and a stored
     * -1 falls back to cloud_video_play_view_mode, which itself defaults to -1. Only 2 selects
     * StartVideoHolder with viewMode 0; every other value, -1 included, selects SurfaceViewWrapper
     * with viewMode 1.
     */
    private fun createVideoView(playLoop: Boolean = false) {
        hasVideoPlayer = true
        val dataStore = getKoin().get<PreferenceStore>()
        var videoViewType = dataStore.getInt("video_play_view_mode", 2)
        if (videoViewType == -1) {
            // 如果平台没有配置，则取云配置
            videoViewType = dataStore.getInt("cloud_video_play_view_mode", -1)
            Logger.i("$logTag createVideoView cloudVideoViewType: $videoViewType")
        }
        Logger.i("$logTag createVideoView videoViewType: $videoViewType ,playLoop: $playLoop")
        val viewMode: Int
        val logPrefix = "$logTag >"
        if (videoViewType == 2) {
            videoViewWrapper = StartVideoHolder(context, this, logPrefix)
            viewMode = 0
        } else {
            videoViewWrapper = SurfaceViewWrapper(context, this, logPrefix)
            viewMode = 1
        }
        // The overlay inflates its layout into this view and returns the cover image, which
        // setResource later fills as well.
        imageView = videoViewWrapper?.createCover(this)
        mediaPlayerController = MediaPlayerController(
            context, viewMode, this, playLoop, logPrefix)
    }

    /**
     * Marks the view as having no player, so setVideoResource ignores sources and checkCanPlay
     * always returns false.
     */
    private fun createImageView() {
        imageView = LayoutInflater.from(context)
            .inflate(R.layout.layout_start_image_view, this)
            .findViewById(R.id.iv_content)
        hasVideoPlayer = false
    }

    /**
     * 页面重新激活
     */
    override fun resume() {
        // Resumes only a page that already started playback and still passes checkCanPlay. If
        // restart fails, setCoverVisible(true) is called; with SurfaceViewWrapper this arms a
        // replay for the next surface creation.
        super.resume()
        Logger.i("$logTag resume hasPlayed: $hasVideoPlayed")
        if (!hasVideoPlayed) {
            return
        }
        if (!checkCanPlay()) {
            return
        }
        mediaPlayerController?.apply {
            val success = restart(videoSource)
            if (!success) {
                videoViewWrapper?.setCoverVisible(true)
            }
        }
    }

    /**
     * 检查是否可播放
     */
    open fun checkCanPlay(): Boolean {
        // Posts an immediate show request before any check, so the image is requested visible even
        // when playback is refused; a later onPlayStart replaces it with a hide request.
        showImgView(true, 0L)
        if (!hasVideoPlayer || isGamePlaying || TextUtils.isEmpty(videoSource)) {
            return false
        }
        if (!videoShow) {
            Logger.i("$logTag checkCanPlay page not show")
            return false
        }
        // Callers off the main thread get false and nothing is played.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.i("$logTag checkCanPlay must in main looper.")
            return false
        }
        return true
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        mediaPlayerController?.setOnCompletionListener(listener)
    }

    /**
     * Ignored on the image-only layout, where hasVideoPlayer is false.
     */
    fun setVideoResource(videoSource: String?) {
        if (hasVideoPlayer) {
            this.videoSource = videoSource
        }
    }

    /**
     * 开始播放，不可见时启动则返回
     */
    fun startPlay(resetTime: Boolean = false) {
        Logger.i("$logTag startPlay isGamePlaying: $isGamePlaying ,videoSource: $videoSource")
        if (!checkCanPlay()) {
            return
        }
        try {
            // Set before the controller call, so resume and pause treat the page as started even
            // if this attempt fails or throws.
            hasVideoPlayed = true
            mediaPlayerController?.apply {
                val success = startPlay(videoSource, resetTime)
                if (!success) {
                    videoViewWrapper?.setCoverVisible(true)
                }
            }
        } catch (e: Exception) {
            Logger.i("$logTag startPlay: ${e.message}")
        }
    }

    override fun onPlayError(delayTime: Long) {
        showImgView(needShow = true, delay = delayTime)
    }

    /**
     * Hides the image after the delay, but the handler only hides it while a video source is set.
     */
    override fun onPlayStart(delayTime: Long) {
        showImgView(needShow = false, delay = delayTime)
    }

    /**
     * 控制显示图片，延迟展示图片
     * 使用Handler 机制避免开始和失败同时发起
     */
    private fun showImgView(needShow: Boolean, delay: Long) {
        Logger.i("$logTag showImgView needShow: $needShow")
        // Without an image URL no message is posted, so visibility stays as the layout or
        // setResource left it.
        if (TextUtils.isEmpty(imageUrl)) {
            // 没有图片资源不处理
            return
        }
        // Any pending message is dropped before posting, so only the latest request takes effect.
        // For example, an onPlayStart hide with a delay of 300 followed by an immediate
        // onPlayError show leaves only the show.
        uiHandler?.apply {
            if (hasMessages(MSG_SHOW_IMAGE)) {
                removeMessages(MSG_SHOW_IMAGE)
            }
            val msg = obtainMessage()
            msg.what = MSG_SHOW_IMAGE
            msg.arg1 = if (needShow) 1 else 0
            sendMessageDelayed(msg, delay)
        }
    }

    /**
     * 页面暂停
     */
    override fun pause(activityPause: Boolean) {
        super.pause(activityPause)
        Logger.i("$logTag pause: $activityPause ,hasPlayed: $hasVideoPlayed")
        if (!hasVideoPlayed) {
            return
        }
        // The image is shown immediately, before the controller pauses, so the paused video stays
        // covered.
        showImgView(true, 0L)
        mediaPlayerController?.pause(activityPause)
    }

    /**
     * 设置画布
     */
    override fun setSurfaceTexture(texture: SurfaceTexture?, holder: SurfaceHolder?) {
        // SurfaceViewWrapper passes the holder when its surface is created, and nulls for both
        // arguments when it is destroyed.
        mediaPlayerController?.setSurfaceTexture(texture, holder)
    }

    /**
     * Used by the overlay to replay once a surface is ready; it runs the same checks as startPlay.
     */
    override fun playVideo(resetTime: Boolean) {
        startPlay(resetTime)
    }

    fun setResource(videoSource: String?, imageSource: String?) {
        if (hasVideoPlayer) {
            setVideoResource(videoSource)
        }
        if (!TextUtils.isEmpty(imageSource)) {
            imageUrl = imageSource
            // Requests the image visible right away, before the load finishes.
            showImgView(true, 0L)
            Logger.i("$logTag setResource videoSource=$videoSource ,imageSource= $imageSource")
            ImageDisplayHelper.load(
                context,
                imageSource,
                ImageOption.Builder()
                    .setNeedCache(true)
                    .build(),
                object : ImageLoadCallback {
                    override fun onSuccess(url: String?, view: View?, imageDrawable: Drawable?) {
                        // Results for a URL other than the latest imageUrl are discarded, so a
                        // slower earlier load cannot overwrite a newer image.
                        if (imageUrl == url) {
                            imageView?.setImageDrawable(imageDrawable)
                            imageView?.visibility = View.VISIBLE
                        } else {
                            Logger.i("$logTag setResource onSuccess not current callback: $url")
                        }
                    }

                    override fun onError(url: String?, e: Exception?) {
                        Logger.i("$logTag setResource Exception")
                        // On failure the image shows the black colour resource, and its visibility
                        // is left unchanged.
                        imageView?.setImageResource(R.color.black)
                    }
                }
            )
        } else {
            imageView?.visibility = View.GONE
        }
    }

    /**
     * 销毁
     */
    override fun destroy() {
        Logger.i("$logTag destroy: $this")
        // Pending visibility messages are cleared first, so none run after teardown.
        uiHandler?.removeCallbacksAndMessages(null)
        mediaPlayerController?.destroy()
        mediaPlayerController = null
        // On SurfaceViewWrapper this unregisters the surface callback and drops its reference back
        // to this view.
        videoViewWrapper?.hideCover()
        videoViewWrapper = null
        Logger.i("$logTag destroy-End")
    }

}
