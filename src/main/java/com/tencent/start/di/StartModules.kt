/*
 * Declares one Koin module that tells the dependency container how to build the app's shared
 * objects: login components keyed by login type, dedicated coroutine threads, the database and its
 * DAOs, API and config objects, managers, and view models. Callers resolve an object by type, or
 * by type plus a named qualifier. Each single is built on first request and then reused, each
 * factory is rebuilt on every request, and each viewModel is kept per ViewModelStoreOwner. Every
 * get() argument is matched by constructor parameter type, so a missing definition fails only when
 * that object is first resolved. A request for PreferenceStore returns the same StorageAPI object
 * as a request for StorageAPI.
 */
package com.tencent.start.di

import com.tencent.start.base.db.StartDatabase
import app.game.queue.LaunchQueueComponent
import app.game.queue.LaunchQueueManager
import com.tencent.start.component.toast.StartToastManager
import app.web.CookieSync
import app.storage.KvDao
import app.storage.LoginRecordDao
import com.tencent.start.base.api.game.StartAPI
import cloudapi.CloudConfigAPI
import app.qq.LoginType
import app.qq.QqComponent
import app.prefs.PreferenceStore
import app.dialog.StartDialogManager
import app.base.config.StartBaseUrl
import app.base.config.StartConfig
import app.net.dns.HttpDnsProxy
import app.common.utils.DeviceMatrix
import app.common.utils.HttpUtil
import app.account.LoginSession
import app.account.LoginSessionImpl
import app.common.utils.ProcessUtil
import app.debug.settings.HttpRequestAdapter
import app.codes.map.WelfareActListManager
import app.login.qq.QqLoginStub
import app.start.config.StartConfigImpl
import com.tencent.start.base.api.local.StorageAPI
import org.koin.dsl.bind
import app.account.SettingsRepository
import app.coupon.CouponManager
import app.codes.map.AppInitManager
import app.codes.map.CommandManager
import app.codes.map.FloatViewManager
import app.codes.map.GamePopupWindow
import app.codes.map.GameStatusChecker
import app.codes.map.HangupManager
import app.codes.map.HangupLocalStore
import app.codes.map.HangupNetworkService
import app.codes.map.HangupRepository
import app.codes.map.HomeBottomBannerManager
import app.codes.map.StartServiceManager
import app.codes.map.UserInterestsManager
import app.codes.map.VmEventManager
import app.codes.map.VmStateManager
import com.tencent.start.manager.UserAuthManager
import app.constants.CommonHeaderProvider
import app.start.config.ClientConfig
import app.download2.DownloadConfig
import app.share.cloud.CloudShareDataApi
import solution.cache.SolutionDataCache
import solution.cache.SolutionFileCache
import app.solution.net.SolutionLoader
import app.scene.handler.SceneHandlerUtil
import app.viewmodel.ErrorViewModel
import app.viewmodel.InstanceViewModel
import app.viewmodel.ServiceConfigViewModel
import app.viewmodel.SettingsItemViewModel
import app.viewmodel.SideMenuViewModel
import app.viewmodel.StatusViewModel
import app.viewmodel.BaseViewModel
import com.tencent.start.service.GameLaunchChecker
import kotlinx.coroutines.newSingleThreadContext
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class StartModules {

    /**
     * The module is internal, so it must be passed to the Koin start-up from inside this module
     * for any of these definitions to exist.
     */
    internal val modules = module {
        // 登录回调
        single<QqComponent>(named(LoginType.NONE.name)) { QqLoginStub() }
        // The key is the enum constant's name, so lookups must use the same LoginType string. NONE
        // and AUTH_CODE each get their own QqLoginStub instance even though both use the same
        // class.
        single<QqComponent>(named(LoginType.AUTH_CODE.name)) { QqLoginStub() }
        // For these entries the bound type comes from each definition's return type, so a caller
        // must ask for that type together with the matching qualifier.
        single(named(LoginType.QQ_CODE.name)) { QqLoginProviderDefinition(this, it) }
        single(named(LoginType.QQ_CODE_SCAN.name)) { LoginAPIDefinition(this, it) }
        single(named(LoginType.WX_CODE.name), definition = WxCodeLoginDefinition)

        // 进游戏
        single(named("gameEnterDispatcher")) { newSingleThreadContext("enterGame") }
        // Each newSingleThreadContext owns one thread. Because it is a single, every coroutine
        // sent to the same named dispatcher runs one at a time, in submission order.
        single(named("microDispatcher")) { newSingleThreadContext("micro") }

        // 防止连点, 避免同时访问接口
        single(named("playLock")) { ReentrantLock() }

        // 首页初始化串行pipeline所使用的线程池
        single<ExecutorService>(named("initPipeLineDispatcher")) {
            // A SynchronousQueue stores nothing, so each task goes straight to an idle thread or
            // starts a new one, up to 200. Threads above the one core thread end after 5 seconds
            // idle. A 201st task submitted while 200 are running is rejected by the default
            // handler, which throws RejectedExecutionException.
            ThreadPoolExecutor(1, 200, 5L, TimeUnit.SECONDS,
                SynchronousQueue()) { r ->
                Thread(r).apply {
                    // The thread name includes the Runnable's hash code, which helps tell pool
                    // threads apart in thread dumps.
                    name = "initPipeLineDispatcher_${r.hashCode()}"
                }
            }
        }

        // 会员
        single(named("userVipInfoDispatcher")) { newSingleThreadContext("userVipInfo") }
        // 用户兴趣
        single(named("UserInterestsDispatcher")) { newSingleThreadContext("UserInterests") }
        // 调整网络请求到单一的线程
        single(named("home_network_dispatcher")) { newSingleThreadContext("home_network") }

        // The two DAOs below are taken from this database object with get<StartDatabase>(), so the
        // database must stay registered for them to resolve.
        single { StartDatabase.getInstance(androidApplication()) }
        single { get<StartDatabase>().loginRecordDao() }
        // KV存储
        single { get<StartDatabase>().kVStorageDao() }

        // createdAtStart builds StartAPI as soon as Koin starts instead of on its first injection,
        // so any error in its constructor appears at start-up.
        single(createdAtStart = true) { StartAPI() }
        // 自己维护的SP
        single { StorageAPI(androidApplication()) } bind PreferenceStore::class
        single<StartConfig> { StartConfigImpl(androidContext()) }
        // The version name is read once here, so the singleton keeps that value for the life of
        // the process.
        single { CloudConfigAPI(androidContext(), get(), get(), get(), get(), ProcessUtil.getVersionNameOrDefault()) }
        single { CloudShareDataApi(get()) }

        // Consumers must ask for the LoginSession interface; the concrete LoginSessionImpl is not
        // registered under its own type.
        single<LoginSession> { LoginSessionImpl(get()) }
        // Each Definition function receives the Koin Scope (this) and the call's ParametersHolder
        // (it). For a single, only the parameters given on the first resolution are used.
        single { SettingsRepositoryDefinition(this, it) }

        single { HttpUtilCallBackDefinition(this, it) }

        single { HttpUtilDefinition(this, it) }

        single { CommandManagerDefinition(this, it) }

        single { PersistentConnectionManagerDefinition(this, it) }

        single { VmStateManagerDefinition(this, it) }

        single { DeviceMatrixDefinition(this, it) }
        single { DeviceAdapterDefinition(this, it) }

        // 折扣管理器
        single { CouponManagerDefinition(this, it) }

        // 用户身份管理单例
        single { UserAuthManagerDefinition(this, it) }

        // 初始化manager
        single { AppInitManagerDefinition(this, it) }

        // 云电脑排队
        single { LaunchQueueComponentDefinition(this, it) }
        single { LaunchQueueManagerDefinition(this, it) }

        // 挂机统计
        single { HangupManagerDefinition(this, it) }

        // HTTP DNS
        single { HttpDnsProxyDefinition(this, it) }

        single { UpgradeAPIDefinition(this, it) }
        single { StartURLDefinition(this, it) }
        single { StartBaseUrlDefinition(this, it) }

        single { VmEventManagerDefinition(this, it) }

        single { StartServiceManagerDefinition(this, it) }

        single { BeaconAPIDefinition(this, it) }

        // A factory gives every injecting class its own popup window object, so no state is shared
        // between holders.
        factory(definition = GamePopupWindowDefinition)
        // 大厅底部横幅
        factory(definition = HomeBottomBannerManagerDefinition)

        factory(definition = StartToastManagerDefinition)

        factory(definition = StartDialogManagerDefinition)

        factory(definition = GameStatusManagerDefinition)

        // The InstanceViewModel below resolves its argument by type, which may be supplied by this
        // single.
        single(definition = InstanceCollectionDefinition)
        // A viewModel entry survives configuration changes for its owner, but each new owner gets
        // a fresh instance.
        viewModel { InstanceViewModel(get()) }
        viewModel(definition = LoginViewModelDefinition)
        viewModel { ServiceConfigViewModel(get(), get(), get(), get()) }
        viewModel(definition = MainViewModelDefinition)
        viewModel { ErrorViewModel(get()) }
        viewModel(definition = MineViewModelDefinition)
        viewModel { SideMenuViewModel(get()) }
        viewModel(definition = LayoutEditViewModelDefinition)

        viewModel(definition = SettingsViewModelDefinition)
        viewModel(definition = PermissionViewModelDefinition)
        viewModel(definition = UpgradeViewModelDefinition)
        viewModel(definition = WebViewViewModelDefinition)
        viewModel(definition = NotificationViewModelDefinition)
        viewModel(definition = AccountSecurityViewModelDefinition)
        viewModel(definition = SceneDialogViewModelDefinition)
        viewModel { StatusViewModel(get()) }
        viewModel { SettingsItemViewModel(get()) }
        viewModel(definition = CreateSolutionViewModelDefinition)
        viewModel { AdminSolutionViewModelDefinition(this, it) }
        viewModel { SideMenuBottomViewModelDefinition(this, it) }
        // Cookie 保存
        single { StartCookieManagerDefinition(this, it) }

        // 首页浮标
        single { FloatViewManagerDefinition(this, it) }
        // Like the other singles, this download manager is created once, so every screen that
        // injects it shares one instance.
        single { StartDownloadManagerDefinition(this, it) }
        // 兴趣点好感度
        single { UserInterestsManagerDefinition(this, it) }

        // 小程序管理器
        single { ThirdProgramManagerDefinition(this, it) }

        // DownloadConfig takes no dependencies, so it can be created without any other definition
        // being present.
        single { DownloadConfig() }
        // 方案模板数据加载以及网络处理
        single { SolutionNetDefinition(this, it) }
        // The file cache and data cache are separate singletons, so the code that uses them shares
        // one instance of each.
        single { SolutionFileCacheDefinition(this, it) }
        single { SolutionDataCacheDefinition(this, it) }
        // SceneHandlerUtil is also a factory: each call builds a new one for the app context.
        factory { SceneHandlerUtilDefinition(this, it) }

        // Types the app injects that had no definition here
        single { UserRepositoryDefinition(this, it) }
        // These entries follow the same Scope-and-parameters pattern as the definitions above.
        single { GeneralCloudSwitchDefinition(this, it) }
        single { PopupWindowManagerDefinition(this, it) }
        single { HttpRequestAdapter() }
        single { WelfareActListManager(get(), get(), get()) }
        single { GameLaunchChecker(androidContext()) }
        single { InternalDebugDefinition(this, it) }
        // HangupRepository takes no arguments, while the local store and the network service each
        // resolve one dependency by type.
        single { HangupRepository() }
        single { HangupLocalStore(get()) }
        single { HangupNetworkService(get()) }
        // BaseViewModel is registered directly, so it can be injected on its own as well as serve
        // as a base class.
        viewModel { BaseViewModel(get()) }
        viewModel(definition = ShortcutDeleteZoneViewModelDefinition)
        viewModel(definition = PlayViewModelDefinition)
        viewModel(definition = HomeViewModelV2Definition)
        viewModel(definition = LaunchViewModelDefinition)
        viewModel(definition = SplashViewModelDefinition)
        // A view model that is requested but has no entry in this module fails only at the point
        // of injection.
        viewModel(definition = NavigateViewModelDefinition)
    }
}
