/*
 * Hosts the launch screen that prepares a cloud game and its VM before play, then hands off to
 * PlayActivity or exits. The companion's openLaunchActivity packs a LaunchOption into the intent,
 * and onCreate unpacks it into LaunchViewModel before starting the launch flow. After that, the
 * activity reacts to three inputs: VM status updates through onChanged, EventBus events for
 * errors, queues, popups and game start, and the close command. Whichever path ends the launch
 * goes through exit, which may hang the VM up first and then runs exitDirect to close the VM,
 * report the exit code, set the result and finish.
 */
package com.tencent.start.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.util.Logger2
import com.tencent.start.R
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.base.api.report.BeaconAPI
import app.upgrade.activity.ActivityStack
import ui.binding.DelegateCommand
import app.common.utils.MainThreadHelper
import app.common.utils.ProcessUtil
import app.toast.CustomAlertBuilder
import app.user.data.VmItemInfo
import app.ui.binding.ActivityLaunchBinding
import app.ui.binding.LaunchViewBindingImpl
import com.tencent.start.event.EventGameQueueDialog
import app.event.EventLaunchError
import app.event.EventLaunchMultiTimeout
import app.event.EventMbUrl
import app.event.EventQuitCurrentLaunch
import app.event.EventQuitCurrentPage
import app.event.EventSDKGameContinueLaunch
import app.event.EventSDKGamePopupWindow
import app.event.EventStartGame
import app.event.EventSwitchApp
import app.codes.map.GamePopupWindow
import app.codes.map.HangupManager
import app.exit.LaunchOption
import ui.popup.MessageData
import app.debug.settings.OverlayPermissionHelper
import app.game.queue.LaunchQueueManager
import app.report.stats.StatsReporter
import app.viewmodel.LaunchViewModel
import app.viewmodel.SolutionExitReason
import app.state.game.GameState
import com.tencent.start.web.GameMbActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.attempt
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registered as a vmManager observer in setupCommand and removed in onDestroy, so onChanged only
 * receives VM updates while the activity is alive.
 */
class LaunchActivity : StartBaseActivity(), Observer<VmItemInfo> {

    /**
     * Written only by exitDirect when stopGame is true, and set to the same code that is passed to
     * setResult.
     */
    private var _exitCode: Int = -1
    companion object {
        /**
         * Request code for the H5 page opened in onEventSDKMbUrl; onActivityResult only acts on
         * results carrying this code.
         */
        const val launchRequestCode: Int = 8789
        /**
         * Companion state, so it is shared by every instance and survives a finished activity; it
         * holds the time of the last launch that passed both guards.
         */
        private var lastLaunchTime: Long = 0

        /**
         * Starts the activity unless one is already on the activity stack or the previous accepted
         * launch was under 3000 ms ago; rejected calls leave lastLaunchTime unchanged.
         */
        fun Activity.openLaunchActivity(launchOption: LaunchOption) {
            if (ActivityStack.hasActivity(LaunchActivity::class.java.name)) {
                Logger2.warn("LaunchActivity has launch game, can't launch again($launchOption.funcStep)")
                return
            }
            // Example: accepted at 10000 ms, a call at 12500 ms gives diff 2500 and is dropped,
            // and a call at 13100 ms gives 3100 and is accepted.
            val currentTime = System.currentTimeMillis()
            // Zero means no launch has been accepted yet in this process, so the first call skips
            // the interval check.
            if (lastLaunchTime > 0) {
                val diff = currentTime - lastLaunchTime
                // launches closer than 3 seconds apart are dropped
                if (diff < 3000) {
                    Logger2.warn("LaunchActivity launchTooQuick and cancel[$currentTime][$diff]")
                    return
                }
            }
            // Recorded before startActivity, so a second call in the same instant is already
            // throttled.
            lastLaunchTime = currentTime
            Logger2.info("LaunchActivity launch game(${launchOption.gameId}/${launchOption.vmId})")
            // The extra keys written here must match the keys read back in parseIntent.
            this.startActivity(
                    Intent(this, LaunchActivity::class.java)
                            .putExtra("funcStep", launchOption.funcStep)
                            .putExtra("gameId", launchOption.gameId)
                            .putExtra("vmId", launchOption.vmId)
                            .putExtra("quickLaunchFileName", launchOption.quickLaunchFileName)
                            .putExtra("quickLaunchDisplayName", launchOption.quickLaunchDisplayName)
            )
        }
    }

    /**
     * The view model survives configuration changes, while the launch state in the bundle is
     * restored separately through restoreState and saveState.
     */
    override val _viewModel by viewModel<LaunchViewModel>()
    /**
     * Resolved eagerly at construction, unlike the two lazily injected fields below.
     */
    val _api: StartAPI = get()
    private val _storage by inject<StorageAPI>()
    val _report by inject<BeaconAPI>()

    // INTENT
    private fun parseIntent() {
        // Missing extras fall back to funcStep 0 and empty strings, so an absent gameId shows up
        // as an empty string and onCreate rejects it.
        var funcStep = intent.getIntExtra("funcStep", 0)
        var gameId = intent.getStringExtra("gameId") ?: ""
        var vmId = intent.getStringExtra("vmId") ?: ""
        var quickLaunchFileName = intent.getStringExtra("quickLaunchFileName") ?: ""
        var quickLaunchDisplayName = intent.getStringExtra("quickLaunchDisplayName") ?: ""
        // The same values go into the view model twice, once as a built LaunchOption and once
        // through the individual setters, so both stay consistent.
        var launchOption = LaunchOption.Builder()
                .setGameIdAndVmId(gameId, vmId)
                .setFuncStep(funcStep)
                .setQuickLaunchDisplayName(quickLaunchDisplayName)
                .setQuickLaunchFileName(quickLaunchFileName)
                .build()
        _viewModel.setLaunchOption(launchOption)
        Logger2.info("LaunchActivity parseIntent: [$gameId][$vmId][$funcStep][$quickLaunchFileName][$quickLaunchDisplayName]")
        _viewModel.setFuncStep(funcStep)
        _viewModel.setVmId(vmId)
        _viewModel.setGameId(gameId)
        _viewModel.setQuickLaunchFileName(quickLaunchFileName)
        _viewModel.setQuickLaunchDisplayName(quickLaunchDisplayName)
    }
    /**
     * Reports code 2 under event 28000 for a trace id left in storage, then deletes it so it is
     * reported once. exitDirect removes the same key, so a value found here is one no exitDirect
     * call has cleared since it was stored.
     */
    private fun reportLastExitCode() {
        var lastTraceId = _storage.getString("last_trace_id", "")
        if (lastTraceId.length > 0) {
            _report.report(28000, 2, lastTraceId)
            _storage.remove("last_trace_id")
        }
    }

    /**
     * Waits 2000 ms on the main handler and then starts a fresh launch for the same game and VM
     * with funcStep 0, passing back through openLaunchActivity's stack and 3000 ms guards.
     */
    fun restartLaunchGame() {
        Logger2.info("LaunchActivity restartLaunchGame")
        // Used as a finishAction after exit, so the delay lets this activity finish before the new
        // one is requested; otherwise the stack check would reject it.
        MainThreadHelper.getMainHandler().postDelayed({
            openLaunchActivity(
                    LaunchOption.Builder()
                            .setGameIdAndVmId(_viewModel.gameId(), _viewModel.vmId())
                            .setFuncStep(0)
                            .build()
            )
        }, 2000)
    }

    /**
     * Must run before startLaunch in onCreate so that the close command exists and VM status
     * updates reach onChanged during the launch.
     */
    private fun setupCommand() {
        // The cases are checked in order: an active queue cancel, then close protection, then the
        // overlay-permission dialog, and only then an immediate exit.
        _viewModel.setCloseCommand(DelegateCommand {
            Logger2.info("LaunchActivity closeCommand")
            // While queued, closing only cancels the queue and does not exit here.
            var queueCancelCommand = _viewModel.queueCancelCommand()
            if (queueCancelCommand != null) {
                queueCancelCommand.execute()
            } else if (_viewModel.isCloseProtected()) {
                Logger2.info("LaunchActivity closeCommand protect and can't cancel")
                // attempt catches any exception from the resource lookup or toast, and the error
                // is logged instead of thrown.
                attempt {
                    val message = getString(R.string.protect_close_vm_tips)
                    startToastManager.show(MessageData(message, duration = 2000, type = 10))
                }.error?.let { Logger2.exception(it, "Context.startToast") }
            } else {
                // With overlay permission during the "launch" action, the user may leave the
                // launch running in the background instead of quitting.
                var hasOverlayPermission = OverlayPermissionHelper.canDrawOverlays(applicationContext)
                Logger2.info("LaunchActivity closeCommand hasOverlayPermission: $hasOverlayPermission")
                if (hasOverlayPermission && _viewModel.currentAction() == "launch") {
                    // Suspends the flow while the dialog is open; the second button sets it back
                    // to PROGRESSING, while the first exits.
                    _viewModel.flowState().set(LaunchViewModel.FlowState.LAUNCH_SUSPEND)
                    val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title2, R.style.MainDialogTheme,
                            startDialogManager)
                    builder.setTitle(R.string.title_tips)
                    builder.setMessage(getString(R.string.cloudpc_exit_confirm_msg))
                    builder.setFirst(R.string.cloudpc_exit_confirm_cancel)
                    builder.setSecond(R.string.cloudpc_exit_confirm_open_overlay)
                    // Exit code 0 makes exitDirect close the VM with reason "2" if it is not hung
                    // up first.
                    builder.onFirstButton {
                        Logger2.info("LaunchActivity closeCommand exit")
                        exit(0)
                    }
                    // Resumes the flow and sends the app to the background without finishing, so
                    // the launch continues.
                    builder.onSecondButton {
                        Logger2.info("LaunchActivity closeCommand overlayTakeOver")
                        _viewModel.flowState().set(LaunchViewModel.FlowState.PROGRESSING)
                        ProcessUtil.moveAppToBack(this)
                    }
                    builder.build().show()
                } else {
                    exit(0)
                }
            }
        })
        // Registers this activity as the Observer whose onChanged handles VM status updates.
        _viewModel.core().vmManager.observeVm(this)
    }

    /**
     * Shown from onChanged when the VM is running or ready but the disk expansion is still
     * running; the shown flag keeps it to one showing per view model.
     */
    private fun showDiskExpandTip() {
        _viewModel.flowState().set(LaunchViewModel.FlowState.LAUNCH_SUSPEND)
        // Set before the dialog appears, so later "running" or "ready" updates call continueLaunch
        // instead of showing the dialog again.
        _viewModel.setDiskExpandTipShown(true)
        var queueTipMsg = getString(R.string.disk_expand_ing_tips)
        val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title2, R.style.MainDialogTheme,
                startDialogManager)
        builder.setTitle(R.string.title_tips)
        builder.setMessage(queueTipMsg)
        builder.setFirst(R.string.disk_expand_btn_exit)
        builder.setSecond(R.string.disk_expand_btn_entry)
        // Example: with hangup enabled, closeVM is false, so exit skips hanging up and exitDirect
        // leaves the VM open; with hangup disabled, closeVM is true, so the VM is closed with
        // reason "2".
        builder.onFirstButton {
            // Resolved from Koin at click time, not when the dialog is built.
            val closeVM = !get<HangupManager>().isHangupEnabled()
            Logger2.info("LaunchActivity showDiskExpandTip exit: $closeVM")
            exit(0, closeVM = closeVM)
        }
        builder.onSecondButton {
            Logger2.info("LaunchActivity showDiskExpandTip launch")
            _viewModel.continueLaunch()
        }
        builder.build().show()
    }

    /**
     * Handles the return from the H5 page started in onEventSDKMbUrl.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.info("LaunchActivity onActivityResult: requestCode is  $requestCode， resultCode  is $resultCode")
        // Results for other request codes are only passed on to the superclass.
        if (requestCode == launchRequestCode) {
            // Result 10001 carries the signature used to continue; any other result, including a
            // cancelled page, stops the launch with code 1 and finishes.
            if (resultCode == 10001) {
                var mbaSig = data?.getStringExtra("mbaSig") ?: ""
                _viewModel.setMbaSig(mbaSig)
            } else {
                _viewModel.stopLaunch(1)
                finish()
            }
        }
        // Android delivers onActivityResult before onResume, so the signature is set before
        // onResume checks mbaSig.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does not call super, so the back key only logs and never leaves this screen; the close
     * command is the way out.
     */
    override fun onBackPressed() {
        Logger2.info("LaunchActivity onBackPressed")
    }
    // LIFE-CYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        // EventBus registration comes right after super, before any early exit, so onDestroy's
        // unregister always has a matching register.
        super.onCreate(savedInstanceState)
        // REGISTER EVENT_BUS
        EventBus.getDefault().register(this)
        // CONTENT VIEW
        var activityBinding = DataBindingUtil.setContentView<ActivityLaunchBinding>(
                this,
                R.layout.activity_launch
        )
        // INIT DATA BINDING
        activityBinding.setViewModel(_viewModel)
        // Lets the binding observe LiveData with this activity's lifecycle.
        activityBinding.setLifecycleOwner(this)
        // The cast depends on the generated binding being LaunchViewBindingImpl; keep-screen-on is
        // set on its container view.
        var activityRootView: ViewGroup = (activityBinding as LaunchViewBindingImpl).container
        activityRootView.setKeepScreenOn(true)
        // PARSE INTENT DATA
        this.parseIntent()
        // An empty gameId means the extra was missing; exit code 1 is used with closeVM false
        // because no VM belongs to this launch yet.
        if (_viewModel.gameId().isEmpty()) {
            var errorMsg = getString(R.string.launch_param_invalid_reason, "gameId")
            startToastManager.show(MessageData(errorMsg, duration = 2000, type = 9))
            // 参数校验错误
            exit(1, closeVM = false)
            return
        }
        // A failed restore exits with code 2, which exitDirect does not report under event 28000.
        if (!_viewModel.restoreState(savedInstanceState)) {
            // The return stops onCreate here, so setupCommand and startLaunch never run for a
            // rejected launch.
            exit(2, closeVM = false)
            return
        }
        // Must precede startLaunch, as noted on setupCommand.
        this.setupCommand()
        // REPORT LAST EXIT CODE
        this.reportLastExitCode()
        // JUST LAUNCH FLOW
        _viewModel.startLaunch()
    }
    // @RELEASE
    override fun onDestroy() {
        // Teardown stops the view model's work and removes the VM observer before unregistering
        // EventBus, so no callback reaches a destroyed activity.
        Logger2.info("LaunchActivity onDestroy")
        _viewModel.release()
        _viewModel.core().vmManager.removeVmObserver(this)
        _viewModel.stopFlow()
        _viewModel.stopTicker()
        // UNREGISTER EVENT_BUS
        EventBus.getDefault().unregister(this)
        // SUPER
        super.onDestroy()
    }

    /**
     * Only logs; the new intent is not parsed, so a second launch request does not replace the
     * current one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger2.info("LaunchActivity onNewIntent savedInstanceState $intent api ${_api.state()}")
    }

    override fun onPause() {
        super.onPause()
        Logger2.info("LaunchActivity onPause")
    }
    /**
     * The three branches are exclusive: start play, close after the H5 page, or resume the flow.
     */
    override fun onResume() {
        super.onResume()
        Logger2.info("LaunchActivity onResume")
        // When this returns true, the api is marked first and PlayActivity is opened with the
        // current session before this activity finishes.
        if (_viewModel.startPlayWhenResume()) {
            _api.markStartPlay()
            Logger2.info("LaunchActivity startActivity with cause startPlayWhenResume is $${_viewModel.startPlayWhenResume()}")
            PlayActivity.open(this, _viewModel.gameId(), _viewModel.vmId(), _viewModel.sessionId(), _viewModel.playOptions())
            finish()
        } else if (_viewModel.hasOpenMbH5() && _viewModel.mbaSig().isEmpty()) {
            Logger2.info("LaunchActivity onResume hasOpenMbH5")
            _viewModel.setOpenMbH5(false)
            finish()
        } else {
            // Runs on every other resume, including the first one after onCreate.
            _viewModel.resumeFlow()
        }
    }

    /**
     * The super call runs before the view model adds its state, and restoreState reads that bundle
     * back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        _viewModel.saveState(outState)
    }

    /**
     * Only logs, so going to the background does not stop the launch flow.
     */
    override fun onStop() {
        super.onStop()
        Logger2.info("LaunchActivity onStop")
    }
    // vmManager 状态通知监听
    override fun onChanged(item: VmItemInfo?) {
        // A null item is ignored. Each status sets the reset and quit conditions. Example:
        // "closing" during the "launch" action opens both with quit type LAUNCH_TIMEOUT_CLOSE,
        // while "closing" during any other action closes both.
        item?.let {
            var vmStatus = it.vmStatus
            var lvCurrentAction = _viewModel.currentAction()
            _viewModel.setVmStatus(vmStatus)
            // Any status not listed leaves the conditions and quit type unchanged, although
            // setVmStatus has already recorded it.
            when (vmStatus) {
                "running", "ready" -> {
                    // A usable VM clears any quit type and opens both conditions before the launch
                    // continues.
                    _viewModel.setQuitType(LaunchViewModel.QuitType.NONE)
                    _viewModel.resetCondition().open()
                    _viewModel.quitCondition().open()
                    // The value read from diskExpandStatus is passed to GameState.isRunningText to
                    // decide whether the disk tip is needed.
                    var traceId = it.diskExpandStatus
                    // The tip is only shown the first time; on later updates the launch continues.
                    if (!_viewModel.isDiskExpandTipShown() && GameState.isRunningText(traceId)) {
                        Logger2.warn("LaunchActivity vmManagerObserveVm diskExpandNotSuccess")
                        showDiskExpandTip()
                    }else{
                        _viewModel.continueLaunch()
                    }
                }
                "closing" -> {
                    // lvCurrentAction was read before setVmStatus ran, so it is the action at the
                    // moment this update arrived.
                    if (lvCurrentAction == "launch") {
                        Logger2.error("LaunchActivity vmManagerObserveVm statusERROR")
                        _viewModel.setQuitType(LaunchViewModel.QuitType.LAUNCH_TIMEOUT_CLOSE)
                        _viewModel.resetCondition().open()
                        _viewModel.quitCondition().open()
                    } else {
                        // While the VM is closing outside a launch, reset and quit are both
                        // closed.
                        _viewModel.resetCondition().close()
                        _viewModel.quitCondition().close()
                    }
                }
                "reseting" -> {
                    // During a reset, quitting is allowed and is recorded as RESET_QUIT.
                    _viewModel.setQuitType(LaunchViewModel.QuitType.RESET_QUIT)
                    _viewModel.resetCondition().open()
                    _viewModel.quitCondition().open()
                }
                "closed", "launch", "prelaunch" -> {
                    // The quit condition is not touched for these three statuses; for "closed",
                    // reset is opened only when a VM config exists.
                    if ("closed" == vmStatus) {
                        // a closed cloud PC product can be reset
                        if (_viewModel.vmConfig() != null) {
                            _viewModel.resetCondition().open()
                        }
                    } else {
                        // 在prelaunch|launch状态下解开reset按钮
                        _viewModel.resetCondition().open()
                    }
                }
            }
        }
    }

    /**
     * Floating is allowed only while ActivityStack reports that the app is exiting.
     */
    override fun allowFloat(): Boolean = ActivityStack.exiting
    // EVENT BUS
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLaunchError(event: EventLaunchError) {
        // Runs on the main thread and picks the screen for event.reason; unlisted reasons are
        // ignored.
        Logger2.error("onLaunchError with reason ${event.reason}")
        // In most dialog cases, the first button exits with event.closeVM and the second continues
        // through proceedLaunch.
        when (event.reason) {
            // The fatal error is shown through the view model's error fields instead of a dialog,
            // and both buttons exit and then schedule restartLaunchGame.
            SolutionExitReason.ReasonTypeFatalError -> {
                _report.reportFailure(29347, 0, mapOf("reason" to event.reason.toString()))
                _viewModel.errorTitle().set(applicationContext.getString(event.title))
                _viewModel.setErrorContent(LaunchViewModel.ErrorType.CUSTOM, event.message)
                _viewModel.errorButtonText().set(applicationContext.getString(event.btnRes))
                _viewModel.errorSubButtonText().set(applicationContext.getString(event.subBtnRes))
                // finishAction runs at the end of exitDirect, after the result and finish, and
                // only then is the 2000 ms restart posted.
                _viewModel.errorButtonCommand().set(DelegateCommand {
                    exit(0, closeVM = event.closeVM, finishAction = {
                        restartLaunchGame()
                    })
                })
                // The sub button also reports event 29348 with user_select "1" before doing the
                // same exit and restart.
                _viewModel.errorSubButtonCommand().set(DelegateCommand {
                    _report.reportFailure(29348, 0, mapOf("user_select" to "1"))
                    exit(0, closeVM = event.closeVM, finishAction = {
                        restartLaunchGame()
                    })
                })
            }
            // Here the title, message and button texts are passed to the builder as given, while
            // the disk-freeze case resolves them with getString first.
            SolutionExitReason.ReasonTypeChangeRegion -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title2, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.subBtnRes)
                builder.setSecond(event.btnRes)
                // closeVM comes from the event, so the sender decides whether leaving closes the
                // VM.
                builder.onFirstButton { exit(0, closeVM = event.closeVM) }
                builder.onSecondButton { _viewModel.proceedLaunch() }
                builder.build().show()
            }
            SolutionExitReason.ReasonTypeNoPlayTime -> {
                _report.reportFailure(29040, -1, mapOf("game_id" to _viewModel.gameId()))
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title2, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.subBtnRes)
                builder.setSecond(event.btnRes)
                builder.onFirstButton { exit(0, closeVM = event.closeVM) }
                builder.onSecondButton { _viewModel.proceedLaunch() }
                builder.build().show()
            }
            // The disk-freeze case uses the sub-message layout and sets an empty sub-message.
            SolutionExitReason.ReasonTypeDiskFreeze -> {
                val title = getString(event.title)
                val subButtonText = getString(event.subBtnRes)
                val buttonText = getString(event.btnRes)
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_sub_message, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(title)
                builder.setMessage(event.message)
                // Passes an empty string for the sub-message field of this layout.
                builder.setSubMessage("")
                builder.setFirst(subButtonText)
                builder.setSecond(buttonText)
                builder.onFirstButton { exit(0, closeVM = event.closeVM) }
                builder.onSecondButton { _viewModel.proceedLaunch() }
                builder.build().show()
            }
            // A single-button dialog where the only choice is to exit.
            SolutionExitReason.ReasonTypeConfirmQuit -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.btnRes)
                builder.onFirstButton { exit(0, closeVM = event.closeVM) }
                builder.build().show()
            }
            // A single-button dialog where the only choice is to continue the launch.
            SolutionExitReason.ReasonTypeConfirmEnter -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.btnRes)
                builder.onFirstButton { _viewModel.proceedLaunch() }
                builder.build().show()
            }
            // Two buttons: the first exits with the event's closeVM, and the second continues the
            // launch.
            SolutionExitReason.ReasonChooseEnterQuit -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title2, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.subBtnRes)
                builder.setSecond(event.btnRes)
                builder.onFirstButton { exit(0, closeVM = event.closeVM) }
                builder.onSecondButton { _viewModel.proceedLaunch() }
                builder.build().show()
            }
            // Hands off to LaunchQueueManager; the queue's progress then comes back as
            // EventGameQueueDialog.
            SolutionExitReason.ReasonQueueEnter -> {
                Logger2.info("LaunchActivity reasonQueueEnter start show bottom queue dialog")
                get<LaunchQueueManager>().showQueueDialog(this)
            }
            // No button callbacks are set here; AlertConfigurator receives the builder before
            // build.
            SolutionExitReason.ReasonTakeOverConfirm -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title2, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.subBtnRes)
                builder.setSecond(event.btnRes)
                // AlertConfigurator is built from this activity and the event, then invoked with
                // the builder.
                AlertConfigurator(this, event)(builder)
                builder.build().show()
            }
            // Uses the untitled layout, so only the message and one exit button are shown.
            SolutionExitReason.ReasonTypeConfirmQuitDesc -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setMessage(event.message)
                builder.setFirst(event.btnRes)
                builder.onFirstButton { exit(0, closeVM = event.closeVM) }
                builder.build().show()
            }
            // A single-button dialog that exits with the event's closeVM.
            SolutionExitReason.ReasonChildProtectNeedAuth -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.btnRes)
                builder.onFirstButton { exit(0, closeVM = event.closeVM) }
                builder.build().show()
            }
            // The second button exits and then schedules restartLaunchGame, while the first only
            // exits.
            SolutionExitReason.ReasonTypeFailedRetry -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title2, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.subBtnRes)
                builder.setSecond(event.btnRes)
                builder.onFirstButton { exit(0, closeVM = event.closeVM) }
                // The restart is passed as finishAction, so it runs only after exitDirect has
                // finished this activity.
                builder.onSecondButton {
                    exit(0, closeVM = event.closeVM, finishAction = {
                        restartLaunchGame()
                    })
                }
                builder.build().show()
            }
            // Both buttons continue the launch; the second also opens the overlay permission
            // request.
            SolutionExitReason.ReasonTypeUserPermission -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title2, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.subBtnRes)
                builder.setSecond(event.btnRes)
                // Declining the permission does not stop the launch.
                builder.onFirstButton {
                    _viewModel.proceedLaunch()
                }
                // proceedLaunch runs before the permission request, so the launch goes on while
                // the user is in the settings screen.
                builder.onSecondButton {
                    _viewModel.proceedLaunch()
                    OverlayPermissionHelper.requestOverlayPermission(this)
                }
                builder.build().show()
            }
            // Lets the user exit or continue when another VM is running.
            SolutionExitReason.ReasonTypeCheckOtherRunningVm -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title2, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.subBtnRes)
                builder.setSecond(event.btnRes)
                builder.onFirstButton { exit(0, closeVM = event.closeVM) }
                builder.onSecondButton { _viewModel.proceedLaunch() }
                builder.build().show()
            }
            // The blocking variant only offers exit.
            SolutionExitReason.ReasonTypeCheckOtherRunningVmBlock -> {
                val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title, R.style.MainDialogTheme,
                        startDialogManager)
                builder.setTitle(event.title)
                builder.setMessage(event.message)
                builder.setFirst(event.btnRes)
                builder.onFirstButton { exit(0, closeVM = event.closeVM) }
                builder.build().show()
            }
            else -> {
            }
        }
    }
    /**
     * Marks the H5 page as open before starting it, so onResume can tell a return from that page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSDKMbUrl(event: EventMbUrl) {
        // Read by onResume, which finishes the activity if the page returns without a signature.
        _viewModel.setOpenMbH5(true)
        // The start token is fetched on the IO dispatcher, and the page is started from that
        // coroutine once the fetch returns; the source parameter is "-1".
        _viewModel.viewModelScope.launch(Dispatchers.IO) {
            GameMbActivity.startForResult(this@LaunchActivity, launchRequestCode, event.mbUrl, mapOf(
                "start_token" to _viewModel.userAuthManager().fetchStartToken(),
                "source" to (-1).toString()
            ), true)
        }
    }
    /**
     * Suspends the flow and shows a single-button dialog whose only action is exit code 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSwitchApp(event: EventSwitchApp) {
        // Set before the dialog appears, so the flow stays suspended until the exit.
        _viewModel.flowState().set(LaunchViewModel.FlowState.LAUNCH_SUSPEND)
        val builder = CustomAlertBuilder(this, R.layout.layout_alert_with_title, R.style.MainDialogTheme,
                startDialogManager)
        builder.setTitle(event.switchAppTitle)
        builder.setMessage(event.switchAppContent)
        builder.setFirst(event.switchAppBtn)
        builder.onFirstButton { exit(0) }
        builder.build().show()
    }
    /**
     * MAIN_ORDERED queues the event on the main thread instead of running it inside the poster's
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLaunchMultiTimeout(event: EventLaunchMultiTimeout) {
        // The ticker is stopped before the exit tips with argument 2 are shown.
        _viewModel.stopTicker()
        _viewModel.showExitTips(2)
    }
    /**
     * Finishes without calling exit, so no VM close, report or result happens here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onPageQuit(event: EventQuitCurrentPage) {
        Logger2.info("LaunchActivity EventQuitCurrentPage")
        finish()
    }
    /**
     * Opens PlayActivity and finishes; while the app is exiting, play is marked pending instead
     * when overlay permission is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onStartGame(event: EventStartGame) {
        // ActivityStack.exiting is the same flag allowFloat returns.
        if (ActivityStack.exiting) {
            // The variable holds the overlay-permission result under the name appIsBackground.
            var appIsBackground = OverlayPermissionHelper.canDrawOverlays(applicationContext)
            Logger2.info("LaunchActivity onStartGame appIsBackground: $appIsBackground")
            if (!appIsBackground) {
                _viewModel.markPendingPlay()
                return
            }
            // The bring-to-front is posted 1500 ms ahead, and PlayActivity is opened right away
            // below.
            MainThreadHelper.getMainHandler().postDelayed({
                ProcessUtil.bringBackToFront(this)
            }, 1500) // 1.5s
        }
        // Reached either when the app is not exiting or after the delayed bring-to-front has been
        // posted.
        Logger2.info("LaunchActivity onStartGame>>>")
        PlayActivity.open(this, _viewModel.gameId(), _viewModel.vmId(), _viewModel.sessionId(), _viewModel.playOptions())
        finish()
    }
    /**
     * Exits with code 200, using event.needStop as the stopGame argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onLaunchQuit(event: EventQuitCurrentLaunch) {
        Logger2.info("LaunchActivity EventQuitCurrentLaunch")
        // When needStop is false, exitDirect neither sets a result nor finishes, but it still
        // closes the VM and reports the code.
        exit(200, event.needStop)
    }

    /**
     * Only the "pre_launch_game" scene is handled; other scenes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPopupWindowShow(event: EventSDKGamePopupWindow) {
        Logger2.info("LaunchActivity onPopupWindowShow $event")
        // The popup's answer comes back as EventSDKGameContinueLaunch for the same scene.
        if (event.scene != "pre_launch_game") {
            return
        }
        get<GamePopupWindow>().popupWindow(this, "pre_launch_game", event.popupWindowItemList)
    }

    /**
     * Continues or finishes after the pre-launch popup, skipping events for other scenes and
     * skipping any event that arrives while the activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameContinueLaunchAfterPreLaunchPopup(event: EventSDKGameContinueLaunch) {
        Logger2.info("LaunchActivity EventSDKGameContinueLaunch $event")
        if (event.scene != "pre_launch_game") {
            return
        }
        // Prevents proceedLaunch or a second finish on an activity that is already closing.
        if (this.isFinishing) {
            return
        }
        // A declined popup finishes without exit, so no VM close or report happens.
        if (event.isContinue) {
            _viewModel.proceedLaunch()
        } else {
            finish()
        }
    }
    // REQUEST-QUEUE
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameQueueDialog(event: EventGameQueueDialog) {
        // Types 1 and 3 mark the queue's start and end, 2 is an error that exits with code 200,
        // and 4 finishes; other values are only logged.
        var eventType = event.eventType
        Logger2.info("LaunchActivity GameQueue Launch-onGameQueueDialog eventType: $eventType")
        when (eventType) {
            // Each handled type except 4 calls StatsReporter.report with an empty string before
            // acting.
            1 -> {
                StatsReporter.report("")
                _viewModel.onQueueStart()
            }
            3 -> {
                StatsReporter.report("")
                _viewModel.onQueueEnd()
            }
            // Shows the queue error toast before exiting with code 200 and closing the VM.
            2 -> {
                Logger2.warn("LaunchActivity GameQueue TYPE_ERROR_CANCEL")
                startToastManager.show(MessageData(getString(R.string.queue_exception), duration = 2000, type = 10))
                StatsReporter.report("")
                exit(200)
            }
            // Finishes without exit, so no VM close or exit report is made.
            4 -> {
                finish()
            }
        }
    }

    /**
     * If closeVM is set and hangup is enabled, the VM is hung up in the view model's scope and
     * exitDirect then runs from the callback with closeVM false; otherwise exitDirect runs at once
     * with the given flags.
     */
    fun exit(exitCode: Int, stopGame: Boolean = true, finish: Boolean = true, closeVM: Boolean = true, finishAction: (() -> Unit)? = null) {
        Logger2.info("LaunchActivity $this exitCode: $exitCode ,stopGame: $stopGame ,finish: $finish, closeVM: $closeVM")
        // Resolved from Koin on each call.
        var hangupManager = get<HangupManager>()
        // Hangup replaces closing: the callback passes closeVM false, so exitDirect does not close
        // the hung-up VM.
        if (closeVM && hangupManager.isHangupEnabled()) {
            hangupManager.hangUp(_viewModel.viewModelScope) {
                exitDirect(exitCode, stopGame, finish, closeVM = false, finishAction = finishAction)
            }
        } else {
            exitDirect(exitCode, stopGame, finish, closeVM, finishAction)
        }
    }
    /**
     * Closes the VM if asked, reports the exit code, stops the flow and ticker, and, when stopGame
     * is set, stops the launch, sets the result and finishes. finishAction runs last in every
     * case.
     */
    private fun exitDirect(exitCode: Int, stopGame: Boolean = true, finish: Boolean = true, closeVM: Boolean = true, finishAction: (() -> Unit)? = null) {
        // Close reason "2" is used for exit code 0 and "1" for any other code.
        if (closeVM) {
            // Example: exit(1) from onCreate passes closeVM false, so no close happens here.
            if (exitCode == 0)
                _viewModel.closeVm("2")
            else
                _viewModel.closeVm("1")
        }
        // Code 2, the failed-restore exit, is not reported and does not clear last_trace_id.
        if (exitCode != 2) {
            _report.report(28000, exitCode, "${_viewModel.reportPrefix()}${_viewModel.sessionId()}")
            _storage.remove("last_trace_id")
        }
        // The flow and ticker stop even when stopGame is false.
        _viewModel.stopFlow()
        _viewModel.stopTicker()
        // When stopGame is false, the launch is not stopped, no result is set, and the activity
        // stays open.
        if (stopGame) {
            _viewModel.stopLaunch(0, closeVM)
            // The same code becomes the activity result, paired with an intent whose "aborted"
            // extra is true.
            _exitCode = exitCode
            var resultIntent = Intent()
            resultIntent.putExtra("aborted", true)
            // The result code is the raw exit code, for example 200 for a queue error.
            setResult(exitCode, resultIntent)
            // finish is only honoured together with stopGame.
            if (finish) {
                this.finish()
            }
        }
        // Runs after finish has been requested, which is what lets restartLaunchGame's delayed
        // open pass the activity-stack check.
        finishAction?.invoke()
    }
}
