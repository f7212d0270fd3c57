/*
 * Big operation card ad view that only reports tracking for bound ViewItemOperateBig data, via its
 * eventParam. Any other type resolves to null, so AdBaseView sends no report.
 */
package f.n.m.h.a.adview

import android.content.Context
import android.util.AttributeSet
import app.banner.model.ViewItemEventParam
import app.banner.model.ViewItemOperateBig

/**
 * 大运营卡片广告位view
 */
class IAdBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AdBaseView(context, attrs, defStyle) {

    override fun <T> resolveCommand(any: T): ViewItemEventParam? {
        return if (any is ViewItemOperateBig) {
            any.eventParam
        } else {
            null
        }
    }
}
