/*
 * Koin definition that builds a WebViewModel, resolving its constructor argument from the
 * receiving scope.
 */
package com.tencent.start.di

import app.viewmodel.WebViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val WebViewViewModelDefinition: Scope.(DefinitionParameters) -> WebViewModel = {
    WebViewModel(get())
}
