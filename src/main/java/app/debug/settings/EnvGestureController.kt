/*
 * Watches raw touch events for a two-finger spread gesture and opens the advanced debug settings
 * once it is detected. processGesture keeps the pointer count and the finger spacing at the last
 * pointer-down. On each move with two or more pointers it compares the current spacing with that
 * stored spacing. doActionAfterZoom uses hasChecked so the settings open once per gesture, until
 * the next ACTION_DOWN or ACTION_UP resets it.
 */
package app.debug.settings

import android.view.MotionEvent
import com.tencent.start.sdk.StartCGSettings
import com.tencent.start.ui.StartBaseActivity
import app.util.Logger2
import org.koin.core.KoinComponent

class EnvGestureController : KoinComponent {

    private var touchCount = 0
    private var lastSpacing = 0F
    private var hasChecked = false

    companion object {
        const val TAG = "EnvGestureController"
        /**
         * Pixel growth in spacing needed to trigger: fingers 300 apart at pointer-down that move
         * to 520 apart give a growth of 220, which is above 200 and fires.
         */
        const val ZOOM_THRESHOLD = 200
    }

    fun processGesture(activity: StartBaseActivity, event: MotionEvent?) {
        event?.apply {
            when (action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    touchCount = 1
                    hasChecked = false
                }
                MotionEvent.ACTION_UP -> {
                    touchCount = 0
                    hasChecked = false
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    // The baseline is taken whenever an extra finger lands, so the growth is
                    // measured from the latest pointer-down, not from the first touch.
                    lastSpacing = spacing(event)
                    touchCount++
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    touchCount--
                }
                MotionEvent.ACTION_MOVE -> {
                    if (touchCount >= 2) {
                        val currentSpacing: Float = spacing(event)
                        // Only growth counts; fingers moving closer give a negative difference and
                        // never trigger.
                        if (currentSpacing - lastSpacing > ZOOM_THRESHOLD) {
                            doActionAfterZoom(activity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every qualifying move event and logs each time, but only the first call after a
     * reset builds a view model and opens advanced settings.
     */
    private fun doActionAfterZoom(activity: StartBaseActivity) {
        Logger2.info(TAG, "onTouchEvent ZoomOut.")
        if (!hasChecked) {
            hasChecked = true
            Logger2.info(TAG, "onTouchEvent ZoomOut, and doAction.")
            val viewModel = app.viewmodel.StartViewModel(activity._viewModel.instance)
            DebugSettings.advanceSettings(
                activity, viewModel, viewModel.startConfig, viewModel.storage, StartCGSettings()
            )
        }

    }

    /**
     * Euclidean distance between pointer indexes 0 and 1, e.g. dx 3 and dy 4 give 5. It returns 0
     * with fewer than two pointers or when reading coordinates throws, so a failed read never
     * counts as a spread.
     */
    private fun spacing(event: MotionEvent): Float {
        return with(event.pointerCount) {
            if (this > 1) {
                try {
                    val x: Float = event.getX(0) - event.getX(1)
                    val y: Float = event.getY(0) - event.getY(1)
                    kotlin.math.sqrt(x.times(x) + y.times(y)).toFloat()
                } catch (e: Exception) {
                    Logger2.e(TAG, "catch Exception throw by spacing.", e)
                    Logger2.info(TAG, "spacing count: $this")
                    0F
                }
            } else {
                Logger2.info(TAG, "spacing count: $this")
                0F
            }
        }

    }
}
