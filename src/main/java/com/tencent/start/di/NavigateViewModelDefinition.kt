/*
 * Koin lambda building NavigateViewModel with its single dependency resolved by type through
 * get().
 */
package com.tencent.start.di

import com.tencent.start.viewmodel.NavigateViewModel
import org.koin.core.definition.Definition

val NavigateViewModelDefinition: Definition<NavigateViewModel> = {
    NavigateViewModel(get())
}
