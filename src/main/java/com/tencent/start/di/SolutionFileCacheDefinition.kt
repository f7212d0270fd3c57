package com.tencent.start.di

import solution.cache.SolutionFileCache
import l.e.a.d.b.b
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SolutionFileCacheDefinition : Function2<Scope, DefinitionParameters, SolutionFileCache> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SolutionFileCache {
        // Constructed from b.b(scope) only; parametersHolder is unused, so caller parameters are
        // dropped.
        return SolutionFileCache(b.b(scope))
    }
}
