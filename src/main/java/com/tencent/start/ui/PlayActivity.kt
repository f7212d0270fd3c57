package com.tencent.start.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewModelScope
import app.codes.map.HangupLocalStore
import app.codes.map.HangupManager
import app.codes.map.UserInterestsManager
import app.coupon.SideMenu
import app.event.EventChannelMessage
import app.event.EventGameExit
import app.event.EventLongTimeNoInput
import app.event.EventStartPlatformSceneChanged
import app.event.ExitGameReason
import app.game.ui.model.QualityParamItem
import app.game.ui.model.MenuSolutionItem
import app.layout.loader.LayoutFactoryLoader
import app.scene.handler.SceneHandlerUtil
import com.tencent.start.baselayout.view.BaseStartVirtualLayout
import com.tencent.start.uicomponent.StartVirtualLayout
import com.tencent.start.ui.AdminSolutionActivity.Companion.openAdminSolutionActivityForResult
import com.tencent.start.ui.CreateSolutionActivity.Companion.openCreateControlActivityForResult
import game.layout.cache.GameLayoutCache
import solution.cache.SolutionDataCache
import app.game.popup.clearNotify
import app.game.popup.nextNotify
import app.game.popup.startNotify
import app.toast.CustomNotifyTips
import app.ui.binding.ActivityPlayBinding
import app.viewmodel.PlayViewModel
import app.viewmodel.SideMenuViewModel
import com.orhanobut.logger.Logger
import com.tencent.start.R
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.common.view.VoiceButton
import com.tencent.start.sdk.StartCGSettings
import com.tencent.start.sdk.StartGameView
import com.tencent.start.sdk.StartSDK
import com.tencent.start.sdk.listener.CGGameStatusListener
import game.event.report.GameEventReporter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam
import java.util.LinkedList
import kotlin.jvm.internal.Ref

/**
 * The game page: shows the session LaunchActivity started on its StartGameView, follows the
 * game status ids the SDK delivers and stops the session with its reason when the game ends.
 */
class PlayActivity : StartBaseActivity(), CGGameStatusListener {

    companion object {
        const val LONG_TIME_NO_INPUT_COUNTDOWN = 60
        /** How long a quality switch waits for the engine's 307 reply, in milliseconds. */
        const val QUALITY_CHANGE_TIMEOUT = 3000
        /** Request code of the solution screens the side menu opens (their editor answers 1 after a save). */
        const val REQUEST_SOLUTION = 8790

        fun open(activity: Activity, gameId: String, vmId: String, sessionId: String, playOptions: Bundle) {
            activity.startActivity(
                Intent(activity, PlayActivity::class.java)
                    .putExtra("gameId", gameId)
                    .putExtra("vmId", vmId)
                    .putExtra("sessionId", sessionId)
                    .putExtra("playOptions", playOptions)
            )
        }
    }

    override val _viewModel by viewModel<PlayViewModel>()
    val sideMenuViewModel by viewModel<SideMenuViewModel>()
    val playViewModel: PlayViewModel get() = _viewModel
    lateinit var _binding: ActivityPlayBinding
    private val api: StartAPI by inject()
    private val couponManager by lazy(KoinLazyConfigProvider(this, null, null))

    /** The view the session plays on; null once the game has ended. */
    var player: StartGameView? = null

    // In-game notifies (NotifyKt): the one on screen, one held while the page is paused, the rest
    val notifyQueue = LinkedList<CustomNotifyTips>()
    var currentNotify: CustomNotifyTips? = null
    var pendingNotify: CustomNotifyTips? = null
    private var resumed = false
    private var hangCountdown: Ref.IntRef? = null
    lateinit var sideMenu: SideMenu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_play)
        _binding.setLifecycleOwner(this)
        _binding.setViewModel(sideMenuViewModel)
        // the layout's coupon variable, with the user's coupons as the page opens
        _binding.setPlayInfo(couponManager)
        couponManager.updateCouponList(this)
        playViewModel.gameId = intent.getStringExtra("gameId") ?: ""
        playViewModel.vmId = intent.getStringExtra("vmId") ?: ""
        playViewModel.sessionId = intent.getStringExtra("sessionId") ?: ""
        Logger.i("PlayActivity onCreate [${playViewModel.gameId}][${playViewModel.vmId}][${playViewModel.sessionId}]")
        player = _binding.gameView
        // the render view the layout picked (gameViewType) is inflated before the session is shown on it
        _binding.gameView.setRenderType(_binding.gameView.renderType)
        StartSDK.showGame(_binding.gameView, this)
        StartSDK.playGame(this)
        // the side menu's quality options switch the session's picture, the voice button the microphone
        sideMenuViewModel.qualityIndex.set(playViewModel.qualityObservable.get())
        sideMenuViewModel.qualityCommand.set(DelegateCommandWithParam { changeQuality(it) })
        // the side menu's quit tab ends the game
        sideMenuViewModel.menuCommand.set(DelegateCommand { exitGame(ExitGameReason.EXIT_GAME_QUIT) })
        _binding.voiceButton.setOnClickListener { toggleMicrophone() }
        // the menu ball opens the side menu
        sideMenu = SideMenu(_binding, playViewModel)
        sideMenu.init()
        _binding.floatingLayout.setOnClickListener { sideMenu.show(true) }
        initVirtualLayout()
        initSideMenuChoices()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        pendingNotify?.let {
            pendingNotify = null
            showNotify(it)
        }
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        sideMenu.release()
        releaseVirtualLayout()
        hangCountdown?.element = 0
        hangCountdown = null
        clearNotify()
        if (!isChangingConfigurations) {
            exitGame(ExitGameReason.EXIT_GAME_QUIT)
        }
        super.onDestroy()
    }

    /** While a session runs, Back has gone to the game as Escape (StartGameView) and does nothing more here. */
    override fun onBackPressed() {
        if (player == null) exitGame(ExitGameReason.EXIT_GAME_QUIT)
    }

    override fun allowFloat(): Boolean = false

    /** Game status ids from the SDK, on the SDK's thread; the page handles them on its own. */
    override fun onGameStatus(status: Int, extra: String) {
        runOnUiThread { handleGameStatus(status, extra) }
    }

    private fun handleGameStatus(status: Int, extra: String) {
        when (status) {
            // first frame: the game is on screen
            32 -> {
                _binding.progressBar.visibility = View.GONE
                sideMenuViewModel.onGameShown()
                _binding.voiceButton.setVoiceStatus(VoiceButton.STATUS_CLOSED)
                api.markStartPlay()
                GameEventReporter.reportGameStart()
            }
            // first frame that is not black
            37 -> _binding.overlay.visibility = View.GONE
            // the session failed (36: there is none)
            34, 36 -> {
                Logger.w("PlayActivity game error $status $extra")
                exitGame(ExitGameReason.EXIT_GAME_ERROR)
            }
            // the session was taken over elsewhere
            10002 -> exitGame(ExitGameReason.EXIT_LOGIN_OTHER_SIDE)
            208 -> EventBus.getDefault().post(
                EventStartPlatformSceneChanged(runCatching { JSONObject(extra).optInt("sceneId") }.getOrDefault(0))
            )
            215 -> EventBus.getDefault().post(EventChannelMessage(extra))
            // the engine found no input for a long time
            212 -> EventBus.getDefault().post(EventLongTimeNoInput(true))
            // the engine ends the game: the user's time is used up (204), signed in elsewhere (209), authorisation cancelled (219)
            204 -> EventBus.getDefault().post(EventGameExit(ExitGameReason.EXIT_GAME_TIME_RUNS_OUT))
            209 -> EventBus.getDefault().post(EventGameExit(ExitGameReason.EXIT_LOGIN_OTHER_SIDE))
            219 -> EventBus.getDefault().post(EventGameExit(ExitGameReason.EXIT_GAME_CANCEL_AUTH))
            // 101-104 (cursor) are applied to the game view by the SDK, 307 answers its requester
        }
    }

    /** Ends the game: the session stops with the reason, which is reported, and the page closes. */
    fun exitGame(reason: ExitGameReason) {
        if (playViewModel.exitGame(reason)) {
            player = null
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameExit(event: EventGameExit) {
        exitGame(event.reason)
    }

    /** Long without input: a countdown shows, then the VM hangs (when hang-up is on) or the game ends. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLongTimeNoInput(event: EventLongTimeNoInput) {
        hangCountdown?.element = 0
        if (!event.start) {
            _binding.longTimeNoInputTip.visibility = View.GONE
            hangCountdown = null
            return
        }
        val countdown = Ref.IntRef().apply { element = LONG_TIME_NO_INPUT_COUNTDOWN }
        hangCountdown = countdown
        doAsync(task = HangCountdownRunner(this, countdown) {
            runOnUiThread {
                // input came back (or the page went) before the end: the countdown was called off
                if (hangCountdown !== countdown) return@runOnUiThread
                val hangupManager = get<HangupManager>()
                if (hangupManager.isHangupEnabled()) {
                    hangupManager.hangUp(playViewModel.viewModelScope) {
                        runOnUiThread { exitGame(ExitGameReason.EXIT_LONG_TIME_IDLE) }
                    }
                } else {
                    exitGame(ExitGameReason.EXIT_LONG_TIME_IDLE)
                }
            }
        })
    }

    /** Seconds as m:ss. */
    fun formatHangTime(seconds: Int): String = String.format("%d:%02d", seconds / 60, seconds % 60)

    /** Shows the notify now, or holds it until the page is resumed; null ends the current one. */
    fun showNotify(notify: CustomNotifyTips?) {
        if (notify != null && !resumed) {
            pendingNotify = notify
            return
        }
        currentNotify = notify
        notify?.show { onNotifyDismissed(notify) }
    }

    /** A notify went away: the next waiting one shows. */
    fun onNotifyDismissed(notify: CustomNotifyTips) {
        if (currentNotify === notify) {
            currentNotify = null
            nextNotify()
        }
    }

    /**
     * Switches to a side-menu quality option: its height (QUALITY_HEIGHTS) goes into the SDK's
     * settings, the engine refreshes its video settings and its 307 reply (or the timeout) goes to
     * QualityChangeListener. The item carries the resolution and frame rate set (bit rate 0).
     */
    fun changeQuality(type: Int) {
        sideMenuViewModel.qualityIndex.set(type)
        val settings = StartCGSettings()
        QUALITY_HEIGHTS.getOrNull(type)?.let { settings.setResolution(it) }
        val qualityMap = hashMapOf(type to QualityParamItem(settings.resolution, 0, settings.fps, getString(R.string.quality_change_done)))
        StartSDK.requestChangeVideoSettings(QualityChangeListener(qualityMap, this, type, true), QUALITY_CHANGE_TIMEOUT)
    }

    /** The voice button opens the microphone when closed and closes it when open. */
    fun toggleMicrophone() {
        val button = _binding.voiceButton
        when (button.voiceStatus) {
            VoiceButton.STATUS_OPEN, VoiceButton.STATUS_SPEAKING -> {
                StartSDK.closeMicrophone()
                button.setVoiceStatus(VoiceButton.STATUS_CLOSED)
            }
            VoiceButton.STATUS_CLOSED -> if (StartSDK.openMicrophone()) button.setVoiceStatus(VoiceButton.STATUS_OPEN)
        }
    }

    fun showQualityChangeFailed() {
        _binding.notifyToast.show(getString(R.string.quality_change_failed), 2)
    }

    fun getUserInterestsManager(): UserInterestsManager = get()

    fun getHangupLocalStore(): HangupLocalStore = get()

    /** The game's virtual controller over the game view, showing the current solution's scene. */
    private var virtualLayout: BaseStartVirtualLayout? = null
    private var currentSolutionId = SolutionDataCache.MY_DESKTOP_ID

    private fun initVirtualLayout() {
        LayoutFactoryLoader.injectGamePlugin()
        virtualLayout = LayoutFactoryLoader.createVirtualLayout(this, 0, 0, false)?.also {
            _binding.overlayFrame.addView(it, FrameLayout.LayoutParams(-1, -1))
        }
        // the operation page shows the controller's mouse mode and hands a new one to it; its label opens the solution manager
        sideMenuViewModel.operationModeCommand.set(DelegateCommandWithParam { mode ->
            sideMenuViewModel.operationMode.set(mode)
            virtualLayout?.changeMouseMode(mode, true)
        })
        (virtualLayout as? StartVirtualLayout)?.let { sideMenuViewModel.operationMode.set(it.mouseMode) }
        sideMenuViewModel.operationLabelCommand.set(DelegateCommand { openAdminSolutionActivityForResult(REQUEST_SOLUTION) })
        refreshSolutionItems()
        chooseSolution(currentSolutionId)
    }

    /** The side menu's solution rows: the official ones shown, mine, then the entry creating one. */
    private fun refreshSolutionItems() {
        val cache = get<SolutionDataCache>()
        cache.traverseSolution(true, true)
        val solutions = cache.getShowOfficialSolution().values + cache.traverseSolution(false, true).values
        val choose = ObservableField(DelegateCommandWithParam<Int?> { id -> id?.let { chooseSolution(it) } })
        val edit = ObservableField(DelegateCommandWithParam<Int?> { openAdminSolutionActivityForResult(REQUEST_SOLUTION) })
        val create = ObservableField(DelegateCommandWithParam<Int?> {
            openCreateControlActivityForResult(REQUEST_SOLUTION, processName = "", productName = "")
        })
        sideMenuViewModel.solutionItems.clear()
        solutions.forEach {
            sideMenuViewModel.solutionItems.add(MenuSolutionItem(it.id, it.name, ObservableBoolean(it.id == currentSolutionId),
                ObservableBoolean(false), choose, edit, exeName = it.productName))
        }
        sideMenuViewModel.solutionItems.add(MenuSolutionItem(0, "", ObservableBoolean(false), ObservableBoolean(true), create, edit))
    }

    /** Shows the solution's scene on the controller and marks its row. */
    private fun chooseSolution(solutionId: Int) {
        currentSolutionId = solutionId
        sideMenuViewModel.solutionItems.forEach { it.selected.set(it.solutionId == solutionId) }
        virtualLayout?.let { GameLayoutCache.applyEditVirtualLayout(it, solutionId, SceneHandlerUtil.DEFAULT_SCENE_ID, true) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SOLUTION) {
            refreshSolutionItems()
            chooseSolution(currentSolutionId)
        }
    }

    private fun releaseVirtualLayout() {
        _binding.overlayFrame.removeAllViews()
        virtualLayout = null
    }

    /** A notice the server sent over the game channel shows as an in-game notify. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelMessage(event: EventChannelMessage) {
        if (event.message.isNotEmpty()) startNotify(event.message, CHANNEL_NOTICE_DURATION)
    }

    /** The platform switched the game's scene: the scene switcher marks it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSceneChanged(event: EventStartPlatformSceneChanged) {
        sideMenuViewModel.sceneItems.forEach { it.selected.set(it.sceneId.get() == event.sceneId) }
    }

    /**
     * The side menu's frame-rate and scale options reach the SDK's settings and the game view; its
     * hang time picker stores the minutes hang-up uses (HangupLocalStore.hangMinutes).
     */
    private fun initSideMenuChoices() {
        sideMenuViewModel.fpsCommand.set(DelegateCommandWithParam { index ->
            sideMenuViewModel.fpsIndex.set(index)
            FPS_OPTIONS[index]?.let { StartCGSettings().setFps(it) }
            StartSDK.requestChangeVideoSettings(null, QUALITY_CHANGE_TIMEOUT)
        })
        // 1 fit keeps the stream's shape inside the screen, 4 fill takes the whole screen; the game
        // view has no setter for crop (2) or original size (8), so those are not offered
        sideMenuViewModel.scaleTypeMask.set(5)
        sideMenuViewModel.scaleTypeCommand.set(DelegateCommandWithParam { type ->
            sideMenuViewModel.scaleType.set(type)
            val settings = StartCGSettings()
            _binding.gameView.scaleView(if (type == 1) settings.internalSettings.resolutionWidth.toFloat() / settings.resolution else 0f)
        })
        val store = getHangupLocalStore()
        val guide = _binding.sideMenu.hangSettingItem.firstHintText
        (_binding.sideMenu.hangSettingItem.divider as android.widget.SeekBar).apply {
            max = 8
            progress = store.hangMinutes / HANG_MINUTES_STEP
            guide.text = getString(R.string.hang_time_picked, store.hangMinutes)
            setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: android.widget.SeekBar, progress: Int, fromUser: Boolean) {
                    store.hangMinutes = progress * HANG_MINUTES_STEP
                    guide.text = getString(R.string.hang_time_picked, store.hangMinutes)
                }
                override fun onStartTrackingTouch(seekBar: android.widget.SeekBar) = Unit
                override fun onStopTrackingTouch(seekBar: android.widget.SeekBar) = Unit
            })
        }
    }
}

/** How long a notice the server sends over the game channel (status 215) stays, in milliseconds. */
private const val CHANNEL_NOTICE_DURATION = 5000
/** The side menu's quality options (0 HD, 1 auto, 2 and 3 the higher ones) as the heights StartCGSettings.setResolution takes. */
private val QUALITY_HEIGHTS = intArrayOf(720, 1080, 1440, 2160)
/** The side menu's frame-rate options 1 and 2. */
private val FPS_OPTIONS = mapOf(1 to 60, 2 to 30)
/** Minutes a step of the side menu's hang time picker stands for. */
private const val HANG_MINUTES_STEP = 30
