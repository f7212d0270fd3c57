package com.tencent.start.common.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.orhanobut.logger.Logger

/**
 * Plays the app's Lottie animation files (set through setAnimation(assetPath) or the lottie_*
 * layout attributes); the bindings start and stop it by name. A file that can't be read leaves
 * the view empty (logged) instead of failing the page.
 */
class StartAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    init {
        setFailureListener { Logger.w("StartAnimView animation not loaded: ${it.message}") }
    }

    fun playAnim() {
        playAnimation()
    }

    fun stopAnim() {
        cancelAnimation()
    }

    fun isAnimRunning(): Boolean = isAnimating
}
