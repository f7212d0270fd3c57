package com.tencent.start.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.viewmodel.SideMenuViewModel
import l.e.b.b.h.a.b

/**
 * Resolves the [SideMenuViewModel] scoped to the given owner through Koin
 *
 * @param owner - LifecycleOwner (Fragment or Activity)
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class LifecycleViewModelProvider(private val owner: LifecycleOwner, private val qualifier: l.e.c.l.a?, private val parameters: (() -> Any?)?) : Function0<ViewModel> {
    /**
     * Declared as returning ViewModel, so callers must cast to SideMenuViewModel; the owner,
     * qualifier and parameters are forwarded unchanged on every call.
     */
    override fun invoke(): ViewModel {
        return b.a(owner, SideMenuViewModel::class, qualifier, parameters)
    }
}
