/*
 * Koin definition that builds a ShortcutDeleteZoneViewModel; the definition parameters go unused,
 * and its one argument comes from the scope.
 */
package com.tencent.start.di

import com.tencent.start.viewmodel.ShortcutDeleteZoneViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ShortcutDeleteZoneViewModelDefinition: Scope.(DefinitionParameters) -> ShortcutDeleteZoneViewModel = {
    ShortcutDeleteZoneViewModel(get())
}
