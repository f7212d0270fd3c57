/*
 * Koin definition that builds a PlayViewModel, resolving its constructor argument from the
 * receiving scope.
 */
package com.tencent.start.di

import app.viewmodel.PlayViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PlayViewModelDefinition: Scope.(DefinitionParameters) -> PlayViewModel = {
    PlayViewModel(get())
}
