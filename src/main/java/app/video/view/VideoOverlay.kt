/*
 * Contract for a cover image over video: creating it in a parent, toggling and hiding it.
 */
package app.video.view

import android.view.ViewGroup
import android.widget.ImageView

interface VideoOverlay {
    fun createCover(parent: ViewGroup): ImageView

    fun setCoverVisible(show: Boolean)

    fun hideCover()
}
