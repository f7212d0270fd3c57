package com.tencent.start.di

import com.tencent.start.solution.net.SolutionNet
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SolutionNetDefinition : Function2<Scope, DefinitionParameters, SolutionNet> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SolutionNet {
        // Depends on nothing in the scope; each invoke constructs a new SolutionNet.
        return SolutionNet()
    }
}
