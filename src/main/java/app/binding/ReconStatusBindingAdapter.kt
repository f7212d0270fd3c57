/*
 * Passes the integer isReconnecting attribute unchanged to ReconStatusView.setStatus, which gives
 * the value its meaning.
 */
package app.binding

import androidx.databinding.BindingAdapter
import com.tencent.start.common.view.ReconStatusView

object ReconStatusBindingAdapter {

    @JvmStatic
    @BindingAdapter("isReconnecting")
    fun setIsReconnecting(view: ReconStatusView, isReconnecting: Int) {
        view.setStatus(isReconnecting)
    }
}
