/*
 * Holds the single route string used to reach the push component.
 */
package app.push.event

/** 推送path */
object PushPath {
    const val path = "/component/push"
}
