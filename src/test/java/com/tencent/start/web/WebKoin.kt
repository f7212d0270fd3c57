package com.tencent.start.web

import org.koin.core.context.KoinContextHandler
import android.app.Application
import android.os.Looper
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.di.InstanceCollection
import com.tencent.start.manager.UserAuthManager
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** The app's own Koin (started by its Application) as the web-area screens resolve it; the cloud API points at a local port. */
class WebKoin(val app: Application) {
    private val koin = KoinContextHandler.get()
    val storage: StorageAPI = koin.get()
    val api: StartAPI = koin.get()
    val auth: UserAuthManager = koin.get()
    val instances: InstanceCollection = koin.get()

    init {
        // The cloud config the page client asks for goes to a local port that refuses, never to a remote host.
        storage.putString("start_url_apiUrl", "http://localhost:1")
    }

    companion object {
        fun stop() = stopKoin()

        /** Runs the main looper until [value] gives non-null (work on other threads included). */
        fun <T> await(value: () -> T?): T {
            repeat(2000) {
                shadowOf(Looper.getMainLooper()).idle()
                value()?.let { return it }
                Thread.sleep(10)
            }
            throw AssertionError("timed out")
        }
    }
}
