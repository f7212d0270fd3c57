/*
 * Home card layout that behaves as HomeBaseCardLayout except that getEventParam returns null for
 * every data source, so it supplies no event parameters.
 */
package com.tencent.start.component.dynamicui.view

import android.content.Context
import android.util.AttributeSet
import app.banner.model.ViewItemEventParam

class HomeShortcutCardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HomeBaseCardLayout(context, attrs, defStyleAttr) {

    override fun <T> getEventParam(dataSource: T): ViewItemEventParam? = null
}
