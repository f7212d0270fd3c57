package com.tencent.start.di

import android.content.Context
import app.account.LoginSession
import app.base.config.StartConfig
import app.codes.map.VmStateManager
import app.prefs.PreferenceStore
import cloudapi.CloudConfigAPI
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.manager.UserAuthManager

/**
 * The app-wide objects most view models and managers need, handed over as one.
 */
class InstanceCollection(
    val applicationContext: Context,
    val api: StartAPI,
    val storage: PreferenceStore,
    val cloudApi: CloudConfigAPI,
    val startConfig: StartConfig,
    val userRepository: LoginSession,
    val authManager: UserAuthManager,
    val vmManager: VmStateManager
)
