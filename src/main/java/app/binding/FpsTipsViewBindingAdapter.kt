/*
 * Binds the tipsVisible, buttonVisible and bannerText attributes to FpsTipsView.show after logging
 * the two visibility values.
 */
package app.binding

import androidx.databinding.BindingAdapter
import com.tencent.start.business.view.FpsTipsView
import com.orhanobut.logger.Logger
object FpsTipsViewBindingAdapter {

    @JvmStatic
    @BindingAdapter(value = [
        "tipsVisible",
        "buttonVisible",
        "bannerText"
    ], requireAll = false)
    fun bindFpsTipsView(view: FpsTipsView, tipsVisible: Boolean? = false, buttonVisible: Boolean? = false, bannerText: String? = "") {
        Logger.i("FpsTipsViewBindingAdapter,showFpsTipView tipsVisible is $tipsVisible, buttonVisible is $buttonVisible")
        // If either visibility value is null, the call only logs and returns; a null bannerText is
        // passed to show as an empty string.
        tipsVisible ?: return
        buttonVisible ?: return
        view.show(tipsVisible, buttonVisible, bannerText ?: "")
    }

}
