package com.tencent.start.ui

import android.content.ComponentCallbacks
import com.tencent.start.base.api.report.BeaconAPI
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Looks up the BeaconAPI through Koin on every invoke, passing the qualifier and parameters
 * unchanged.
 */
class EventServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BeaconAPI {

    override fun invoke(): BeaconAPI = callbacks.get(
        qualifier,
        parameters
    )

}
