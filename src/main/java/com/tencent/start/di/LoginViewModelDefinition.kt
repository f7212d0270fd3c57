/*
 * Koin lambda building LoginViewModel with its single dependency resolved by type through get().
 */
package com.tencent.start.di

import app.viewmodel.LoginViewModel
import org.koin.core.definition.Definition

val LoginViewModelDefinition: Definition<LoginViewModel> = {
    LoginViewModel(get())
}
