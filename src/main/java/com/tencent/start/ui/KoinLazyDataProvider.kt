package com.tencent.start.ui

import android.content.ComponentCallbacks
import app.report2.BeaconReporter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [BeaconReporter] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyDataProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<BeaconReporter> {
    /**
     * Resolves anew on every call, since nothing is cached here; a null qualifier or parameters is
     * passed through unchanged.
     */
    override fun invoke(): BeaconReporter {
        return callbacks.getKoin().get<BeaconReporter>(BeaconReporter::class, qualifier, parameters)
    }
}
