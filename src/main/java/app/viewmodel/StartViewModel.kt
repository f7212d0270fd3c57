/*
 * Holds shared app dependencies and two observable UI fields for view models built on this open
 * class. The dependencies arrive either all at once from an InstanceCollection through the
 * secondary constructor, or one by one after the no-argument constructor runs.
 */
package app.viewmodel

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.base.config.StartConfig
import com.tencent.start.base.api.game.StartAPI
import cloudapi.CloudConfigAPI
import app.prefs.PreferenceStore
import app.account.LoginSession
import app.codes.map.VmStateManager
import com.tencent.start.di.InstanceCollection
import com.tencent.start.manager.UserAuthManager

open class StartViewModel() : ViewModel() {
    /**
     * Each lateinit field read before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context
    lateinit var api: StartAPI
    lateinit var storage: PreferenceStore
    lateinit var cloudApi: CloudConfigAPI
    lateinit var startConfig: StartConfig
    lateinit var userRepository: LoginSession
    lateinit var userAuthManager: UserAuthManager
    lateinit var vmStateManager: VmStateManager

    /**
     * Copies every dependency from the collection; authManager and vmManager land in
     * userAuthManager and vmStateManager.
     */
    constructor(instance: InstanceCollection) : this() {
        applicationContext = instance.applicationContext
        api = instance.api
        storage = instance.storage
        cloudApi = instance.cloudApi
        startConfig = instance.startConfig
        userRepository = instance.userRepository
        userAuthManager = instance.authManager
        vmStateManager = instance.vmManager
    }

    /**
     * Holds null until set, since no initial value is given.
     */
    val text = ObservableField<String>()

    /**
     * Starts as false.
     */
    val loading = ObservableField(false)
}
