/*
 * Image view that draws itself as a circle: once it gets a positive width and no radius is set
 * yet, it takes half the width as the radius. Each draw then applies the base class's rounded path
 * before the normal image drawing.
 */
package app.toast

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.tencent.start.base.common.view.RoundCornerImage
import com.orhanobut.logger.Logger
class CircularImage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyleAttr: Int = 0
) : RoundCornerImage(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        val radius = viewRadius
        val radii = drawRadii
        // The custom path is drawn only once both the radii and a positive radius exist, so the
        // first frames before sizing draw unclipped.
        if (null != radii && radius > 0) {
            this.drawCustomPath(canvas, radius, radii)
        }
        super.onDraw(canvas)
    }

   override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs only while no radius is set, so a radius set earlier is kept. Example: w = 200
        // gives radius 100.
        if (w > 0 && viewRadius <= 0) {
            Logger.i("CircularImageView onSizeChanged w: $w")
            viewRadius = (w / 2f).toFloat()
            setRoundStyle(0x1111, true)
        }
    }

}
