/*
 * Groups string constants that give activity class names as plain text.
 */
package app.push.event

object ActivityNames {
    const val mainActivity = "MainActivity"

    const val launchActivity = "LaunchActivity"

    const val playActivity = "PlayActivity"
}
