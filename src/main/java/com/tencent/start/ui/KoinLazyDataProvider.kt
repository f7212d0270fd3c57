package com.tencent.start.ui

import android.content.ComponentCallbacks
import app.report2.BeaconReporter

/**
 * Resolves a [BeaconReporter] from Koin for the given component
 *
 * @param qualifier - Koin qualifier
 * @param parameters - injected parameters
 */
class KoinLazyDataProvider(private val callbacks: ComponentCallbacks, private val qualifier: l.e.c.l.a?, private val parameters: (() -> Any?)?) : Function0<BeaconReporter> {
    /**
     * Resolves anew on every call, since nothing is cached here; a null qualifier or parameters is
     * passed through unchanged.
     */
    override fun invoke(): BeaconReporter {
        return l.e.a.d.a.a.a(callbacks).d().a<BeaconReporter>(BeaconReporter::class, qualifier, parameters)
    }
}
