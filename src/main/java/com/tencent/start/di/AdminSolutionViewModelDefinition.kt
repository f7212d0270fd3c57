/*
 * Koin definition that builds an AdminSolutionViewModel from the scope's InstanceCollection and
 * ignores the definition parameters.
 */
package com.tencent.start.di

import app.viewmodel.AdminSolutionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AdminSolutionViewModelDefinition : Function2<Scope, DefinitionParameters, AdminSolutionViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AdminSolutionViewModel {
        // Koin throws here if no InstanceCollection definition is registered.
        return AdminSolutionViewModel(scope.get<InstanceCollection>())
    }
}
