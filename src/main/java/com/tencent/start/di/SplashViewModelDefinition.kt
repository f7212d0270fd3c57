/*
 * Koin lambda building SplashViewModel; its two constructor arguments are resolved by type via
 * get().
 */
package com.tencent.start.di

import com.tencent.start.viewmodel.SplashViewModel
import org.koin.core.definition.Definition

val SplashViewModelDefinition: Definition<SplashViewModel> = {
    SplashViewModel(get(), get())
}
