/*
 * Koin definition that builds a SceneDialogViewModel, resolving its one constructor argument from
 * the receiving scope.
 */
package com.tencent.start.di

import app.viewmodel.SceneDialogViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SceneDialogViewModelDefinition: Scope.(DefinitionParameters) -> SceneDialogViewModel = {
    SceneDialogViewModel(get())
}
