package app.coupon2

/**
 * Values 1 and 2 match CodeInfo.status; 3 is not among its listed states.
 */
object CouponState{
    //未使用
    const val STATE_1 = 1
    //已使用
    const val STATE_2 = 2
    //已过期
    const val STATE_3 = 3
}
