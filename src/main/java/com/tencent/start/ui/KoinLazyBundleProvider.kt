package com.tencent.start.ui

import android.content.ComponentCallbacks
import solution.cache.SolutionFileCache
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves a [SolutionFileCache] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyBundleProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<SolutionFileCache?> {
    /**
     * Unlike the other providers, the result type is nullable, so callers must handle a missing
     * cache. A lookup happens on every call.
     */
    override fun invoke(): SolutionFileCache? {
        return callbacks.getKoin().get<SolutionFileCache?>(SolutionFileCache::class, qualifier, parameters)
    }
}
