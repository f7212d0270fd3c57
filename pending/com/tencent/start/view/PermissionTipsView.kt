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
 * The permission tips bar laid over a page (landscape or portrait layout by the screen): its
 * text is the view model's text and the close part shows while the view model's loading flag is
 * true. A second show only updates the text.
 */
class PermissionTipsView {
    private var binding: ViewDataBinding? = null

    fun show(activity: Activity, viewModel: StartViewModel, text: String, showClose: Boolean) {
        viewModel.text.set(text)
        viewModel.loading.set(showClose)
        if (binding != null) {
            return
        }
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val layoutId = if (landscape) R.layout.layout_permission_tips_landscape else R.layout.layout_permission_tips_portrait
        val tips = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(activity), layoutId, root, false)
        when (tips) {
            is PermissionTipsBinding -> tips.setState(viewModel)
            is LayoutPermissionTipsLandscapeBinding -> tips.setPermissionModel(viewModel)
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
