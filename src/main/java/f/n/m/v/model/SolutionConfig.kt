/*
 * Immutable description of a solution package. Every field has a default, so a no-argument
 * instance works, and mapping may be null.
 */
package f.n.m.v.model

data class SolutionConfig(
    val version: Int = 0,
    val url: String = "",
    val md5: String = "",
    val size: Long = 0,
    val fromNet: Boolean = true,
    val downloadType: Int = 0,
    val mappingVersion: Int = 0,
    val mapping: List<SolutionMappingItem>? = null
)
