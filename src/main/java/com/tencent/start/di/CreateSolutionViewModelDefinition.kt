/*
 * Koin definition that builds a CreateSolutionViewModel, resolving its one constructor argument
 * from the receiving scope.
 */
package com.tencent.start.di

import app.viewmodel.CreateSolutionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CreateSolutionViewModelDefinition: Scope.(DefinitionParameters) -> CreateSolutionViewModel = {
    CreateSolutionViewModel(get())
}
