package com.tencent.start.ui

import android.content.ComponentCallbacks
import com.tencent.start.base.api.report.BeaconAPI
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [BeaconAPI] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyDataProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<BeaconAPI> {
    /**
     * Resolves anew on every call, since nothing is cached here; a null qualifier or parameters is
     * passed through unchanged.
     */
    override fun invoke(): BeaconAPI {
        return callbacks.getKoin().get<BeaconAPI>(BeaconAPI::class, qualifier, parameters)
    }
}
