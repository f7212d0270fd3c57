/*
 * A FrameLayout base that ties video hooks to the host activity's lifecycle through a headless
 * fragment. On attach, if hasVideoPlayer is set and the context is an Activity, it finds or adds a
 * MonitorFragment tagged TAG and registers lifeListener on it. The fragment forwards pause, resume
 * and destroy, which update videoShow and then call the open hooks subclasses override. On detach
 * the listener is cleared and the cached fragment dropped, but the fragment stays in the activity.
 */
package app.video.view

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import org.koin.core.KoinComponent

/**
 * Base video view that follows the host activity's lifecycle through a headless fragment
 */
open class BaseVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {
    companion object {
        const val TAG = "StartVideoView"
    }

    private var monitorFragment: MonitorFragment? = null

    /**
     * Read only on attach and detach, so it must be set before the view is attached for lifecycle
     * forwarding to start.
     */
    var hasVideoPlayer = false

    /**
     * Set false on pause and destroy and true on resume, before the matching hook runs.
     */
    var videoShow = true;
    var logTag = ""

    init {
        // With an Activity class named MainActivity this gives "StartVideoView[MainActivity] ".
        logTag = TAG + "[" + context.javaClass.simpleName + "] "
    }

    private val lifeListener = object : LifeListener {
        override fun onDestroy2() {
            videoShow = false
            destroy()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
        }

        override fun onPause() {
            videoShow = false
            pause(true)
        }

        override fun onResume() {
            videoShow = true
            resume()
        }

        override fun onStop() {
        }

        override fun onStart() {
        }
    }

    /**
     * Null when the context is not itself an Activity, such as a wrapper; then no fragment is
     * added.
     */
    private val activity: Activity?
        get() = if (context is Activity) context as Activity else null

    /**
     * The fragment is looked up by TAG, so views in one activity share it; it holds one listener,
     * so the last view to attach gets the callbacks.
     */
    private fun addLifeListener(activity: Activity) {
        var fragment = monitorFragment
        if (fragment == null) {
            val fragmentManager = activity.fragmentManager
            val supportFragment = fragmentManager.findFragmentByTag(TAG)
            fragment = supportFragment as? MonitorFragment
            if (fragment == null) {
                fragment = MonitorFragment()
                // The commit is asynchronous, so the fragment is cached in monitorFragment instead
                // of being found by tag again.
                fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
            }
            this.monitorFragment = fragment
        }
        fragment.setListener(lifeListener)
    }

    private fun removeLifeListener(activity: Activity) {
        monitorFragment?.clearListener()
        monitorFragment = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (hasVideoPlayer) {
            activity?.apply {
                addLifeListener(this)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (hasVideoPlayer) {
            activity?.apply {
                removeLifeListener(this)
            }
        }
    }

    /**
     * Lifecycle pauses pass true.
     */
    open fun pause(activityPause: Boolean) {

    }

    open fun resume() {

    }

    open fun startPlay(videoSource: String?, resetTime: Boolean = false) {

    }

    open fun destroy() {
    }

    interface LifeListener {
        fun onDestroy2()
        fun onCreate(savedInstanceState: Bundle?)
        fun onPause()
        fun onResume()
        fun onStop()
        fun onStart()
    }

    /**
     * Forwards its lifecycle calls after super; with no listener set they are ignored.
     */
    class MonitorFragment : Fragment() {
        private var listener: LifeListener? = null

        fun setListener(observer: LifeListener?) {
            listener = observer
        }

        fun clearListener() {
            listener = null
        }

        override fun onDestroy() {
            super.onDestroy()

            listener?.onDestroy2()
        }

        override fun onStop() {
            super.onStop()

            listener?.onStop()
        }

        override fun onStart() {
            super.onStart()

            listener?.onStart()
        }

        override fun onPause() {
            super.onPause()

            listener?.onPause()
        }

        override fun onResume() {
            super.onResume()

            listener?.onResume()
        }
    }
}
