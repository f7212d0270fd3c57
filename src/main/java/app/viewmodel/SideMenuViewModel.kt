package app.viewmodel

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.game.ui.model.GameSceneItem
import com.tencent.start.BR
import com.tencent.start.R
import com.tencent.start.di.InstanceCollection
import me.tatarka.bindingcollectionadapter2.ItemBinding
import ui.binding.DelegateCommand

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
}
