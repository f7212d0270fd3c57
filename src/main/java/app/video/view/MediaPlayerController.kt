/*
 * Drives one MediaPlayer at a time for a texture or surface-holder target, and sends every public
 * request through a single background HandlerThread. Public methods check that the target for the
 * current viewMode is set, then queue a message. The handler maps each message to a private action
 * that creates, prepares, pauses, reuses or releases the player and updates mCurrentState.
 * startPlay must come first, because it alone creates the thread and handler; until then
 * getMessage returns null and other requests are dropped. Player events return to the same queue
 * (prepared, error) or go out through playerCallback and the completion listener, and destroy
 * frees the player on the video thread before freeing surfaces and the thread on the main handler.
 */
package app.video.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.Surface
import android.view.SurfaceHolder
import app.util.Logger2
import app.common.utils.MainThreadHelper

/**
 * Plays a video source on a [SurfaceTexture] or a [SurfaceHolder]; all player work runs on a dedicated handler thread.
 */
class MediaPlayerController @JvmOverloads constructor(
    private val context: Context,
    var viewMode: Int = 0,
    var playerCallback: StartMediaPlayerCallback?,
    private var playLoop: Boolean = false, private var logTag: String? = ""
) {
    /**
     * The pause, play and restart actions check mCurrentState before touching the player, so a
     * message that arrives in the wrong state is ignored.
     */
    companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PLAYING = 2
        const val STATE_PAUSED = 3

        /**
         * VIEW_MODE_TEXTURE needs mSurfaceTexture; any other viewMode value uses mSurfaceHolder.
         */
        const val VIEW_MODE_TEXTURE = 0
        const val VIEW_MODE_SURFACE = 1

        /**
         * Message codes for the video handler; getMessage keeps at most one pending message per
         * code.
         */
        const val MSG_START_PLAY = 0x2001
        const val MSG_PREPARED = 0x2002
        const val MSG_RESTART = 0x2003
        const val MSG_PAUSE = 0x2004
        const val MSG_ERROR = 0x2005
        const val MSG_PLAY = 0x2006
        const val MSG_DESTROY = 0x2007
    }

    /**
     * Written by the actions on the video thread, but also read in log lines from the calling
     * thread.
     */
    private var mCurrentState = STATE_IDLE
    private var mMediaPlayer: MediaPlayer? = null
    private var mSurfaceHolder: SurfaceHolder? = null
    private var mSurfaceTexture: SurfaceTexture? = null
    /**
     * Wraps mSurfaceTexture; startAction or restartAction creates it only when null, and it is
     * kept across players until releaseSurface.
     */
    private var mSurface: Surface? = null
    private var videoHandlerThread: HandlerThread? = null
    private var videoHandler: Handler? = null
    private var mCompletionListener: MediaPlayer.OnCompletionListener? = null
    /**
     * Last source given to startAction or restartAction; the PAUSED branch of restartAction reads
     * it back.
     */
    private var mVideoSource: String = ""
    private var mAudioManager: AudioManager? = null

    /**
     * Fetched once at construction; after a releaseAction, only startAction restores it.
     */
    init {
        if (mAudioManager == null) {
            mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
    }

    /**
     * This class passes a delay of 300 from playAction and 0 from every other call site.
     */
    interface StartMediaPlayerCallback {
        fun onPlayStart(delay: Long)
        fun onPlayError(delay: Long)
    }

    /**
     * Does nothing if startPlay never created the handler, because getMessage then returns null;
     * otherwise the destroy runs after messages already queued.
     */
    fun destroy() {
        Logger2.info("$logTag destroy state: $mCurrentState")
        val msg = getMessage(MSG_DESTROY)
        msg?.let {
            videoHandler?.sendMessage(it)
        }
    }

    /**
     * Returns true once the target is set, even when no handler exists yet and the message is
     * dropped; a null source reaches restartAction as an empty string.
     */
    fun restart(videoSource: String?): Boolean {
        if (!isValidPlayer()) {
            Logger2.e("$logTag restart is not valid")
            return false
        }
        Logger2.info("$logTag restart state: $mCurrentState")
        val msg = getMessage(MSG_RESTART)
        msg?.let {
            it.obj = videoSource
            videoHandler?.sendMessage(it)
        }
        return true
    }

    /**
     * The only entry point that creates the video thread. A null or empty source returns true
     * without queuing anything, and resetTime travels as arg1 (1 or 0). A second call made before
     * the first is handled replaces the queued start, so only the later source plays.
     */
    fun startPlay(videoSource: String?, resetTime: Boolean = false): Boolean {
        if (!isValidPlayer()) {
            Logger2.e("$logTag startPlay is not valid")
            return false
        }
        Logger2.info("$logTag startPlay state: $mCurrentState ,resetTime: $resetTime ,videoSource: $videoSource")
        if (videoSource.isNullOrEmpty()) {
            return true
        }
        initVideoMsgLooper()
        val msg = getMessage(MSG_START_PLAY)
        msg?.let {
            it.obj = videoSource
            it.arg1 = if (resetTime) 1 else 0
            videoHandler?.sendMessage(it)
        }
        return true
    }

    /**
     * With activityPause false the player is paused, or its pending prepare is reset. With true,
     * MSG_PLAY is queued and handled as releaseAction, so a later restart finds IDLE and starts a
     * new player.
     */
    fun pause(activityPause: Boolean) {
        if (!isValidPlayer()) {
            Logger2.e("$logTag pause is not valid")
            return
        }
        Logger2.info("$logTag pause state: $mCurrentState")
        val msg = if (activityPause) getMessage(MSG_PLAY) else getMessage(MSG_PAUSE)
        msg?.let {
            videoHandler?.sendMessage(it)
        }
    }

    /**
     * A null texture frees the current Surface and texture before the field is cleared; the holder
     * is replaced either way. isValidPlayer rejects every request until the target for viewMode is
     * set.
     */
    fun setSurfaceTexture(surfaceTexture: SurfaceTexture?, surfaceHolder: SurfaceHolder?) {
        Logger2.info("$logTag setSurfaceTexture")
        if (surfaceTexture == null) {
            releaseSurface()
        }
        this.mSurfaceTexture = surfaceTexture
        this.mSurfaceHolder = surfaceHolder
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        this.mCompletionListener = listener
    }

    /**
     * Clears playerCallback first so no later action reports to the caller, releases the player on
     * the video thread, then posts surface and thread teardown to the main handler. Afterwards
     * isValidPlayer stays false until a new target is set, and startPlay must build a new thread.
     */
    private fun destroyAction() {
        Logger2.info("$logTag destroyAction state: $mCurrentState")
        playerCallback = null
        releaseAction()
        try {
            MainThreadHelper.getMainHandler().post {
                releaseSurface()
                releaseSurfaceHolder()
                releaseThread()
            }
            Logger2.info("$logTag destroyAction-End")
        } catch (e: Exception) {
            Logger2.e("$logTag destroyAction Exception: ${e.message}")
        }
    }

    /**
     * Reached from the error listener: the player is released, leaving the state IDLE, before
     * onPlayError is reported.
     */
    private fun errorAction() {
        Logger2.e("$logTag errorAction state: $mCurrentState")
        releaseAction()
        playerCallback?.onPlayError(0)
    }

    /**
     * One thread and handler per controller; later calls return early until releaseThread clears
     * videoHandlerThread.
     */
    private fun initVideoMsgLooper() {
        if (videoHandlerThread != null) {
            return
        }
        val threadName = "tv-video-thread-${MediaPlayerController::class.java.simpleName}"
        videoHandlerThread = HandlerThread(threadName)
        videoHandlerThread!!.start()
        videoHandler = object : Handler(videoHandlerThread!!.looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val what = msg.what
                val obj = msg.obj
                val arg = msg.arg1
                Logger2.info("$logTag handleMessage what: $what")
                // A non-String obj falls back to an empty source; MSG_PLAY is handled as a
                // release, not a start.
                when (what) {
                    MSG_START_PLAY -> {
                        startAction(if (obj is String) obj else "", arg == 1)
                    }
                    MSG_PREPARED -> {
                        playAction()
                    }
                    MSG_RESTART -> {
                        restartAction(if (obj is String) obj else "")
                    }
                    MSG_PAUSE -> {
                        pauseAction()
                    }
                    MSG_ERROR -> {
                        errorAction()
                    }
                    MSG_PLAY -> {
                        releaseAction()
                    }
                    MSG_DESTROY -> {
                        destroyAction()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Checks only that the render target for viewMode exists; it does not look at the player or
     * the handler.
     */
    private fun isValidPlayer(): Boolean {
        return if (viewMode == VIEW_MODE_TEXTURE) {
            mSurfaceTexture != null
        } else mSurfaceHolder != null
    }

    /**
     * startAction creates the player on the video thread, so MediaPlayer delivers this event on
     * that thread's looper. Queuing MSG_PREPARED runs playAction through the same queue.
     */
    private val mOnPreparedListener = MediaPlayer.OnPreparedListener {
        Logger2.info("$logTag OnPreparedListener state: $mCurrentState")
        getMessage(MSG_PREPARED)?.let {
            videoHandler?.sendMessage(it)
        }
    }
    private val mOnErrorListener =
        MediaPlayer.OnErrorListener { _, what, extra ->
            Logger2.info("$logTag OnErrorListener state: $mCurrentState ,what: $what ,extra: $extra")
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener afterwards. Every error queues an error message.
            getMessage(MSG_ERROR)?.let {
                videoHandler?.sendMessage(it)
            }
            true
        }
    /**
     * Only the first-frame event while PLAYING is consumed and reported as onPlayStart(0); every
     * other event returns false. A player started by restartAction's PAUSED branch reaches the
     * caller only through this path, because that branch never calls onPlayStart itself.
     */
    private val mOnInfoListener =
        MediaPlayer.OnInfoListener { _, what, extra ->
            if (what != 704) {
                Logger2.info("$logTag OnInfoListener state: $mCurrentState ,what: $what ,extra: $extra")
            }
            when (what) {
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> if (mCurrentState == STATE_PLAYING) {
                    playerCallback?.onPlayStart(0)
                    return@OnInfoListener true
                }
            }
            false
        }
    /**
     * Forwards completion to the caller's listener through MainThreadHelper.runOnMainThread.
     */
    private val mOnCompletionListener = MediaPlayer.OnCompletionListener {
        MainThreadHelper.runOnMainThread {
            mCompletionListener?.onCompletion(mMediaPlayer)
        }
    }

    /**
     * In PREPARING, reset abandons the async prepare and sets IDLE, so a late MSG_PREPARED is
     * skipped by playAction. In PLAYING, the player is paused and marked PAUSED. Other states are
     * left alone.
     */
    private fun pauseAction() {
        Logger2.info("$logTag pauseAction state: $mCurrentState")
        try {
            if (mCurrentState == STATE_PREPARING) {
                resetAction()
            } else if (mCurrentState == STATE_PLAYING) {
                mMediaPlayer?.pause()
                mCurrentState = STATE_PAUSED
            }
        } catch (e: Exception) {
            mCurrentState = STATE_ERROR
            Logger2.e("$logTag pauseAction Exception: ${e.message}")
            resetAction()
        }
    }

    /**
     * Acts only in PREPARING, so a stale MSG_PREPARED is ignored. Looping is set again before
     * start, and onPlayStart(300) is sent as soon as start returns, before the first frame.
     */
    private fun playAction() {
        Logger2.info("$logTag playAction state: $mCurrentState")
        try {
            if (mCurrentState == STATE_PREPARING) {
                val pos = getCurrentPlayPos()
                if (pos > 0) {
                    mMediaPlayer?.seekTo(pos)
                } else {
                    mMediaPlayer?.seekTo(0)
                }
                mMediaPlayer?.isLooping = playLoop
                mMediaPlayer?.start()
                mCurrentState = STATE_PLAYING
                playerCallback?.onPlayStart(300)
            }
        } catch (e: Exception) {
            mCurrentState = STATE_ERROR
            Logger2.e("$logTag playAction Exception: ${e.message}")
            resetAction()
        }
    }

    /**
     * Listeners are detached before reset and release, so the old player raises no further
     * prepared, error or info messages. The state ends IDLE. If a call throws, the state is ERROR
     * and mMediaPlayer may still hold the old player.
     */
    private fun releaseAction() {
        Logger2.info("$logTag releaseAction state: $mCurrentState")
        try {
            mAudioManager?.abandonAudioFocus(null)
            mAudioManager = null
            mMediaPlayer?.setOnPreparedListener(null)
            mMediaPlayer?.setOnErrorListener(null)
            mMediaPlayer?.setOnInfoListener(null)
            mMediaPlayer?.setOnCompletionListener(null)
            mMediaPlayer?.reset()
            mMediaPlayer?.release()
            mMediaPlayer = null
            mCurrentState = STATE_IDLE
            Logger2.info("$logTag releaseAction-End")
        } catch (e: Exception) {
            mCurrentState = STATE_ERROR
            Logger2.e("$logTag releaseAction2 Exception: ${e.message}")
        }
    }

    /**
     * Runs on a null texture or from destroyAction on the main thread; the next texture-mode start
     * rebuilds mSurface.
     */
    private fun releaseSurface() {
        mSurface?.release()
        mSurface = null
        mSurfaceTexture?.release()
        mSurfaceTexture = null
    }

    private fun releaseSurfaceHolder() {
        mSurfaceHolder = null
    }

    /**
     * Once both fields are cleared, later public calls find no handler and are dropped until
     * startPlay creates the thread again.
     */
    private fun releaseThread() {
        Logger2.info("$logTag releaseThread")
        videoHandlerThread?.quit()
        videoHandlerThread = null
        videoHandler?.removeCallbacksAndMessages(null)
        videoHandler = null
        Logger2.info("$logTag releaseThread-End")
    }

    /**
     * Resets without releasing, so mMediaPlayer keeps the same instance.
     */
    private fun resetAction() {
        Logger2.info("$logTag resetAction state: $mCurrentState")
        try {
            mMediaPlayer?.reset()
            mCurrentState = STATE_IDLE
        } catch (e: Exception) {
            mCurrentState = STATE_ERROR
            Logger2.e("$logTag resetAction Exception: ${e.message}")
        }
    }

    /**
     * Coalesces requests by removing any pending message with the same code first. For example,
     * pause(false) twice before the handler runs leaves one MSG_PAUSE. Returns null while
     * videoHandler is null.
     */
    private fun getMessage(msgWhat: Int): Message? {
        var msg: Message? = null
        if (videoHandler?.hasMessages(msgWhat) == true) {
            videoHandler?.removeMessages(msgWhat)
        }
        msg = videoHandler?.obtainMessage(msgWhat)
        msg?.what = msgWhat
        return msg
    }

    /**
     * Releases any previous player first, then builds a new one wired to this class's listeners
     * and starts an async prepare, whose result arrives as MSG_PREPARED. Example: if setDataSource
     * throws for the source, the state goes to ERROR, resetAction brings it back to IDLE while
     * keeping the half-built player, and onPlayError(0) is sent.
     */
    private fun startAction(videoSource: String, resetTime: Boolean = false) {
        Logger2.info("$logTag startAction state: $mCurrentState")
        mVideoSource = videoSource
        try {
            releaseAction()
            // releaseAction drops the audio manager, so fetch it again before requesting focus
            if (mAudioManager == null) {
                mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            }
            mAudioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.isLooping = playLoop
            mMediaPlayer?.setOnPreparedListener(mOnPreparedListener)
            mMediaPlayer?.setOnErrorListener(mOnErrorListener)
            mMediaPlayer?.setOnInfoListener(mOnInfoListener)
            mMediaPlayer?.setOnCompletionListener(mOnCompletionListener)
            mMediaPlayer?.setDataSource(context.applicationContext, Uri.parse(videoSource))
            if (viewMode == VIEW_MODE_TEXTURE) {
                if (mSurface == null) {
                    mSurface = Surface(mSurfaceTexture)
                }
                mMediaPlayer?.setSurface(mSurface)
            } else {
                mMediaPlayer?.setDisplay(mSurfaceHolder)
            }
            mMediaPlayer?.prepareAsync()
            mCurrentState = STATE_PREPARING
        } catch (e: Exception) {
            mCurrentState = STATE_ERROR
            Logger2.e("$logTag startAction Exception: ${e.message}")
            resetAction()
            playerCallback?.onPlayError(0)
        }
    }

    /**
     * In IDLE this is a full asynchronous start. In PAUSED it reuses the current player with a
     * blocking prepare on the video thread, then seeks and starts directly, with no new audio
     * focus request and no onPlayStart call. Requests in PREPARING, PLAYING or ERROR are ignored.
     */
    private fun restartAction(videoSource: String) {
        Logger2.info("$logTag restartAction state: $mCurrentState")
        mVideoSource = videoSource
        try {
            if (mCurrentState == STATE_IDLE) {
                startAction(videoSource)
            } else if (mCurrentState == STATE_PAUSED) {
                mMediaPlayer?.reset()
                mMediaPlayer?.setDataSource(context.applicationContext, Uri.parse(mVideoSource))
                if (viewMode == VIEW_MODE_TEXTURE) {
                    if (mSurface == null) {
                        mSurface = Surface(mSurfaceTexture)
                    }
                    mMediaPlayer?.setSurface(mSurface)
                } else {
                    mMediaPlayer?.setDisplay(mSurfaceHolder)
                }
                mMediaPlayer?.isLooping = playLoop
                mMediaPlayer?.prepare()
                val pos = getCurrentPlayPos()
                if (pos > 0) {
                    mMediaPlayer?.seekTo(pos)
                } else {
                    mMediaPlayer?.seekTo(0)
                }
                mMediaPlayer?.start()
                mCurrentState = STATE_PLAYING
            }
        } catch (e: Exception) {
            mCurrentState = STATE_ERROR
            Logger2.e("$logTag restartAction Exception: ${e.message}")
            resetAction()
            playerCallback?.onPlayError(0)
        }
    }

    private fun getCurrentPlayPos(): Int {
        return 0
    }
}
