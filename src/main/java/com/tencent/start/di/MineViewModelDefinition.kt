/*
 * Koin lambda building MineViewModel with its single dependency resolved by type through get().
 */
package com.tencent.start.di

import app.viewmodel.MineViewModel
import org.koin.core.definition.Definition

val MineViewModelDefinition: Definition<MineViewModel> = {
    MineViewModel(get())
}
