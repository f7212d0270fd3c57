/*
 * Immutable record of one quick-launch file entry; every one of its ten fields is required, with
 * no defaults.
 */
package app.game.ui.model

data class QuickLaunchFileItem(
    val path : String,
    val lnkName :String,
    val appName : String,
    val fileCreateTime : Long,
    val isLnkFile : Boolean,
    val iconPath : String,
    val isAddByTitanMenu : Boolean,
    val fileKey :String,
    val iconPathTimestamp:String,
    val iconPathSign : String
)
