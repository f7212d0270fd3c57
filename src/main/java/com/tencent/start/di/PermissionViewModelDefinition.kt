package com.tencent.start.di

import com.tencent.start.viewmodel.PermissionViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Constructor argument comes from this scope by type; caller parameters are unused.
 */
val PermissionViewModelDefinition: Scope.(DefinitionParameters) -> PermissionViewModel = {
    PermissionViewModel(get())
}
