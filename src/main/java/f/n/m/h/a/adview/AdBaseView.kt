/*
 * A base view that sends ad tracking on bind. bind asks resolveCommand for an event parameter and,
 * when it gets one, passes its section, card type, title, id and both indexes to
 * IADHubSpots.report. Subclasses override resolveCommand to map their own data.
 */
package f.n.m.h.a.adview

import android.content.Context
import android.util.AttributeSet
import app.banner.model.ViewItemEventParam
import app.client.module.ad.banner.report.IADHubSpots
import app.toast.ConstraintContainer

/**
 * 广告位通用view
 *
 * 绑定数据时上报广告位埋点
 */
open class AdBaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintContainer(context, attrs, defStyle) {

    /**
     * The default returns null, so a plain AdBaseView binds without reporting.
     */
    open fun <T> resolveCommand(any: T): ViewItemEventParam? {
        return null
    }

    override fun <T> bind(any: T) {
        resolveCommand(any)?.let { command ->
            val trackData = command
            IADHubSpots.report(
                trackData.section,
                trackData.cardType,
                trackData.title,
                trackData.id,
                trackData.sectionIndex,
                trackData.typeIndex
            )
        }
    }
}
