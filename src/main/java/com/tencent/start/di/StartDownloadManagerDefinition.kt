package com.tencent.start.di

import app.common.download.StartDownloadManager
import com.tencent.start.base.data.UserRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StartDownloadManagerDefinition : Function2<Scope, DefinitionParameters, StartDownloadManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): StartDownloadManager {
        // Argument order matters: the scope.androidContext() result comes first, then UserRepository, which must
        // be registered in the scope.
        return StartDownloadManager(scope.androidContext(), scope.get<UserRepository>())
    }
}
