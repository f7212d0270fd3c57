package com.tencent.start.di

import app.cloud.client.base.api.login.LoginAPI
import app.login.qq.QqLoginProvider
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object QqLoginProviderDefinition : Function2<Scope, DefinitionParameters, LoginAPI> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : LoginAPI{
        // Bound as LoginAPI, so consumers asking for LoginAPI get a QqLoginProvider with a fixed
        // first argument.
        return QqLoginProvider("YOUR_QQ_APP_ID",scope.get() )
    }
}
