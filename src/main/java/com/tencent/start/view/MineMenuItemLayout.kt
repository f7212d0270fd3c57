/*
 * Inflates one row of the "mine" page menu and fills its icon, title, description and divider from
 * a MenuItem. bindData copies the item's click and long-click commands into fields that the view's
 * own listeners run later, so each bind replaces what a tap does. The description is shown only
 * while the user is logged in.
 */
package com.tencent.start.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.AppResource
import ui.binding.DelegateCommand
import app.game.ui.model.MenuItem
import app.util.Logger2
import com.tencent.start.manager.UserAuthManager
import org.koin.core.KoinComponent
import org.koin.core.inject

class MineMenuItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnLongClickListener,
    KoinComponent {

    private var iconView: ImageView
    private var titleView: TextView
    private var descView: TextView
    private var bottomView: View
    /**
     * Resolved from Koin once, at the first bind.
     */
    private val userAuthManager: UserAuthManager by inject()

    private var clickCommand: DelegateCommand? = null
    private var longClickCommand: DelegateCommand? = null

    init {
        // Inflates into this layout, so the row's child views become direct children here.
        LayoutInflater.from(context).inflate(AppResource.LayoutIds.mine_page_item, this)

        // The !! makes construction fail if the inflated layout lacks any of these ids.
        iconView = findViewById(AppResource.ViewIds.menu_item_ic)!!
        titleView = findViewById(AppResource.ViewIds.menu_item_name)!!
        descView = findViewById(AppResource.ViewIds.menu_item_desc)!!
        bottomView = findViewById(AppResource.ViewIds.menu_item_bottom_line)!!

        setOnClickListener(this)
        setOnLongClickListener(this)
    }

    /**
     * Safe to call again for reuse: every field set here is overwritten, including commands set to
     * null.
     */
    fun bindData(menuItem: MenuItem) {
        iconView.setImageResource(menuItem.iconId)
        titleView.setText(menuItem.textId)

        descView.apply {
            if (userAuthManager.isLogin()) {
                // A failure while setting the text is logged and swallowed, and the description is
                // still made visible.
                runCatching { descView.text = menuItem.descContent }
                    .onFailure { Logger2.e(it, "MineMenuItemLayout bindDataException: ${menuItem.descContent}") }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        bottomView.visibility = if (menuItem.dividerShow) View.VISIBLE else View.GONE
        clickCommand = menuItem.clickCommand
        longClickCommand = menuItem.longClickCommand
    }

    override fun onClick(v: View?) {
        clickCommand?.run()
    }

    override fun onLongClick(v: View?): Boolean {
        // With no long-click command the press is left unconsumed by returning false.
        val command = longClickCommand ?: return false
        command.run()
        // Reports the long press as consumed whenever a command ran.
        return true
    }
}
