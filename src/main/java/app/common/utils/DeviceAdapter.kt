/*
 * Rescales an app's screen density so that a chosen side of the screen spans a fixed number of dp,
 * and can restore it later. initAppDensity must run first: it stores the DeviceMatrix used for
 * screen sizes and captures the original density and scaled density, which setAppOrientation and
 * resetAppOrientation use as their baseline. setDefault and setOrientation both route to
 * setAppOrientation. That method writes the new density into the activity's metrics, the
 * application's metrics and Bitmap's default density. densityScale exposes the ratio between the
 * original and the new density.
 */
package app.common.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import com.tencent.start.baselayout.utils.StartLog

class DeviceAdapter {
    private lateinit var deviceMatrix: DeviceMatrix

    fun initAppDensity(
        application: Application,
        deviceMatrix: DeviceMatrix
    ) {
        this.deviceMatrix = deviceMatrix
        barHeight = getStatusBarHeight(application)
        // The zero check lets only the first call capture the system density and register the
        // font-scale callback; later calls would otherwise read metrics already rewritten by
        // setAppOrientation.
        if (appDensity == 0.0f) {
            appDensity = application.resources.displayMetrics.density
            appScaledDensity = application.resources.displayMetrics.scaledDensity
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    // Re-reads the application's current scaled density whenever the new
                    // configuration has a positive font scale; the next rescale uses it for its
                    // font ratio.
                    if (newConfig.fontScale > 0) {
                        appScaledDensity =
                            application.resources.displayMetrics.scaledDensity
                    }
                }

                override fun onLowMemory() {}
            })
        }
    }

    /**
     * Passing ORIENTATION_LANDSCAPE makes dpSize span the screen's long side in either device
     * orientation, since the portrait height and the landscape width are both the maximum side.
     */
    fun setDefault(activity: Activity, dpSize: Int) {
        /**
         * 横屏
         */
        setAppOrientation(activity, ORIENTATION_LANDSCAPE, dpSize)
    }

    fun setOrientation(activity: Activity, orientation: Int, dpSize: Int) {
        setAppOrientation(activity, orientation, dpSize)
    }

    // Rescales the density so that the long side (ORIENTATION_LANDSCAPE) or the short side
    // spans dpSize dp; near-square screens are left untouched.
    private fun setAppOrientation(activity: Activity, orientation: Int, dpSize: Int) {
        val screenHeight = deviceMatrix.getScreenHeight().toDouble()
        val screenWidth: Int = deviceMatrix.getScreenWidth()
        // A long-side/short-side ratio up to 1.1 counts as near-square and is skipped. For example,
        // 1080x1080 gives 1.0.
        if (!(Math.max(screenHeight, screenWidth.toDouble()) / Math.min(screenHeight, screenWidth.toDouble()) <= 1.1)) {
            val resources = activity.resources
            val targetDensity: Int
            val targetScaledDensity: Float
            var targetDensityDpi: Int
            var dpi: Float
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                targetDensity =
                    if (orientation == ORIENTATION_LANDSCAPE) deviceMatrix.getPortraitHeight() else deviceMatrix.getPortraitWidth()
                // For a short side of 1080 px with dpSize 360, dpi is 3.0 and targetDensityDpi is
                // 480; with an original density of 2.75 and a scaled density of 3.3, the scaled
                // density becomes 3.0 * 1.2 = 3.6, which keeps the user's font scale.
                dpi = 1f * targetDensity / dpSize
                targetScaledDensity = dpi * (this.appScaledDensity / this.appDensity)
                targetDensityDpi = (dpi * 160).toInt()
            } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                targetDensity =
                    if (orientation == ORIENTATION_LANDSCAPE) deviceMatrix.getLandscapeWidth() else deviceMatrix.getLandscapeHeight()
                dpi = 1f * targetDensity / dpSize
                targetScaledDensity = dpi * (this.appScaledDensity / this.appDensity)
                targetDensityDpi = (dpi * 160).toInt()
            } else {
                return
            }
            val displayMetrics = activity.resources.displayMetrics
            displayMetrics.density = dpi
            displayMetrics.scaledDensity = targetScaledDensity
            displayMetrics.densityDpi = targetDensityDpi
            // The original density divided by the new one, for example 2.75 / 3.0 ≈ 0.917.
            densityScale = this.appDensity / dpi
            setBitmapDefaultDensity(targetDensityDpi)
            // The application context's metrics get the same values, so code that uses the
            // application context sees the same density as the activity.
            val appDisplayMetrics = activity.applicationContext.resources.displayMetrics
            appDisplayMetrics.density = dpi
            appDisplayMetrics.scaledDensity = targetScaledDensity
            appDisplayMetrics.densityDpi = targetDensityDpi
            StartLog.i(
                "DeviceAdapter",
                "dpi is $dpi, targetDensityDpi is $targetDensityDpi, targetScaledDensity is $targetScaledDensity"
            )
        } else {
            StartLog.i(
                "DeviceAdapter",
                "setAppOrientation screenHeight is " + deviceMatrix.getScreenHeight() + ", screenWidth is " + deviceMatrix.getScreenWidth()
                        + ',' + " screenPortraitHeight is " + deviceMatrix.getPortraitHeight() + ", screenPortraitWidth is " + deviceMatrix.getPortraitWidth()
                        + ',' + "screenLandscapeWidth is  " + deviceMatrix.getLandscapeWidth() + ", screenLandscapeHeight is "
                        + deviceMatrix.getLandscapeHeight()
            )
        }
    }

    /**
     * Restores the activity's metrics and Bitmap's default density to the captured original
     * values; for example, a density of 2.75 gives a densityDpi of 440. The application context's
     * metrics are not touched here and keep the last rescaled values.
     */
    fun resetAppOrientation(activity: Activity) {
        val displayMetrics = activity.resources.displayMetrics
        displayMetrics.density = this.appDensity
        displayMetrics.scaledDensity = this.appScaledDensity
        val defaultDensityDpi = (160 * appDensity).toInt()
        displayMetrics.densityDpi = defaultDensityDpi
        densityScale = 1f
        setBitmapDefaultDensity(defaultDensityDpi)
    }

    private fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, which gives a height of 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * Stays at 1 until a rescale runs, and returns to 1 after resetAppOrientation.
     */
    var densityScale = 1f
        private set
    private var barHeight: Int = 0
    private var appDensity = 0f
    private var appScaledDensity = 0f

    /**
     * Writes the private static default density of android.graphics.Bitmap through reflection. A
     * missing class or field is ignored silently, an access failure only prints a stack trace, and
     * other exception types are not caught here.
     */
    private fun setBitmapDefaultDensity(densityDpi: Int) {
        try {
            val c = Class.forName("android.graphics.Bitmap")
            val defaultDensity = c.getDeclaredField("sDefaultDensity")
            defaultDensity.isAccessible = true
            defaultDensity[null] = densityDpi
            defaultDensity.isAccessible = false
        } catch (e: ClassNotFoundException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    companion object {
        const val ORIENTATION_PORTRAIT = 1

        const val ORIENTATION_LANDSCAPE = 2
    }
}
