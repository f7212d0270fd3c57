/*
 * Pairs a validity flag with optional string data, defaulting to invalid and null.
 */
package app.user.data

data class ValidDataWrapper(
    val isValid: Boolean = false,
    val data: String? = null
)
