/*
 * Gives every tab page one start-up order once its view exists. The status-bar placeholder is
 * sized first. Listeners are attached next, before initView fills the view, and doOtherThing runs
 * last.
 */
package com.tencent.start.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.tencent.start.baselayout.utils.CompatUtil

/**
 * 所有Tab页Fragment的基类：视图创建后依次执行 initListener、initView、doOtherThing，
 * 并把 getStatusPlaceView 返回的占位View撑到状态栏（或刘海）的高度。
 */
abstract class StartBaseFragment : Fragment() {

    abstract fun initView()

    abstract fun initListener()

    abstract fun doOtherThing()

    abstract fun getStatusPlaceView(): View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getStatusPlaceView is called before initView, so it must return a view the inflated
        // layout already holds. With no activity attached, fillStatusBar is skipped and the
        // placeholder keeps its layout height.
        activity?.let { CompatUtil.fillStatusBar(it, getStatusPlaceView()) }
        initListener()
        initView()
        doOtherThing()
    }
}
