/*
 * Shows a single floating ball over other apps as a system overlay window, using the application
 * context instead of an activity. Adding is refused while a ball already exists or overlay
 * permission is missing. Both add and remove run inside anko's attempt, so a thrown error is
 * logged instead of reaching the caller. On add, the error is also reported.
 */
package floatview.manager

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import app.bootstrap.CrashReporter
import app.codes.map.FloatViewManager
import app.debug.settings.OverlayPermissionHelper
import app.floatball.view.BaseFloatView
import app.util.Logger2
import floatview.factory.FloatViewFactory
import org.jetbrains.anko.attempt
import org.koin.core.KoinComponent

class GlobalFloatView:IFloatView,KoinComponent{

    companion object {
        const val TAG = "GameQueue QueueFloatView GlobalFloatView FloatViewManager"
    }

    /**
     * Fetched on the first add and kept, so removeFloatView goes through the same WindowManager
     * that added the view.
     */
    private var windowManager: WindowManager? = null
    private var floatRootView: BaseFloatView? = null

    override fun addFloatView(appContext: Context,floatViewManager:FloatViewManager) {
        if (floatRootView != null
                || !OverlayPermissionHelper.canDrawOverlays(appContext)) {
            // 如果已有外部面板，或者无悬浮窗权限也不能添加
            Logger2.info("$TAG addOuterFloatView has outer floatView or no permission")
            return
        }
        if (windowManager == null) {
            windowManager =
                    appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        // The true flag asks the factory for an overlay window type, which is why the permission
        // check above must pass first.
        windowManager?.let {
            attempt {
                val dm = DisplayMetrics()
                it.defaultDisplay.getMetrics(dm)
                val floatView = FloatViewFactory.createFloatView(appContext, it, floatViewManager,true)
                floatRootView = floatView
                floatView?.let { view ->
                    it.addView(view, view.layoutParams)
                }
            }.error?.let {
                Logger2.e("$TAG addFloatView ERROR: ${it.message}")
                CrashReporter.reportException(it)
            }
        }
        Logger2.info("$TAG createFloatView ,view: $floatRootView")
    }

    override fun removeFloatView(context: Context) {
        if (floatRootView == null) {
            return
        }
        Logger2.info("$TAG removeFloatView")
        // release runs before removeView, and the field is cleared even when either call throws,
        // so a later add is not blocked.
        floatRootView?.let {
            attempt {
                it.release()
                windowManager?.removeView(it)
                Logger2.info("$TAG removeFloatView view: $it")
            }.error?.let {
                Logger2.error(it, "$TAG removeFloatView error ${it.message}")
            }
            floatRootView = null
        }
    }

    override fun syncStatus(visibility: Int, pos: Pair<Int, Int>) {

    }

}
