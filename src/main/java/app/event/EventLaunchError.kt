/*
 * Bundles an exit reason, a title, a message and two button values; closeVM defaults to true.
 */
package app.event

import app.viewmodel.SolutionExitReason

data class EventLaunchError(
    val reason: SolutionExitReason,
    val title: Int,
    val message: String,
    val btnRes: Int,
    val subBtnRes: Int,
    val closeVM: Boolean = true
)
