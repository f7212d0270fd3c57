/*
 * Base for floating views that act as their own LifecycleOwner: attaching to a window moves the
 * registry to CREATED, window visibility drives start/resume and pause/stop, and detaching
 * destroys it. Subclasses also get injected login and auth objects, a free-user check and a call
 * that brings the app forward.
 */
package app.floatball.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.account.LoginSession
import app.common.utils.ProcessUtil
import com.tencent.start.manager.UserAuthManager
import com.orhanobut.logger.Logger
import app.floatball.activity.TopActivityFinder
import org.koin.core.KoinComponent
import org.koin.core.inject

open class BaseFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner, KoinComponent {

    private val registry = LifecycleRegistry(this)

    val userRepository by inject<LoginSession>()

    val authManager by inject<UserAuthManager>()

    open fun release() {}

    fun getDefaultVersionCode(): Boolean {
        // The top activity is logged only for diagnostics; the result comes solely from
        // ProcessUtil.bringBackToFront.
        Logger.i("$TAG bringBackToFront cacheAct is ${TopActivityFinder.findTopActivity()}")
        return ProcessUtil.bringBackToFront(context)
    }


    /**
     * A user who is neither VIP nor SVIP counts as free.
     */
    fun isFreeUser() = !authManager.isVip().get() && !authManager.isSVip().get()

    override fun getLifecycle(): Lifecycle = registry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only CREATED here; STARTED and RESUMED come later from onWindowVisibilityChanged once
        // the window is shown.
        registry.currentState = Lifecycle.State.CREATED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        registry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            // Start comes before resume so the registry steps through STARTED to RESUMED; hiding
            // reverses this back down to CREATED.
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } else if (visibility == GONE || visibility == INVISIBLE) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    companion object {
        private const val TAG = "BaseFloatView"
    }
}
