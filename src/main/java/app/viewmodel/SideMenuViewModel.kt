package app.viewmodel

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.game.ui.model.GameSceneItem
import app.game.ui.model.MenuSolutionItem
import com.tencent.start.BR
import com.tencent.start.R
import com.tencent.start.di.InstanceCollection
import me.tatarka.bindingcollectionadapter2.ItemBinding
import me.tatarka.bindingcollectionadapter2.OnItemBind
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam

/**
 * What the play page (activity_play) shows over the game and in its side menu: the launching
 * cover and its hint, the menu ball, the scene switcher, the network status and the bottom tips.
 */
class SideMenuViewModel(instance: InstanceCollection) : BaseViewModel(instance) {
    /** The game is still starting: the cover with its hint shows until the first frame. */
    val gameLaunching = ObservableBoolean(true)
    val gameHint = ObservableField<String>("")
    val animEnabled = ObservableBoolean(true)

    /** The menu ball and scene switcher, once the game is on screen. */
    val menuVisible = ObservableBoolean(false)
    val sceneVisible = ObservableBoolean(false)
    val sceneItems = ObservableArrayList<GameSceneItem>()
    val sceneItemBinding: ItemBinding<GameSceneItem> = ItemBinding.of(BR.item, R.layout.s_scene_item)

    /** The network status view, shown while the connection is poor. */
    val netStatus = ObservableBoolean(false)
    val guideVisible = ObservableBoolean(false)
    val launchState = ObservableField<DelegateCommand>()

    val internalGameTitle = ObservableField<String>("")
    val internalText = ObservableField<String>("")
    val subtitle = ObservableField<String>("")
    val message = ObservableField<String>("")
    val showBottomTip = ObservableBoolean(false)

    /** The first frame is on screen: the cover goes and the menu ball shows. */
    fun onGameShown() {
        gameLaunching.set(false)
        menuVisible.set(true)
    }

    /** Page shown in the side menu: 1 normal, 2 operation, 3 keyboard, 4 hang; a tab click picks it. */
    val sideMenuState = ObservableInt(1)
    val tabClickCommand = ObservableField(DelegateCommandWithParam<Int> { sideMenuState.set(it) })
    val tabLongClickCommand = ObservableField<DelegateCommandWithParam<Int>>()
    val menuCommand = ObservableField<DelegateCommand>()

    /** Picture scale: 1 fit, 2 crop, 4 fill, 8 original; scaleTypeMask holds the types offered. */
    val scaleType = ObservableInt(1)
    val scaleTypeMask = ObservableInt(15)
    val scaleTypeCommand = ObservableField(DelegateCommandWithParam<Int> { scaleType.set(it) })

    /** Two-way switches of the menu (shortcut keys, network delay) and two-choice options (fps 1/2, quality 1 auto / 0 HD). */
    val shortcutEnabled = ObservableBoolean(false)
    val shortcutCommand = ObservableField(DelegateCommandWithParam<Boolean> { shortcutEnabled.set(it) })
    val netDelayShown = ObservableBoolean(false)
    val netDelayCommand = ObservableField(DelegateCommandWithParam<Boolean> { netDelayShown.set(it) })
    val fpsIndex = ObservableInt(1)
    val fpsCommand = ObservableField(DelegateCommandWithParam<Int> { fpsIndex.set(it) })
    val qualityIndex = ObservableInt(0)
    val qualityCommand = ObservableField(DelegateCommandWithParam<Int> { qualityIndex.set(it) })

    /** Operation page: its solution lists (item_menu_solution rows), the three-way mode (2, 1, 0;
     *  1 is offered only while operationModeLocked is false), the label's command and an on/off switch. */
    val operationTitleVisible = ObservableBoolean(true)
    val solutionItems = ObservableArrayList<MenuSolutionItem>()
    val solutionActions = ObservableArrayList<MenuSolutionItem>()
    val solutionItemBind = OnItemBind<MenuSolutionItem> { itemBinding, _, _ -> itemBinding.set(BR.item, R.layout.item_menu_solution) }
    val operationMode = ObservableInt(0)
    val operationModeLocked = ObservableBoolean(false)
    val operationModeCommand = ObservableField(DelegateCommandWithParam<Int> { operationMode.set(it) })
    val operationLabelCommand = ObservableField<DelegateCommand>()
    val operationSwitchOn = ObservableBoolean(false)
    val operationSwitchCommand = ObservableField(DelegateCommandWithParam<Boolean> { operationSwitchOn.set(it) })
}
