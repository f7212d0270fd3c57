package com.tencent.start.common.view

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * Plays the app's Lottie animation files (set through setAnimation(assetPath) or the lottie_*
 * layout attributes); the bindings start and stop it by name.
 */
class StartAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    fun playAnim() {
        playAnimation()
    }

    fun stopAnim() {
        cancelAnimation()
    }

    fun isAnimRunning(): Boolean = isAnimating
}
