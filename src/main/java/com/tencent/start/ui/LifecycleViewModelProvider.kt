package com.tencent.start.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.viewmodel.SideMenuViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [SideMenuViewModel] scoped to the given owner through Koin
 *
 * @param owner - ViewModelStoreOwner (Fragment or Activity)
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class LifecycleViewModelProvider(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<ViewModel> {
    /**
     * Declared as returning ViewModel, so callers must cast to SideMenuViewModel; the owner,
     * qualifier and parameters are forwarded unchanged on every call.
     */
    override fun invoke(): ViewModel {
        return owner.getViewModel(SideMenuViewModel::class, qualifier, parameters)
    }
}
