/*
 * Display modes with integer values: NORMAL is 0, ENLARGE is 1.
 */
package app.user.data

enum class DisplayMode(val value: Int) {
    NORMAL(0),
    ENLARGE(1),
}
