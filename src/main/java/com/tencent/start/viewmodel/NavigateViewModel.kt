package com.tencent.start.viewmodel

import app.account.LoginSession
import app.viewmodel.BaseViewModel
import com.tencent.start.di.InstanceCollection

/**
 * The deep-link trampoline's view model: it tells whether a user is signed in, for the links
 * that need one.
 */
class NavigateViewModel(override val instance: InstanceCollection) : BaseViewModel(instance) {
    fun loginModel(): LoginSession = userRepository
}
