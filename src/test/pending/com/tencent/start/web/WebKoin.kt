package com.tencent.start.web

import android.app.Application
import android.os.Looper
import app.account.LoginSession
import app.account.LoginSessionImpl
import app.base.config.StartBaseUrl
import app.base.config.StartConfig
import app.codes.map.FloatViewManager
import app.codes.map.GamePopupWindow
import app.codes.map.ThirdProgramManager
import app.codes.map.VmStateManager
import app.common.utils.DeviceAdapter
import app.common.utils.DeviceMatrix
import app.common.utils.HttpUtil
import app.dialog.StartDialogManager
import app.net.dns.HttpDnsProxy
import app.prefs.PreferenceStore
import app.start.config.ClientConfig
import app.start.config.StartConfigImpl
import app.user.data.UserRepositoryImpl
import app.viewmodel.ActionViewModel
import app.viewmodel.LoginViewModel
import app.viewmodel.SceneDialogViewModel
import app.viewmodel.UpgradeViewModel
import app.viewmodel.WebViewModel
import app.web.CookieSync
import cloudapi.CloudConfigAPI
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.base.api.report.BeaconAPI
import com.tencent.start.base.api.upgrade.UpgradeAPI
import com.tencent.start.di.InstanceCollection
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.viewmodel.NavigateViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf

/** Starts Koin with what the web pages, the JS bridge and the other web-area screens resolve, built as the app's module builds them. */
class WebKoin(val app: Application) {
    val storage = StorageAPI(app)
    val api = StartAPI()
    val config: StartConfig = StartConfigImpl(app)
    val device = DeviceMatrix(app)
    val users = UserRepositoryImpl(app, storage, api)
    val session = LoginSessionImpl(storage)
    val auth = UserAuthManager(api, users, session)
    val http = HttpUtil { "client" }
    val cloud = CloudConfigAPI(app, config, StartBaseUrl(config), device, http, "1.0", null)
    val instances = InstanceCollection(app, api, storage, cloud, config, session, auth, VmStateManager(api, auth, config, storage))

    init {
        // The cloud config the page client asks for goes to a local port that refuses, never to a remote host.
        storage.putString("start_url_apiUrl", "http://localhost:1")
        stopKoin()
        startKoin {
            modules(module {
                single { storage }
                single<PreferenceStore> { storage }
                single { api }
                single { config }
                single { device }
                single<LoginSession> { session }
                single { auth }
                single { http }
                single { cloud }
                single { instances }
                single { BeaconAPI(app, device, users, storage, "app", "supply", true) }
                single { CookieSync() }
                single { ClientConfig() }
                single { HttpDnsProxy() }
                single { UpgradeAPI(cloud) }
                single { DeviceAdapter() }
                single { FloatViewManager(app) }
                single { ThirdProgramManager() }
                factory { StartDialogManager() }
                factory { GamePopupWindow(api, auth) }
                viewModel { WebViewModel(instances) }
                viewModel { LoginViewModel(instances) }
                viewModel { UpgradeViewModel(instances) }
                viewModel { SceneDialogViewModel(instances) }
                viewModel { NavigateViewModel(instances) }
                viewModel { ActionViewModel(instances) }
            })
        }
    }

    companion object {
        fun stop() = stopKoin()

        /** Runs the main looper until [value] gives non-null (work on other threads included). */
        fun <T> await(value: () -> T?): T {
            repeat(500) {
                shadowOf(Looper.getMainLooper()).idle()
                value()?.let { return it }
                Thread.sleep(10)
            }
            throw AssertionError("timed out")
        }
    }
}
