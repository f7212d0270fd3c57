package com.tencent.start.ui

import android.content.ComponentCallbacks
import app.report2.BeaconReporter
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Looks up the BeaconReporter through Koin on every invoke, passing the qualifier and parameters
 * unchanged.
 */
class EventServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> BeaconReporter {

    override fun invoke(): BeaconReporter = callbacks.get(
        qualifier,
        parameters
    )

}
