package com.tencent.start.web

import androidx.lifecycle.ViewModelStoreOwner
import app.viewmodel.WebViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class WebViewStateModelProvider( val receiver: ViewModelStoreOwner, val qualifier: Qualifier?, val p: (() -> DefinitionParameters)?) : Function0<WebViewModel> {
    /**
     * Gets the WebViewModel for the receiver view model store owner through Koin, using the optional
     * qualifier and parameters.
     */
    override fun invoke(): WebViewModel {
        return receiver.getViewModel<WebViewModel>(qualifier,  p)
    }
}
