package com.tencent.start.ui

import androidx.lifecycle.ViewModelStoreOwner
import app.viewmodel.LaunchViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LaunchViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> LaunchViewModel {

    /**
     * Resolves LaunchViewModel as a view model bound to owner, not as a plain Koin instance.
     */
    override fun invoke(): LaunchViewModel = owner.getViewModel(
        LaunchViewModel::class,
        qualifier,
        parameters
    )

}
