package com.tencent.start.ui

import androidx.lifecycle.LifecycleOwner
import app.viewmodel.ImageLoader
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LaunchViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ImageLoader {

    /**
     * Resolves ImageLoader as a view model bound to owner, not as a plain Koin instance.
     */
    override fun invoke(): ImageLoader = owner.getViewModel(
        ImageLoader::class,
        qualifier,
        parameters
    )

}
