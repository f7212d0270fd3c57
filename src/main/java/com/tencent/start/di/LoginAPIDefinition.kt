/*
 * Answers requests for the QqComponent type with a QqLoginProvider, whose second argument is
 * resolved from the scope by the type its constructor declares.
 */
package com.tencent.start.di

import app.qq.QqComponent
import app.login.qq.QqLoginProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginAPIDefinition : Function2<Scope, DefinitionParameters, QqComponent> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): QqComponent {
        return QqLoginProvider("YOUR_APP_ID", scope.get())
    }

}
