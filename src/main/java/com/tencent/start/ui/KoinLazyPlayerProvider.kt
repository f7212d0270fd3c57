package com.tencent.start.ui

import android.content.ComponentCallbacks
import app.codes.map.UserInterestsManager

/**
 * Resolves a [UserInterestsManager] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyPlayerProvider(private val callbacks: ComponentCallbacks, private val qualifier: l.e.c.l.a?, private val parameters: (() -> Any?)?) : Function0<UserInterestsManager> {
    /**
     * Runs the lookup again on every invocation, with nothing stored, and passes a null qualifier
     * or parameters straight through.
     */
    override fun invoke(): UserInterestsManager {
        return l.e.a.d.a.a.a(callbacks).d().a<UserInterestsManager>(UserInterestsManager::class, qualifier, parameters)
    }
}
