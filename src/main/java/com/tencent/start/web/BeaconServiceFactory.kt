/*
 * Resolves a StartAPI from the Koin container of the given component, passing the optional
 * qualifier and parameter supplier.
 */
package com.tencent.start.web

import android.content.ComponentCallbacks
import com.tencent.start.base.api.game.StartAPI
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class BeaconServiceFactory( val receiver: ComponentCallbacks, val qualifier: Qualifier?, val p: (() -> DefinitionParameters)?) : Function0<StartAPI> {
    override fun invoke(): StartAPI {
        // The lookup runs at invoke time, not at construction.
        return receiver.getKoin().get<StartAPI>(qualifier,p)
    }
}
