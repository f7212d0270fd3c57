/*
 * Backs one settings row with observable state: enabled flag, status, count, secondary text and
 * position, which the row's layout binds to and reacts to when changed.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.tencent.start.di.InstanceCollection

class SettingsItemViewModel(
    val instance: InstanceCollection
) : StartViewModel(instance) {
    val enabled = ObservableBoolean(false)
    val status = ObservableInt()
    val count = ObservableInt()
    val text2 = ObservableField<String>()
    val position = ObservableInt()
}
