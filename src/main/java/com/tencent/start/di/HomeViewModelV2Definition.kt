/*
 * Koin lambda building HomeViewModelV2 with its single dependency resolved by type through get().
 */
package com.tencent.start.di

import com.tencent.start.viewmodel.HomeViewModelV2
import org.koin.core.definition.Definition

val HomeViewModelV2Definition: Definition<HomeViewModelV2> = {
    HomeViewModelV2(get())
}
