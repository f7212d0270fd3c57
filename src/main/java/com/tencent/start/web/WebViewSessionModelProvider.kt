package com.tencent.start.web

import androidx.lifecycle.ViewModelStoreOwner
import app.viewmodel.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class WebViewSessionModelProvider( val receiver: ViewModelStoreOwner, val qualifier: Qualifier?, val p: (() -> DefinitionParameters)?) : Function0<LoginViewModel> {
    /**
     * Gets the LoginViewModel for the receiver view model store owner through Koin, using the optional
     * qualifier and parameters.
     */
    override fun invoke(): LoginViewModel {
        return receiver.getViewModel<LoginViewModel>(qualifier,  p)
    }
}
