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
 * stays reachable as instance. The shortcuts read it when used: subclasses override instance,
 * which is not yet set while this constructor runs.
 */
open class BaseViewModel(open val instance: InstanceCollection) : ViewModel() {
    val applicationContext: Context get() = instance.applicationContext
    val api: StartAPI get() = instance.api
    val storage: PreferenceStore get() = instance.storage
    val cloudApi: CloudConfigAPI get() = instance.cloudApi
    val startConfig: StartConfig get() = instance.startConfig
    val userRepository: LoginSession get() = instance.userRepository
    val userAuthManager: UserAuthManager get() = instance.authManager
    val authManager: UserAuthManager get() = instance.authManager
    val vmStateManager: VmStateManager get() = instance.vmManager
}
