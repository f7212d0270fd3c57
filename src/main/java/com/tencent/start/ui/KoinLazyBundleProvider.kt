package com.tencent.start.ui

import android.content.ComponentCallbacks
import solution.cache.SolutionFileCache

/**
 * Resolves a [SolutionFileCache] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyBundleProvider(private val callbacks: ComponentCallbacks, private val qualifier: l.e.c.l.a?, private val parameters: (() -> Any?)?) : Function0<SolutionFileCache?> {
    /**
     * Unlike the other providers, the result type is nullable, so callers must handle a missing
     * cache. A lookup happens on every call.
     */
    override fun invoke(): SolutionFileCache? {
        return l.e.a.d.a.a.a(callbacks).d().a<SolutionFileCache?>(SolutionFileCache::class, qualifier, parameters)
    }
}
