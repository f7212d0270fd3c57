/*
 * Koin definition that builds an UpgradeViewModel, resolving its constructor argument from the
 * receiving scope.
 */
package com.tencent.start.di

import app.viewmodel.UpgradeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val UpgradeViewModelDefinition: Scope.(DefinitionParameters) -> UpgradeViewModel = {
    UpgradeViewModel(get())
}
