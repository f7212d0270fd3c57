package app.viewmodel

import com.tencent.start.di.InstanceCollection
import com.tencent.start.manager.UserAuthManager

/**
 * Base of the page view models: StartViewModel filled from one InstanceCollection, which stays
 * reachable as instance.
 */
open class BaseViewModel(open val instance: InstanceCollection) : StartViewModel(instance) {
    val authManager: UserAuthManager = instance.authManager
}
