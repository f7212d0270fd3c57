/*
 * Koin definition that builds an ActionViewModel, resolving its constructor argument from the
 * receiving scope.
 */
package com.tencent.start.di

import app.viewmodel.ActionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PermissionViewModelDefinition: Scope.(DefinitionParameters) -> ActionViewModel = {
    ActionViewModel(get())
}
