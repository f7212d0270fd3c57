/*
 * Resolves a BeaconAPI from the Koin container of the given component, passing the optional
 * qualifier and parameter supplier.
 */
package com.tencent.start.web

import android.content.ComponentCallbacks
import com.tencent.start.base.api.report.BeaconAPI
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class WebViewReportServiceFactory( val receiver: ComponentCallbacks, val qualifier: Qualifier?, val p: (() -> DefinitionParameters)?) : Function0<BeaconAPI> {
    override fun invoke(): BeaconAPI {
        // The lookup runs at invoke time, not at construction.
        return receiver.getKoin().get<BeaconAPI>(qualifier,p)
    }
}
