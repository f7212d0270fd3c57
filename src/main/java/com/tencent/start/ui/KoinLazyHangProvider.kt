package com.tencent.start.ui

import android.content.ComponentCallbacks
import app.codes.map.HangupManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [HangupManager] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyHangProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<HangupManager> {
    /**
     * No result is cached, so each invocation looks up again; a null qualifier or parameters is
     * forwarded unchanged.
     */
    override fun invoke(): HangupManager {
        return callbacks.getKoin().get<HangupManager>(HangupManager::class, qualifier, parameters)
    }
}
