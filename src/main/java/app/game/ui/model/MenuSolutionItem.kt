/*
 * Describes one selectable solution entry whose selection, append and recent-use flags are
 * observable, so bound views can react when they change.
 */
package app.game.ui.model

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import ui.binding.DelegateCommandWithParam

/**
 * Each command is held in an observable field and takes a nullable Int; exeName defaults to empty
 * and isRecentUse to false.
 */
data class MenuSolutionItem(
        val solutionId: Int,
        val solutionName: String,
        val selected: ObservableBoolean,
        val isAppendEntry: ObservableBoolean,
        val chooseCommand: ObservableField<DelegateCommandWithParam<Int?>>?,
        val editClickCommand: ObservableField<DelegateCommandWithParam<Int?>>,
        val longClickCommand: ObservableField<DelegateCommandWithParam<Int?>>? = null,
        val exeName: String = "",
        var isRecentUse: ObservableBoolean = ObservableBoolean(false)

)
