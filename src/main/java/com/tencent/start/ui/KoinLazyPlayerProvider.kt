package com.tencent.start.ui

import android.content.ComponentCallbacks
import app.codes.map.UserInterestsManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [UserInterestsManager] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyPlayerProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<UserInterestsManager> {
    /**
     * Runs the lookup again on every invocation, with nothing stored, and passes a null qualifier
     * or parameters straight through.
     */
    override fun invoke(): UserInterestsManager {
        return callbacks.getKoin().get<UserInterestsManager>(UserInterestsManager::class, qualifier, parameters)
    }
}
