package com.tencent.start.di

import com.cloud.start.base.api.login.LoginAPI
import com.cloud.start.login.QqLoginImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginAPIDefinition : Function2<Scope, DefinitionParameters, LoginAPI> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): LoginAPI {
        // The app ID is fixed at construction; changing it requires editing this literal.
        return QqLoginImpl("YOUR_APP_ID")
    }

}
