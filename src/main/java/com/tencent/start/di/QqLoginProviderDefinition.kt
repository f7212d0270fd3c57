package com.tencent.start.di

import app.qq.QqComponent
import app.login.qq.QqLoginProvider
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object QqLoginProviderDefinition : Function2<Scope, DefinitionParameters, QqComponent> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : QqComponent{
        // Bound as QqComponent, so consumers asking for QqComponent get a QqLoginProvider with a fixed
        // first argument.
        return QqLoginProvider("YOUR_QQ_APP_ID",scope.get() )
    }
}
