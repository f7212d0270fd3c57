/*
 * Logs error callbacks from a reportBizInterveneScene popup request with the module, code and
 * subcode.
 */
package app.viewmodel

import com.tencent.start.sdk.listener.CGPopupWindowListener
import com.orhanobut.logger.Logger
internal class BizInterveneListener : CGPopupWindowListener {
    override fun onError(module: Int, errorCode: Int, subCode: Int) {
        Logger.i("HomeViewModelV2 reportBizInterveneScene onError: $module-$errorCode-$subCode")
    }

    /**
     * The success payload is ignored.
     */
    override fun onSuccess(s: String?) {

    }
}
