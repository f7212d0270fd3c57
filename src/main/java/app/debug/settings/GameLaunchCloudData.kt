/*
 * Carries the four launch config strings; any not received stay empty.
 */
package app.debug.settings

data class GameLaunchCloudData(
    var gameGuideRes: String = "",
    var h265BlackList: String = "",
    var solutionConfig: String = "",
    var upgradeInfo: String = "",
)
