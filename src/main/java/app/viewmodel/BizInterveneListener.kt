package app.viewmodel

import com.tencent.start.sdk.listener.CGPopupWindowListener
import f.l.a.j_2

/**
 * The success result is ignored; only failures are logged.
 */
internal class BizInterveneListener : CGPopupWindowListener {
    override fun onError(module: Int, errorCode: Int, subCode: Int) {
        j_2.c("HomeViewModelV2 reportBizInterveneScene onError: $module-$errorCode-$subCode")
    }

    override fun onSuccess(s: String?) {

    }
}
