/*
 * Koin definition that builds a LayoutEditViewModel, taking its one constructor argument from the
 * receiving scope.
 */
package com.tencent.start.di

import com.tencent.start.viewmodel.LayoutEditViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val LayoutEditViewModelDefinition: Scope.(DefinitionParameters) -> LayoutEditViewModel = {
    LayoutEditViewModel(get())
}
