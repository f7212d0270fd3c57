/*
 * Resolves a PreferenceStore from the Koin container of the given component, passing the optional
 * qualifier and parameter supplier.
 */
package com.tencent.start.web

import android.content.ComponentCallbacks
import app.prefs.PreferenceStore
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class CoreServiceFactory( val receiver: ComponentCallbacks, val qualifier: Qualifier?, val p: (() -> DefinitionParameters)?) : Function0<PreferenceStore> {
    override fun invoke(): PreferenceStore {
        // The lookup runs at invoke time, not at construction.
        return receiver.getKoin().get<PreferenceStore>(qualifier,p)
    }
}
