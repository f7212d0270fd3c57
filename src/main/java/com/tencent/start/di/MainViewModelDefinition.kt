/*
 * Koin lambda building MainViewModel with its single dependency resolved by type through get().
 */
package com.tencent.start.di

import app.viewmodel.MainViewModel
import org.koin.core.definition.Definition

val MainViewModelDefinition: Definition<MainViewModel> = {
    MainViewModel(get())
}
