/*
 * Koin definition that builds a CommandViewModel, resolving its single constructor argument from
 * the receiving scope.
 */
package com.tencent.start.di

import app.viewmodel.CommandViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AccountSecurityViewModelDefinition: Scope.(DefinitionParameters) -> CommandViewModel = {
    CommandViewModel(get())
}
