/*
 * A view model whose only addition is exposing its InstanceCollection publicly.
 */
package app.viewmodel

import com.tencent.start.di.InstanceCollection

class InstanceViewModel(instance: InstanceCollection): BaseViewModel(instance) {

    val instances = instance

}
