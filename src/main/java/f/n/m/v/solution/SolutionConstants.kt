/*
 * Compile-time string constants grouped in one object: a solution name, two prefixes ending in
 * "_v", and three tag keys.
 */
package f.n.m.v.solution

object SolutionConstants {
    const val TITAN_SOLUTION_NAME = "TiTanSolution"

    const val SOLUTION_CONFIG_PREFIX = "solution_config_v"
    const val SOLUTION_MAPPING_PREFIX = "solution_mapping_v"

    const val FIRST_USE_PC_TAG = "first_use_pc_tag"
    const val NEW_SOLUTION_TAG = "new_solution_tag"
    const val RECENT_HIT_SOLUTION_INFOS = "recent_hit_solution_infos"
}
