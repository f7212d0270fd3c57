/*
 * Koin definition that builds a WelfareViewModel, resolving its one constructor argument from the
 * receiving scope.
 */
package com.tencent.start.di

import com.tencent.start.viewmodel.WelfareViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val WelfareViewModelDefinition: Scope.(DefinitionParameters) -> WelfareViewModel = {
    WelfareViewModel(get())
}
