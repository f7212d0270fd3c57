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
import app.upgrade.model.ConfigLoader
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
import app.codes.map.HomeBottomBannerManager
import app.codes.map.PersistentConnectionManager
import app.codes.map.StartServiceManager
import app.codes.map.StartupCallback
import app.codes.map.UserInterestsManager
import app.codes.map.VmEventManager
import app.codes.map.VmStateManager
import com.tencent.start.manager.UserAuthManager
import app.constants.CommonHeaderProvider
import app.start.config.ClientConfig
import app.download2.DownloadConfig
import app.download2.DownloadManager
import com.tencent.start.service.global.AppContextHolder
import com.tencent.start.service.global.GlobalCounter
import com.tencent.start.service.store.SessionStore
import app.share.cloud.CloudShareDataApi
import solution.cache.SolutionDataCache
import solution.cache.SolutionFileCache
import app.solution.net.SolutionLoader
import app.scene.handler.SceneHandlerUtil
import app.viewmodel.ActionViewModel
import app.viewmodel.AdminSolutionViewModel
import app.viewmodel.CommandViewModel
import app.viewmodel.CreateSolutionViewModel
import app.viewmodel.ErrorViewModel
import app.viewmodel.GameViewMaskViewModel
import app.viewmodel.ImageLoader
import app.viewmodel.InfoDialogViewModel
import app.viewmodel.InstanceViewModel
import app.viewmodel.LoginViewModel
import app.viewmodel.MainViewModel
import app.viewmodel.MineViewModel
import app.viewmodel.NotificationViewModel
import app.viewmodel.SceneDialogViewModel
import app.viewmodel.ServiceConfigViewModel
import app.viewmodel.SettingsItemViewModel
import app.viewmodel.SettingsViewModel
import app.viewmodel.SideMenuViewModel
import app.viewmodel.StatusViewModel
import app.viewmodel.UpgradeViewModel
import app.viewmodel.WebViewModel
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

    internal val modules = module {
        // 登录回调
        single<QqComponent>(named(LoginType.NONE.name)) { QqLoginStub() }
        // Each login type gets its own QqComponent instance, looked up by the enum constant's
        // name. A lookup without one of these qualifiers will not find any of them in this module.
        single<QqComponent>(named(LoginType.AUTH_CODE.name)) { QqLoginStub() }
        single(named(LoginType.QQ_CODE.name), definition = QqLoginProviderDefinition)
        single(named(LoginType.QQ_CODE_SCAN.name), definition = LoginAPIDefinition)
        single(named(LoginType.WX_CODE.name), definition = WxCodeLoginDefinition)

        // 进游戏
        single(named("gameEnterDispatcher")) { newSingleThreadContext("enterGame") }
        // Each single-thread context is built once, on first lookup, and runs its work on one
        // dedicated thread in submission order. This module never closes them.
        single(named("microDispatcher")) { newSingleThreadContext("micro") }

        // 防止连点, 避免同时访问接口
        single(named("playLock")) { ReentrantLock() }

        // 首页初始化串行pipeline所使用的线程池
        single<ExecutorService>(named("initPipeLineDispatcher")) {
            // SynchronousQueue holds no tasks, so each submit goes to an idle thread or starts a
            // new one. Once 200 threads are busy, the default abort policy throws
            // RejectedExecutionException instead of queueing. Threads above the single core thread
            // end after 5 seconds idle.
            ThreadPoolExecutor(1, 200, 5L, TimeUnit.SECONDS,
                SynchronousQueue()) { r ->
                Thread(r).apply {
                    // Thread names come from the runnable's hash code, so two threads can share a
                    // name.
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

        // The database is a process-wide single, so the DAOs below always come from the same
        // instance.
        single { StartDatabase.getInstance(androidApplication()) }
        single { get<StartDatabase>().getLoginRecordDao() }
        // KV存储
        single { get<StartDatabase>().getKvDao() }

        // createdAtStart builds StartAPI as soon as Koin starts. The other singles here are built
        // lazily on first lookup.
        single(createdAtStart = true) { StartAPI() }
        // 自己维护的SP
        single { StorageAPI(androidApplication()) } bind PreferenceStore::class
        single<StartConfig> { StartConfigImpl(androidContext()) }
        single { CloudConfigAPI(androidContext(), get(), get(), get(), get(), ProcessUtil.getVersionNameOrDefault()) }
        single { CloudShareDataApi(get()) }

        single { AppContextHolder(androidApplication()) }

        single<LoginSession> { LoginSessionImpl(get()) }
        single(definition = SettingsRepositoryDefinition)

        single { CommonHeaderProvider() }

        single(definition = HttpUtilDefinition)

        // 全局计数
        single { GlobalCounter() }

        single(definition = CommandManagerDefinition)

        single { StartupCallback() }

        single { PersistentConnectionManager(get(), get()) }

        single(definition = VmStateManagerDefinition)

        single(definition = DeviceMatrixDefinition)
        single(definition = DeviceAdapterDefinition)

        // 折扣管理器
        single(definition = CouponManagerDefinition)

        // 用户身份管理单例
        single(definition = UserAuthManagerDefinition)

        // 初始化manager
        single(definition = AppInitManagerDefinition)

        // 云电脑排队
        single(definition = LaunchQueueComponentDefinition)
        single(definition = LaunchQueueManagerDefinition)

        // 挂机统计
        single(definition = HangupManagerDefinition)

        // HTTP DNS
        single(definition = HttpDnsProxyDefinition)

        single { ConfigLoader() }
        single { ClientConfig() }
        single(definition = StartBaseUrlDefinition)

        single(definition = VmEventManagerDefinition)

        // Each get() resolves by the parameter's declared type when the instance is created, so
        // the order of definitions in this block does not matter.
        single(definition = StartServiceManagerDefinition)

        single(definition = BeaconAPIDefinition)

        // A factory returns a new instance on every injection. Callers that need shared state
        // cannot rely on two injections seeing the same object.
        factory(definition = GamePopupWindowDefinition)
        // 大厅底部横幅
        factory(definition = HomeBottomBannerManagerDefinition)

        factory(definition = StartToastManagerDefinition)

        factory {
            StartDialogManager()
        }

        factory { GameStatusChecker(get()) }

        single(definition = InstanceCollectionDefinition)
        // ViewModels are kept in the requesting owner's ViewModelStore, so they outlive
        // configuration changes and are cleared with that owner.
        viewModel { InstanceViewModel(get()) }
        viewModel { LoginViewModel(get()) }
        viewModel { ServiceConfigViewModel(get()) }
        viewModel { MainViewModel(get()) }
        viewModel { ErrorViewModel(get()) }
        viewModel(definition = MineViewModelDefinition)
        // 图片加载单独一个实例
        viewModel { ImageLoader(get()) }
        viewModel { SideMenuViewModel(get()) }
        viewModel { GameViewMaskViewModel(get()) }

        viewModel { SettingsViewModel(get()) }
        viewModel { ActionViewModel(get()) }
        viewModel { UpgradeViewModel(get()) }
        viewModel { WebViewModel(get()) }
        viewModel { NotificationViewModel(get()) }
        viewModel { CommandViewModel(get()) }
        viewModel { SceneDialogViewModel(get()) }
        viewModel { StatusViewModel(get()) }
        viewModel { SettingsItemViewModel(get()) }
        viewModel(definition = CreateSolutionViewModelDefinition)
        viewModel { AdminSolutionViewModel(get()) }
        viewModel { InfoDialogViewModel(get()) }
        // Cookie 保存
        single { SessionStore() }
        single { CookieSync() }

        // 首页浮标
        single(definition = FloatViewManagerDefinition)
        single { DownloadManager() }
        // 兴趣点好感度
        single(definition = UserInterestsManagerDefinition)

        // 小程序管理器
        single(definition = ThirdProgramManagerDefinition)

        single { DownloadConfig() }
        // 方案模板数据加载以及网络处理
        single { SolutionLoader() }
        single(definition = SolutionFileCacheDefinition)
        single(definition = SolutionDataCacheDefinition)
        // SceneHandlerUtil is also a factory: each call builds a new one for the app context.
        factory {
            SceneHandlerUtil(androidContext())
        }

        // Types the app injects that had no definition here
        single(definition = UserRepositoryDefinition)
        single(definition = GeneralCloudSwitchDefinition)
        single(definition = PopupWindowManagerDefinition)
        single { HttpRequestAdapter() }
        single(definition = UpgradeAPIDefinition)
        single(definition = StartDownloadManagerDefinition)
        single(definition = StartURLDefinition)
        single { WelfareActListManager(get(), get(), get()) }
        viewModel(definition = HomeViewModelV2Definition)
        viewModel(definition = LaunchViewModelDefinition)
        viewModel(definition = SplashViewModelDefinition)
        viewModel(definition = NavigateViewModelDefinition)
    }
}
