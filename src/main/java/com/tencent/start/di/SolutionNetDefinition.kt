package com.tencent.start.di

import app.solution.net.SolutionLoader
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SolutionNetDefinition : Function2<Scope, DefinitionParameters, SolutionLoader> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SolutionLoader {
        // Depends on nothing in the scope; each invoke constructs a new SolutionLoader.
        return SolutionLoader()
    }
}
