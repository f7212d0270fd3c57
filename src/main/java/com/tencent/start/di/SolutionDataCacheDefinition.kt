/*
 * Koin definition that builds a SolutionDataCache from the Android context registered with Koin;
 * androidContext() throws if none was supplied at startup, and the definition parameters are never
 * read.
 */
package com.tencent.start.di

import solution.cache.SolutionDataCache
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SolutionDataCacheDefinition : Function2<Scope, DefinitionParameters, SolutionDataCache> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SolutionDataCache {
        // Same construction as SolutionFileCacheDefinition: one argument, taken from scope.androidContext().
        return SolutionDataCache(scope.androidContext())
    }
}
