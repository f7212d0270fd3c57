/*
 * Integer-coded auth states: INVALID is -1, the rest run 0 to 2.
 */
package app.user.data

enum class AuthState(val code: Int) {
    INVALID(-1),
    NORMAL(0),
    FREEZE(1),
    TEMP(2)
}
