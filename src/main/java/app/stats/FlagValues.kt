/*
 * Holds two Int flag values, ON as 1 and OFF as 2, neither of them 0.
 */
package app.stats

object FlagValues {
    const val ON = 1
    const val OFF = 2
}
