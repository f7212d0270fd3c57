/*
 * Assembles the BeaconAPI reporter from dependencies resolved by type from the scope plus values
 * read from StartConfig; the passed DefinitionParameters are not read.
 */
package com.tencent.start.di

import com.tencent.start.base.api.report.BeaconAPI
import app.base.config.StartConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BeaconAPIDefinition : Function2<Scope, DefinitionParameters, BeaconAPI> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): BeaconAPI {
        // StartConfig is fetched first so getSupplyId() can fill supplyId; Koin throws if no
        // StartConfig definition is registered.
        val config = scope.get<StartConfig>()
        // Context is resolved by type via get(), not androidContext(); debug is always false.
        return BeaconAPI(
            applicationContext = scope.get(),
            deviceMatrix = scope.get(),
            userRepository = scope.get(),
            _storage = scope.get(),
            appId = "YOUR_BEACON_APP_KEY",
            supplyId = config.getSupplyId(),
            debug = false,
        )
    }
}
