/*
 * Builds UserAuthManager from three positional dependencies, each looked up by the type declared
 * at that constructor position; LaunchQueueManager's definition resolves this manager in turn.
 */
package com.tencent.start.di

import com.tencent.start.manager.UserAuthManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserAuthManagerDefinition : Function2<Scope, DefinitionParameters, UserAuthManager> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): UserAuthManager {
        return UserAuthManager(
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
