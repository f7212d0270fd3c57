package com.tencent.start.di

import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.local.StorageAPI
import app.codes.map.UserInterestsManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserInterestsManagerDefinition : Function2<Scope, DefinitionParameters, UserInterestsManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): UserInterestsManager {
        // Both StartAPI and StorageAPI must be resolvable from the scope, or Koin throws
        // before construction.
        return UserInterestsManager(scope.get<StartAPI>(), scope.get<StorageAPI>())
    }
}
