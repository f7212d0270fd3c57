/*
 * Supplies a PreferenceStore by resolving it through Koin from the given ComponentCallbacks on
 * each invoke. The qualifier and parameters are passed through unchanged, and null for either is
 * accepted.
 */
package com.tencent.start.ui

import android.content.ComponentCallbacks
import app.prefs.PreferenceStore
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class CacheServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PreferenceStore {

    override fun invoke(): PreferenceStore = callbacks.get(
        qualifier,
        parameters
    )

}
