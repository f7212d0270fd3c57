/*
 * Shows a dismissable tip banner whose text and button visibility come from an FpsTipsItem bound
 * to the inflated layout through data binding. Calling show with visible set to true fills the
 * item's observable fields and also schedules the banner to hide itself later. Either button hides
 * the banner. The positive button also notifies the listener registered through
 * setEnhanceListener.
 */
package com.tencent.start.business.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.tencent.start.R
import app.ui.binding.ViewFramePositiveTipsBinding
import org.koin.core.KoinComponent

class FpsTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent, View.OnClickListener {

    private var binding: ViewFramePositiveTipsBinding
    private val tvIgnore: TextView
    private val tvPositive: TextView
    /**
     * Single binding model for this view: setting its observable fields updates the inflated
     * layout without binding again.
     */
    private val item: FpsTipsItem
    private var onQualityEnhanceListener: OnQualityEnhanceListener? = null

    init {
        binding = DataBindingUtil.inflate<ViewFramePositiveTipsBinding>(
            LayoutInflater.from(context),
            R.layout.view_frame_positive_tips,
            this,
            true
        )
        tvIgnore = binding.tvNegative
        tvPositive = binding.tvPositive
        item = FpsTipsItem()
        binding.tips = item
        tvIgnore.setOnClickListener(this)
        tvPositive.setOnClickListener(this)
    }

    fun show(visible: Boolean, buttonVisible: Boolean, text: String) {
        if (visible) {
            visibility = View.VISIBLE
            item.text.set(text)
            item.buttonVisible.set(buttonVisible)
            // Hides after 1000 * 20 = 20,000 ms (20 seconds); a new delayed hide is posted on
            // every call that shows the banner.
            postDelayed({
                visibility = View.GONE
            }, 1000 * 20)
        } else {
            visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            tvIgnore -> {
                visibility = View.GONE
            }
            // Hides first and then notifies; if no listener was registered, the tap only hides the
            // banner.
            tvPositive -> {
                visibility = View.GONE
                onQualityEnhanceListener?.onQualityEnhance()
            }
        }
    }

    fun setEnhanceListener(onQualityEnhanceListener: OnQualityEnhanceListener) {
        this.onQualityEnhanceListener = onQualityEnhanceListener
    }

    /**
     * Observable state read by the layout: text is the tip message, buttonVisible toggles the
     * buttons.
     */
    class FpsTipsItem {
        val text = ObservableField<String>()
        val buttonVisible = ObservableBoolean()
    }

    interface OnQualityEnhanceListener {
        fun onQualityEnhance()
    }
}
