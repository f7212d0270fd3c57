package com.tencent.start.di

import com.tencent.start.common.download.StartDownloadManager
import app.account.LoginSession
import l.e.a.d.b.b
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StartDownloadManagerDefinition : Function2<Scope, DefinitionParameters, StartDownloadManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): StartDownloadManager {
        // Argument order matters: the b.b(scope) result comes first, then LoginSession, which must
        // be registered in the scope.
        return StartDownloadManager(b.b(scope), scope.get<LoginSession>())
    }
}
