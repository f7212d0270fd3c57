/*
 * Fills the side menu's bottom panel. updateData turns a UserPCAssets snapshot into styled strings
 * and resource ids and writes them into the shared InfoDialogViewModel, whose observable fields
 * the data-bound layout displays. The init block binds that view model and installs the confirm
 * command. The command reports using the gameId and userPayType that updateData last stored, then
 * opens the coins screen. Until updateData runs, those reports carry an empty game id and pay type
 * "0".
 */
package com.tencent.start.common.view

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.tencent.start.R
import com.tencent.start.base.api.report.BeaconAPI
import ui.binding.DelegateCommand
import app.debug.settings.TextFormatter
import app.user.data.UserPCAssets
import app.ui.binding.LayoutSideMenuBottomViewBinding
import app.viewmodel.InfoDialogViewModel
import com.tencent.start.web.CoinsActivity.Companion.openCoinsActivity
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

/**
 * 侧边菜单底部视图：显示钻石余额、剩余时长和磁盘到期时间
 */
class SideMenuBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Fetched from Koin while the properties initialise, which happens before init, so the binding
     * and command set up in init can already use it.
     */
    private val viewModel: InfoDialogViewModel = get()
    private val _report: BeaconAPI by inject()
    private var gameId = ""
    private var userPayType = "0"

    private var binding: LayoutSideMenuBottomViewBinding? = null

    init {
        //初始化dataBinding view
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_side_menu_bottom_view, this, true)
        binding?.let {
            it.viewModel = viewModel
        }
        // Runs on each confirm. It sends event 29044 with the stored game id and pay type, then
        // opens the coins activity only when the hosting context is an Activity; otherwise only
        // the report is sent.
        viewModel.confirmCommand.set(DelegateCommand {
            _report.reportFailure(29044, -1, mapOf("game_id" to gameId, "start_user_pay_type" to userPayType))
            if (context is Activity) {
                (context as Activity).openCoinsActivity()
            }
        })
    }

    fun updateData(gameId: String, unitPrice: Int, userPCAssets: UserPCAssets) {
        this.gameId = gameId //上报用
        // Set to "1" when any diamonds remain, and "0" at zero or below.
        userPayType = if (userPCAssets.diamondLeft > 0) "1" else "0" //上报用
        val priceTag = resources.getString(R.string.diamond_unit_price_tag, unitPrice)
        // For example, 50 diamonds gives "50 " followed by the formatted price tag, and the spans
        // below style only the price tag part.
        val messageStr = "${userPCAssets.diamondLeft} $priceTag"
        val builderMessage = SpannableString(messageStr)
        builderMessage.apply {
            // indexOf returns the first match, so both spans run from where the price tag starts
            // to the end of the string.
            val index = messageStr.indexOf(priceTag)
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.white_70)),
                index,
                messageStr.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // The true flag makes 10 a dp size, so the price tag shows smaller than the diamond
            // count.
            setSpan(AbsoluteSizeSpan(10, true), index, messageStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            viewModel.message.set(builderMessage)
        }
        //显示剩余时间
        val freeMinute: Int = userPCAssets.freeTimeLeftMinute
        // For example, 135 minutes gives h = 2 and m = 15, which takes the else branch and shows
        // "2", the hour tag, "15", the minute tag.
        val h = freeMinute / 60
        val m = freeMinute % 60
        val hTxt = resources.getString(R.string.time_format_h_tag)
        val mTxt = resources.getString(R.string.time_format_m_tag)
        when {
            // Checked before m == 0, so zero remaining minutes shows "0" with the minute tag
            // rather than an hour text.
            h == 0 -> {
                val str = "$m$mTxt"
                val builderTitle = SpannableString(str)
                val index = str.indexOf(mTxt)
                builderTitle.apply {
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setSpan(AbsoluteSizeSpan(10, true), index, index + mTxt.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    viewModel.title.set(builderTitle)
                }
            }
            // Whole hours, such as 120 minutes, show only the hour count and its tag.
            m == 0 -> {
                val str = "$h$hTxt"
                val builderTitle = SpannableString(str)
                val index = str.indexOf(hTxt)
                builderTitle.apply {
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setSpan(AbsoluteSizeSpan(10, true), index, index + hTxt.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    viewModel.title.set(builderTitle)
                }
            }
            else -> {
                val str = "$h$hTxt$m$mTxt"
                val builderTitle = SpannableString(str)
                val indexH = str.indexOf(hTxt)
                val indexM = str.indexOf(mTxt)
                builderTitle.apply {
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), 0, indexH, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), indexH + 1, indexM, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setSpan(AbsoluteSizeSpan(10, true), indexH, indexH + hTxt.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setSpan(AbsoluteSizeSpan(10, true), indexM, indexM + mTxt.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    viewModel.title.set(builderTitle)
                }
            }
        }

        //显示到期时间
        val expireTime: Long = userPCAssets.diskExpiredTime * 1000L
        val now = System.currentTimeMillis()
        // A zero time, or one already in the past, clears the hint.
        if (now > expireTime || 0L == expireTime) {
            viewModel.hint.set("")
        } else {
            val days = TextFormatter.daysBetween(now, expireTime)
            // An expiry more than 14 days away shows the calendar date on the second background.
            // From 0 to 14 days it shows a day countdown on the first background.
            val content = if (0 > days || 14 < days) {
                viewModel.colorRes.set(R.drawable.side_menu_bottom_time_bg2)
                viewModel.iconRes.set(R.color.white)
                val dateStr = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(expireTime)
                resources.getString(R.string.disk_date_date, dateStr)
            } else {
                viewModel.colorRes.set(R.drawable.side_menu_bottom_time_bg1)
                viewModel.iconRes.set(R.color.expire_time_tips_color)
                // Zero days left shows the "today" string instead of a day count.
                if (days == 0) resources.getString(R.string.disk_date_today)
                else resources.getString(R.string.disk_date_days, days)
            }
            viewModel.hint.set(content)
        }
    }

    /**
     * Every event, null included, is claimed here without further handling. Child views that
     * consume a touch still receive it first.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true //消费触摸事件，防穿透
    }
}
