/*
 * A ConstraintLayout that acts as a FloatFollower by forwarding every FloatFollower call, and
 * horizontal padding resets, to a FloatFollowerProxy built around this view, so all positioning
 * logic lives in the proxy.
 */
package com.tencent.start.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.start.R
import com.tencent.start.common.view.proxy.FloatFollowerProxy

class FloatFollowerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), FloatFollower {

    private var floatFollowerProxy: FloatFollowerProxy? = FloatFollowerProxy(this)

    override fun followAction(
        mirror: Boolean,
        mirrorAxis: Float,
        offsetX: Float,
        offsetY: Float,
        constraints: FloatArray
    ) {
        floatFollowerProxy?.updatePosition(mirror, mirrorAxis, offsetX, offsetY, constraints)
    }

    override fun updateConstraints(constraints: IntArray) {
        floatFollowerProxy?.updateX(constraints)
    }

    fun resetPaddingHorizontal(parentWidth: Int) {
        // 角标文本的水平内边距取自 dimen 配置
        val textPadding = resources.getDimension(R.dimen.menu_float_txt_padding_h).toInt()
        // getDimension returns pixels as a float, and toInt truncates the value before it goes to
        // the proxy with the parent width.
        floatFollowerProxy?.setHorizontalPadding(parentWidth, textPadding)
    }
}
