package com.tencent.start.base.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** Menu tags laid out two to a row by MenuTagViewBindingAdapter ("tags"). */
class MenuTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * One tag: the image [code] (drawable id) sized [textSize] x [padding] dp, followed by the
     * clickable [title] of the same height.
     */
    data class TagItem(
        val code: Int,
        val title: CharSequence?,
        val textSize: Int,
        val padding: Int,
        val listener: View.OnClickListener? = null
    )
}
