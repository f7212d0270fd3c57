package com.tencent.start.view

import android.app.Activity
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.LayoutPermissionTipsLandscapeBinding
import app.ui.binding.PermissionTipsBinding
import app.viewmodel.StartViewModel
import com.tencent.start.R

/**
 * The permission tips bar laid over a page (landscape or portrait layout by the screen). The
 * tips layouts bind a StartViewModel: its text is the tips text and its loading flag shows the
 * close part. A second show only updates them.
 */
class PermissionTipsView {
    private var binding: ViewDataBinding? = null
    private val state = StartViewModel()

    fun show(activity: Activity, text: String, showClose: Boolean) {
        state.text.set(text)
        state.loading.set(showClose)
        if (binding != null) {
            return
        }
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val layoutId = if (landscape) R.layout.layout_permission_tips_landscape else R.layout.layout_permission_tips_portrait
        val tips = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(activity), layoutId, root, false)
        when (tips) {
            is PermissionTipsBinding -> tips.setState(state)
            is LayoutPermissionTipsLandscapeBinding -> tips.setPermissionModel(state)
        }
        (activity as? LifecycleOwner)?.let { tips.lifecycleOwner = it }
        tips.root.findViewById<View>(R.id.permission_tips_close)?.setOnClickListener(activity as? View.OnClickListener)
        root.addView(tips.root)
        binding = tips
    }

    fun hide(activity: Activity) {
        binding?.root?.let { (it.parent as? ViewGroup)?.removeView(it) }
        binding = null
    }
}
