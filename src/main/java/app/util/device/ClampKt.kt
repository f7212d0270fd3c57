/*
 * Clamps any Comparable into [min, max]; 15 with 0..10 gives 10.
 */
package app.util.device

/**
 * 当前值在一定范围内返回
 */
fun <T : Comparable<T>> T.constraint(min: T, max: T): T {
    return when {
        this < min -> min
        this > max -> max
        else -> this
    }
}
