/*
 * Builds the "mine" page: it binds fragment-scoped and activity-shared view models into a
 * data-bound layout, fills the menu items with defaults, then rewrites the coin, free-time and
 * cloud-disk items as styled spans whenever user asset data is observed. Click commands are
 * assigned into the view models; each reports a click type and then opens the matching screen if
 * the fragment is still attached. onCreateView must run before getStatusPlaceView, because both
 * depend on _binding.
 */
package com.tencent.start.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.util.Logger2
import com.tencent.start.R
import com.tencent.start.base.api.report.BeaconAPI
import ui.binding.DelegateCommand
import com.tencent.start.sdk.StartCGSettings
import app.debug.settings.TextFormatter
import app.debug.settings.DebugSettings
import app.debug.settings.FeedbackHelper
import app.user.data.DisplayMode
import app.user.data.AuthState
import app.ui.binding.FragmentMineBinding
import com.tencent.start.fragment.StartBaseFragment
import app.viewmodel.MainViewModel
import app.viewmodel.MineViewModel
import app.viewmodel.NotificationViewModel
import app.viewmodel.StartViewModel
import com.tencent.start.web.CoinsActivity.Companion.openCoinsActivity
import com.tencent.start.web.DiskManagerActivity.Companion.openDiskManagerActivity
import com.tencent.start.web.FreeTimeActivity.Companion.openFreeTimeActivity
import com.tencent.start.web.InternalMessageActivity.Companion.openInternalMessageActivity
import com.tencent.start.web.PlayHistoryActivity.Companion.openPlayHistoryActivity
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.ceil

class MineFragment : StartBaseFragment(), KoinComponent {

    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentMineBinding
    /**
     * Passed to every open*Activity call and to LoginActivity.start; it is private and never
     * reassigned here, so every call passes 0.
     */
    private var pageSource: Int = 0

    private val report: BeaconAPI by inject()
    /**
     * viewModel() scopes MineViewModel to this fragment, while sharedViewModel() gives the host
     * activity's instances, so other fragments of that activity see the same main and notification
     * state.
     */
    private val viewModel: MineViewModel by viewModel()
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val notificationViewModel: NotificationViewModel by sharedViewModel()

    companion object {

        // Click type codes that reportMinePageClick sends as the "type" value.
        const val MINE_TYPE_SETTINGS = 1
        const val MINE_TYPE_MEMBER = 2
        const val MINE_TYPE_PLAY_HISTORY = 3
        const val MINE_TYPE_COINS = 4
        const val MINE_TYPE_FREE_TIME = 5
        const val MINE_TYPE_DISK_MANAGER = 6
        const val MINE_TYPE_INTERNAL_MESSAGE = 7
        const val MINE_TYPE_RESERVED = 8

        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_mine,
            container,
            false
        )
        // Without a lifecycle owner, LiveData expressions in the layout would not be observed and
        // the items would not refresh.
        _binding.lifecycleOwner = this
        _binding.mineViewModel = viewModel
        _binding.authManager = viewModel.userAuthManager
        _binding.mainViewModel = mainViewModel
        _binding.notificationViewModel = notificationViewModel
        return _binding.root
    }

    override fun initView() {
        // The no-argument updates run before any asset data arrives; doOtherThing later calls
        // overloads that take the formatted values.
        viewModel.updateMoneyItem()
        viewModel.updateTimeItem()
        viewModel.updateStorageItem()
        viewModel.initFeedbackMenu()
        viewModel.initUseHistoryMenu()
        viewModel.updateVersionText()
        viewModel.updateSettingItem()
    }

    override fun doOtherThing() {
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed; the context check
        // drops updates that arrive while detached.
        viewModel.userAuthManager.observeUserPcAssets(viewLifecycleOwner) { userPcAssets ->
            val ctx = context ?: return@observeUserPcAssets
            viewModel.updateMoneyItem(userPcAssets.diamondLeft.toString())

            // The minute total is split for display: 135 gives hours 2 and minutes 15, shown as
            // "2", hour tag, "15", minute tag. 45 takes the first branch, showing minutes only,
            // and so does 0 ("0" plus the minute tag). 120 takes the second branch, showing hours
            // only.
            val hours = userPcAssets.freeTimeLeftMinute / 60
            val minutes = userPcAssets.freeTimeLeftMinute % 60
            val tagH = getString(R.string.time_format_h_tag)
            val tagM = getString(R.string.time_format_m_tag)
            when {
                hours == 0 -> {
                    val timeText = "$minutes$tagM"
                    val spannableString = SpannableString(timeText)
                    // The tag follows the digits, and only the tag is styled, so the number keeps
                    // the layout's default size and colour.
                    val minuteTagIndex = timeText.indexOf(tagM)
                    spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.black_50)), minuteTagIndex, minuteTagIndex + tagM.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    // The second argument true makes the size 10 in dip units rather than pixels.
                    spannableString.setSpan(AbsoluteSizeSpan(10, true), minuteTagIndex, minuteTagIndex + tagM.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    viewModel.updateTimeItem(spannableString)
                }
                minutes == 0 -> {
                    val timeText = "$hours$tagH"
                    val spannableString = SpannableString(timeText)
                    val hourTagIndex = timeText.indexOf(tagH)
                    spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.black_50)), hourTagIndex, hourTagIndex + tagH.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    spannableString.setSpan(AbsoluteSizeSpan(10, true), hourTagIndex, hourTagIndex + tagH.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    viewModel.updateTimeItem(spannableString)
                }
                else -> {
                    val timeText = "$hours$tagH$minutes$tagM"
                    val spannableString = SpannableString(timeText)
                    val hourTagIndex = timeText.indexOf(tagH)
                    spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.black_50)), hourTagIndex, hourTagIndex + tagH.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    spannableString.setSpan(AbsoluteSizeSpan(10, true), hourTagIndex, hourTagIndex + tagH.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    val minutesTagIndex = timeText.indexOf(tagM)
                    spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.black_50)), minutesTagIndex, minutesTagIndex + tagM.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    spannableString.setSpan(AbsoluteSizeSpan(10, true), minutesTagIndex, minutesTagIndex + tagM.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    viewModel.updateTimeItem(spannableString)
                }
            }

            // 游戏云盘
            val expireTimestamp = userPcAssets.diskExpiredTime * 1000L
            // diskExpiredTime is multiplied by 1000 so it can be compared with this millisecond
            // clock.
            val currentTimeMills = System.currentTimeMillis()
            // An expired temporary disk shows only a tip at 12dp instead of usage details.
            if (currentTimeMills > expireTimestamp && userPcAssets.diskStatus == AuthState.TEMP) {
                val diskIntro = getString(R.string.disk_temp_use_tips)
                val spannableString = SpannableString(diskIntro)
                spannableString.setSpan(AbsoluteSizeSpan(12, true), 0, diskIntro.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                viewModel.updateStorageItem(spannableString)
            } else {
                val useIntro = getString(R.string.disk_has_use_tag)
                // Sizes are rounded up, so 3.2 used of 50.0 reads as 4 of 50.
                val used = ceil(userPcAssets.diskUsedSize).toInt()
                val total = ceil(userPcAssets.diskTotalSize).toInt()
                val sizeDetail = getString(R.string.disk_info_size_detail, used, total)
                val sizeText = "$useIntro $sizeDetail"
                val expireInfo: String
                // Red is kept for freeze, today and 1–14 days left. ENLARGE switches to light
                // yellow, and dates more than 14 days away switch to grey.
                var color = R.color.red
                // The branches are checked in order. ENLARGE wins over FREEZE, and both win over
                // expiry, so an enlarged but expired disk still shows the enlarge text.
                when {
                    userPcAssets.diskSizeStatus == DisplayMode.ENLARGE -> {
                        color = R.color.light_yellow
                        expireInfo = getString(R.string.disk_enlarge)
                    }
                    userPcAssets.diskStatus == AuthState.FREEZE -> {
                        expireInfo = getString(R.string.disk_freeze)
                    }
                    // An empty expireInfo makes diskIntroText drop the second line entirely.
                    currentTimeMills > expireTimestamp || expireTimestamp == 0L -> {
                        expireInfo = ""
                    }
                    else -> {
                        // The day count decides the wording. For example, 0 gives the "today"
                        // text, 9 gives the day-count text, and 20 gives the expiry date formatted
                        // as yyyy.MM.dd.
                        val offset = TextFormatter.daysBetween(currentTimeMills, expireTimestamp)
                        expireInfo = when (offset) {
                            0 -> getString(R.string.disk_date_simple_today)
                            1, in 1..14 -> getString(R.string.disk_date_simple_days, offset)
                            else -> {
                                color = R.color.black_50
                                val date = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(java.lang.Long.valueOf(userPcAssets.diskExpiredTime * 1000L))
                                getString(R.string.disk_date_simple_date, date)
                            }
                        }
                    }
                }
                // The newline is added only when there is expiry text, so sizeText is always the
                // first line.
                val diskIntroText = "$sizeText${if (expireInfo.isEmpty()) "" else "\n$expireInfo"}"
                val spannableString = SpannableString(diskIntroText)
                // useIntro is shrunk to 10dp and sizeDetail keeps its default size. From
                // sizeText.length to the end, which covers the newline and expireInfo, the text is
                // shrunk and coloured. When expireInfo is empty, that range is zero-length.
                spannableString.setSpan(AbsoluteSizeSpan(10, true), 0, useIntro.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                spannableString.setSpan(AbsoluteSizeSpan(10, true), sizeText.length, diskIntroText.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ctx, color)), sizeText.length,
                    diskIntroText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                viewModel.updateStorageItem(spannableString)
            }
        }

        // Forwards login state to the shared notification view model so it can act on whether the
        // user is logged in.
        viewModel.userAuthManager.observeUser(viewLifecycleOwner) { auth ->
            notificationViewModel.setLoginStatus(auth.isLogin())
        }
    }

    override fun onResume() {
        super.onResume()
        Logger2.info("MineFragment onResume")
    }

    /**
     * Requires onCreateView to have run, since it reads _binding.
     */
    override fun getStatusPlaceView(): View {
        return _binding.notchContainerMine
    }

    override fun initListener() {
        // In these commands the report is sent before the attachment check, so a click while
        // detached is still reported but opens nothing.
        viewModel.moneyCommand = DelegateCommand {
            reportMinePageClick(MINE_TYPE_COINS)
            activity?.let {
                it.openCoinsActivity(pageSource)
            }
        }

        viewModel.timeCommand = DelegateCommand {
            reportMinePageClick(MINE_TYPE_FREE_TIME)
            activity?.let {
                it.openFreeTimeActivity(pageSource)
            }
        }

        viewModel.storageCommand = DelegateCommand {
            reportMinePageClick(MINE_TYPE_DISK_MANAGER)
            activity?.let {
                it.openDiskManagerActivity(pageSource)
            }
        }

        viewModel.useHistoryCommand = DelegateCommand {
            reportMinePageClick(MINE_TYPE_PLAY_HISTORY)
            activity?.let {
                it.openPlayHistoryActivity(pageSource)
            }
        }

        viewModel.feedbackCommand = DelegateCommand {
            // Starts image selection for feedback through FeedbackHelper, with the host activity
            // as the StartBaseActivity.
            reportMinePageClick(2)
            if (activity != null) {
                FeedbackHelper.selectImage(context as StartBaseActivity)
            }
        }

        viewModel.settingCommand = DelegateCommand {
            reportMinePageClick(MINE_TYPE_SETTINGS)
            activity?.startActivity<SettingsActivity>()
        }
        // Runs only for logged-in users. It builds a new StartViewModel and StartCGSettings on
        // each click and passes the current vmId, which is null when there is no VM data.
        viewModel.settingAltCommand = DelegateCommand {
            if (viewModel.userAuthManager.isLogin()) {
                activity?.let {
                    val vmId = viewModel.vmStateManager.getVmData()?.vmId
                    DebugSettings.advanceSettings(
                        it as StartBaseActivity,
                        StartViewModel(viewModel.instance),
                        viewModel.startConfig,
                        viewModel.storage,
                        StartCGSettings(),
                        vmId
                    )
                }
            }
        }

        // Runs only for logged-out users, opening login with request code 10001 and the page
        // source.
        viewModel.extraCommand = DelegateCommand {
            if (!viewModel.userAuthManager.isLogin()) {
                activity?.let {
                    LoginActivity.start(it, 10001, pageSource)
                }
            }
        }

        // Stored in the shared notification view model. Unlike the other commands, the click is
        // reported only when an activity is attached.
        notificationViewModel.setClickMineNotificationCommand(DelegateCommand {
            activity?.let {
                reportMinePageClick(MINE_TYPE_INTERNAL_MESSAGE)
                it.openInternalMessageActivity(pageSource)
            }
        })
    }

    /**
     * Every click uses the same event id and second argument; only the type code, sent as a string
     * under "type", varies between calls.
     */
    private fun reportMinePageClick(type: Int) {
        report.reportEvent(
            29030,
            -1,
            mapOf("type" to type.toString())
        )
    }
}
