/*
 * Integer mode values: 0 is the default and 1 the alternate.
 */
package app.state.game

object StateFlags {
    const val MODE_DEFAULT = 0
    const val MODE_ALTERNATE = 1
}
