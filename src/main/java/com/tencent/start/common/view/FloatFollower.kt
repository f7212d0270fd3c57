package com.tencent.start.common.view

/**
 * A view that keeps beside the movable floating view of its parent (MovableFloatingLayout).
 */
interface FloatFollower {
    /**
     * The floating view moved: [constraints] are its bounds (left, top, right, bottom) in the
     * parent, [offsetX]/[offsetY] the follower's gap to it; with [mirror] the follower goes to
     * the other side, mirrored about [mirrorAxis] (the floating view's centre).
     */
    fun followAction(mirror: Boolean, mirrorAxis: Float, offsetX: Float, offsetY: Float, constraints: FloatArray)

    /** The horizontal range (left, right) of the parent the follower has to stay within. */
    fun updateConstraints(constraints: IntArray)
}
