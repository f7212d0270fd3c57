/*
 * Binding adapters that play, stop and set up animations on image views, and flip constraint
 * layouts around the Y axis. The image adapters check whether the view is a StartAnimView and use
 * its own play and stop calls. Otherwise they drive an AnimationDrawable held as the image
 * drawable, and do nothing for any other drawable. setAnimFile loads or clears the animation
 * before it applies the play state. setRotate chains two 200 ms rotations between a layout and a
 * sibling.
 */
package app.binding

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.tencent.start.common.view.StartAnimView
import com.orhanobut.logger.Logger
object StartAnimBindingAdapter {
    @BindingAdapter("animState")
    @JvmStatic
    fun setAnimState(view: ImageView, state: Boolean) {
        // True plays and false stops; a null or non-animated drawable in the fallback branch is
        // ignored.
        if (view is StartAnimView) {
            if (state) {
                view.playAnim()
            } else {
                view.stopAnim()
            }
        } else {
            var anim = view.drawable
            if (anim is AnimationDrawable) {
                if (state) {
                    anim.start()
                } else {
                    anim.stop()
                }
            }
        }
    }

    @BindingAdapter("closeAnim")
    @JvmStatic
    fun setCloseAnim(view: ImageView, state: Boolean) {
        // Only true does anything here: it stops an animation that is currently running, while
        // false leaves it as it is.
        if (view is StartAnimView) {
            if (state) {
                (view as StartAnimView).let {
                    if (it.isAnimRunning()) {
                        it.stopAnim()
                    }
                }
            }
        } else {
            var anim = view.drawable
            if (anim is AnimationDrawable) {
                if (state) {
                    anim.let {
                        if (it.isRunning) {
                            it.stop()
                        }
                    }
                }
            }
        }
    }

    /**
     * With requireAll = false, a missing attribute arrives as null.
     */
    @BindingAdapter(value = ["animFile", "animCurState"], requireAll = false)
    @JvmStatic
    fun setAnimFile(view: StartAnimView, animFile: String?, animCurState: Boolean?) {
        Logger.d("StartAnimViewBindingAdapter, closeAnim animFile is $animFile")
        // Nothing happens while animFile is null, so animCurState on its own has no effect; an
        // empty name calls clearAnimation instead of loading a file.
        animFile?.let {
            if (animFile.isEmpty()) {
                view.clearAnimation()
            } else {
                view.setAnimation(it)
            }
            // The view is made visible before playing and hidden only after stopping, so it is
            // never shown in a stopped state by this path.
            animCurState?.let {
                if (it) {
                    view.visibility = View.VISIBLE
                    view.playAnim()
                } else {
                    view.stopAnim()
                    view.visibility = View.GONE
                }
            }
        }
    }

    @BindingAdapter("startAnim")
    @JvmStatic
    fun setStartAnim(view: StartAnimView, startAnim: Boolean?) {
        Logger.d("StartAnimViewBindingAdapter, startAnim is $startAnim")
        // Null or false does nothing; this adapter never stops the animation.
        startAnim?.let {
            if (it) {
                view.playAnim()
            }
        }
    }

    // Flips this view and the relative view around the Y axis one after the other
    @BindingAdapter(value = ["needRotate", "forward", "relativeViewId"], requireAll = false)
    @JvmStatic
    fun setRotate(
        view: ConstraintLayout,
        needRotate: Boolean?,
        forward: Boolean?,
        relativeViewId: Int
    ) {

        Logger.d(
            "StartAnimViewBindingAdapter, rotateTargetView is $view, "
                    + "needRotate is $needRotate,forward is $forward,relativeViewId is $relativeViewId"
        )
        // A null needRotate still proceeds; only an explicit false or a missing forward skips the
        // flip.
        if (needRotate == false || forward == null) {
            return
        }

        // Forward: this view turns 0→90, then the relative view turns -90→0. Backward: the
        // relative view turns 0→-90, then this view turns 90→0. Each layout is edge-on at 90° at
        // the handoff.
        val curRotationY = if (forward) 0F else 90F
        val anim1 = ObjectAnimator.ofFloat(view, "rotationY", curRotationY, 90 - curRotationY)
        anim1.duration = 200L

        // The relative view is looked up among this view's parent's children; the unchecked cast
        // throws if the parent is null or not a ViewGroup.
        val relativeView = (view.parent as ViewGroup).findViewById<ConstraintLayout>(relativeViewId)
        Logger.d("StartAnimViewBindingAdapter,relativeView is $relativeView")

        val anim2 = ObjectAnimator.ofFloat(
            relativeView, "rotationY",
            if (forward) -90F else 0F, if (forward) 0F else -90F
        )
        anim2.duration = 200L

        val animSet = AnimatorSet()
        if (forward) {
            anim1.interpolator = DecelerateInterpolator()
            anim2.interpolator = AccelerateInterpolator()
            animSet.playSequentially(anim1, anim2)
        } else {
            anim2.interpolator = AccelerateInterpolator()
            anim1.interpolator = DecelerateInterpolator()
            animSet.playSequentially(anim2, anim1)
        }

        // Setting the set's duration applies 200 ms to every child animation, so the sequential
        // flip lasts 400 ms in total.
        animSet.duration = 200L
        animSet.start()
    }
}
