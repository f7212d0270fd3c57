/*
 * Koin definition that builds a SettingsViewModel, resolving its constructor argument from the
 * receiving scope.
 */
package com.tencent.start.di

import app.viewmodel.SettingsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SettingsViewModelDefinition: Scope.(DefinitionParameters) -> SettingsViewModel = {
    SettingsViewModel(get())
}
