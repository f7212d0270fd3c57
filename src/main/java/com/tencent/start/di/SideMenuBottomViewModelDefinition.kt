package com.tencent.start.di

import com.tencent.start.viewmodel.SideMenuBottomViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SideMenuBottomViewModelDefinition : Function2<Scope, DefinitionParameters, SideMenuBottomViewModel> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SideMenuBottomViewModel {
        // Needs InstanceCollection registered in the scope; caller parameters in parametersHolder
        // are ignored.
        return SideMenuBottomViewModel(scope.get<InstanceCollection>())
    }
}
