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
open class BaseViewModel(collection: InstanceCollection) : ViewModel() {
    // Subclasses override instance, so the fields below read the constructor's collection (the
    // overridden property is still unset while this constructor runs).
    open val instance: InstanceCollection = collection
    val applicationContext: Context = collection.applicationContext
    val api: StartAPI = collection.api
    val storage: PreferenceStore = collection.storage
    val cloudApi: CloudConfigAPI = collection.cloudApi
    val startConfig: StartConfig = collection.startConfig
    val userRepository: LoginSession = collection.userRepository
    val userAuthManager: UserAuthManager = collection.authManager
    val authManager: UserAuthManager = collection.authManager
    val vmStateManager: VmStateManager = collection.vmManager
}
