package com.tencent.start.di

import solution.cache.SolutionDataCache
import l.e.a.d.b.b
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SolutionDataCacheDefinition : Function2<Scope, DefinitionParameters, SolutionDataCache> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SolutionDataCache {
        // Same construction as SolutionFileCacheDefinition: one argument, taken from b.b(scope).
        return SolutionDataCache(b.b(scope))
    }
}
