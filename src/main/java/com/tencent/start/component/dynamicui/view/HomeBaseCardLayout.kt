package com.tencent.start.component.dynamicui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.banner.model.ViewItemEventParam

/**
 * A card of the home page. Each kind of card says which event parameter (title, id, section...)
 * its data source reports under.
 */
abstract class HomeBaseCardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    abstract fun <T> getEventParam(dataSource: T): ViewItemEventParam?
}
