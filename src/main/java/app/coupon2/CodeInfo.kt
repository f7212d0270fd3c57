/*
 * Holds one coupon code with its time fields and status, which uses CouponState values 1 for
 * unused and 2 for used, and toString prints the field names in snake_case.
 */
package app.coupon2

data class CodeInfo(
    /**
     * 代金券码志
     */
    var codeId: String = "",
    /**
     * 生效时间
     */
    var beginTime: Long = 0L,
    /**
     * 到期时间
     */
    var endTime: Long = 0L,
    /**
     * 创建时间
     */
    var presentTime: Long = 0L,
    /**
     * 发放时间
     */
    var payTime: Long = 0L,
    /**
     * 状态 1未使用 2已使用
     */
    var status: Int = 0
){
    override fun toString(): String {
        return "CodeInfo(code_id=$codeId, begin_time=$beginTime, end_time=$endTime, present_time=$presentTime, pay_time=$payTime, status=$status)"
    }
}
