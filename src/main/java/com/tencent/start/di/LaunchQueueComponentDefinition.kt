/*
 * Creates the LaunchQueueComponent from the Koin-registered Android context and a startApi
 * resolved by its declared type; LaunchQueueManager's definition later asks the scope for this
 * component.
 */
package com.tencent.start.di

import app.game.queue.LaunchQueueComponent
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LaunchQueueComponentDefinition : Function2<Scope, DefinitionParameters, LaunchQueueComponent> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): LaunchQueueComponent {
        return LaunchQueueComponent(
                context = scope.androidContext(),
                startApi = scope.get(),
        )
    }
}
