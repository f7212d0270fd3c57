/*
 * Koin lambda building LaunchViewModel with its single dependency resolved by type through get().
 */
package com.tencent.start.di

import app.viewmodel.LaunchViewModel
import org.koin.core.definition.Definition

val LaunchViewModelDefinition: Definition<LaunchViewModel> = {
    LaunchViewModel(get())
}
