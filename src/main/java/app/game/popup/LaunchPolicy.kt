/*
 * Enum of four named launch policies, carrying no data or behavior itself.
 */
package app.game.popup

enum class LaunchPolicy {
    ABANDON,
    QUEUE,
    REPLACE,
    EXCLUSIVE
}
