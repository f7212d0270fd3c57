/*
 * Solution descriptor with fixed identity fields; the recent-use flag and productName stay
 * writable.
 */
package app.user.data

data class SolutionInfo(
    val id: Int,
    val name: String,
    val isBuildIn: Boolean,
    val ancestorId: Int,
    val isOfficialSolution: Boolean,
    var isRecentUse: Boolean = false,
    var productName: String = ""
)
