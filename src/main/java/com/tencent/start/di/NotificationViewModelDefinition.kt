/*
 * Koin definition that builds a NotificationViewModel, resolving its only constructor argument
 * from the receiving scope.
 */
package com.tencent.start.di

import app.viewmodel.NotificationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val NotificationViewModelDefinition: Scope.(DefinitionParameters) -> NotificationViewModel = {
    NotificationViewModel(get())
}
