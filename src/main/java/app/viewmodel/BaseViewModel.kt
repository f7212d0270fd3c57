package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.account.LoginSession
import app.base.config.StartConfig
import app.codes.map.VmStateManager
import com.tencent.start.base.api.game.StartAPI
import app.prefs.PreferenceStore
import cloudapi.CloudConfigAPI
import com.tencent.start.di.InstanceCollection
import com.tencent.start.manager.UserAuthManager

/**
 * Base of the page view models: the app's shared services from one InstanceCollection, which
 * stays reachable as instance.
 */
open class BaseViewModel(open val instance: InstanceCollection) : ViewModel() {
    val applicationContext: Context = instance.applicationContext
    val api: StartAPI = instance.api
    val storage: PreferenceStore = instance.storage
    val cloudApi: CloudConfigAPI = instance.cloudApi
    val startConfig: StartConfig = instance.startConfig
    val userRepository: LoginSession = instance.userRepository
    val userAuthManager: UserAuthManager = instance.authManager
    val authManager: UserAuthManager = instance.authManager
    val vmStateManager: VmStateManager = instance.vmManager
}
