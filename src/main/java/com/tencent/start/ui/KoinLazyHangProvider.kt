package com.tencent.start.ui

import android.content.ComponentCallbacks
import app.codes.map.HangupManager

/**
 * Resolves a [HangupManager] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyHangProvider(private val callbacks: ComponentCallbacks, private val qualifier: l.e.c.l.a?, private val parameters: (() -> Any?)?) : Function0<HangupManager> {
    /**
     * No result is cached, so each invocation looks up again; a null qualifier or parameters is
     * forwarded unchanged.
     */
    override fun invoke(): HangupManager {
        return l.e.a.d.a.a.a(callbacks).d().a<HangupManager>(HangupManager::class, qualifier, parameters)
    }
}
