package com.tencent.start.di

import solution.cache.SolutionFileCache
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SolutionFileCacheDefinition : Function2<Scope, DefinitionParameters, SolutionFileCache> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SolutionFileCache {
        // Constructed from scope.androidContext() only; parametersHolder is unused, so caller parameters are
        // dropped.
        return SolutionFileCache(scope.androidContext())
    }
}
