/*
 * Carries one sceneId Int, which is 0 when the caller does not supply it.
 */
package app.event

data class EventStartPlatformSceneChanged(val sceneId: Int = 0)
