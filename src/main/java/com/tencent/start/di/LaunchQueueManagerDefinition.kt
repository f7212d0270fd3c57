/*
 * Wires LaunchQueueManager to its start API, user auth manager and LaunchQueueComponent, each
 * resolved by type, so those definitions must exist in the same container.
 */
package com.tencent.start.di

import app.game.queue.LaunchQueueManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LaunchQueueManagerDefinition : Function2<Scope, DefinitionParameters, LaunchQueueManager> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): LaunchQueueManager {
        return LaunchQueueManager(
            startApi = scope.get(),
            userAuthManager = scope.get(),
            component = scope.get()
        )
    }

}
