package app.codes.map

import android.app.Application
import app.common.utils.DeviceMatrix
import app.prefs.PreferenceStore
import app.user.data.UserRepositoryImpl
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.base.api.report.BeaconAPI
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** Starts Koin with the VM-state and hang-up objects of a test, as the app's module binds them. */
fun startPlayKoin(app: Application, s: PlayTestSupport, vm: VmStateManager) {
    stopKoin()
    startKoin {
        modules(module {
            single { s.auth }
            single { s.api }
            single { s.storage }
            single<PreferenceStore> { s.storage }
            single { vm }
            single { HangupLocalStore(s.storage) }
            single { HangupNetworkService(s.api) }
            single { HangupRepository() }
            single {
                VmEventManager(s.api, BeaconAPI(app, DeviceMatrix(app), UserRepositoryImpl(app, s.storage, s.api),
                    s.storage, "test", "", false), s.storage)
            }
        })
    }
}
