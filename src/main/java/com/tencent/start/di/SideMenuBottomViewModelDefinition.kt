/*
 * Koin definition that returns an InfoDialogViewModel, built from the InstanceCollection resolved
 * in the scope; the definition parameters are ignored.
 */
package com.tencent.start.di

import app.viewmodel.InfoDialogViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SideMenuBottomViewModelDefinition : Function2<Scope, DefinitionParameters, InfoDialogViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): InfoDialogViewModel {
        return InfoDialogViewModel(scope.get<InstanceCollection>())
    }
}
