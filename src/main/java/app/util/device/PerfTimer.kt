/*
 * Times a block with System.nanoTime and returns the elapsed milliseconds as a Double; 2,500,000
 * ns gives 2.5.
 */
package app.util.device

inline fun measureMillis(code: () -> Unit): Double {
    val from = System.nanoTime()
    code.invoke()
    val to = System.nanoTime()
    return (to - from) / 1000000.0
}

/** measureMillis under the names its callers use. */
object PerfTimer {
    inline fun measure(code: () -> Unit): Double = measureMillis(code)

    inline fun time(code: () -> Unit): Double = measureMillis(code)
}
