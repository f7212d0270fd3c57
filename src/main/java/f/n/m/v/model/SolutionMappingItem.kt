/*
 * Immutable record linking process and product names to a solution id and tip text.
 */
package f.n.m.v.model

data class SolutionMappingItem(
    val processName: String,
    val productName: String,
    val solutionId: Int,
    val tips: String,
)
