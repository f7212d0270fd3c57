package app.coupon2

/**
 * One issued code. Defaults are an empty string and zeros, so an unset time reads as 0, not null.
 */
data class CodeInfo(
    /**
     * 代金券码志
     */
    var code_id: String = "",
    /**
     * 生效时间
     */
    var begin_time: Long = 0L,
    /**
     * 到期时间
     */
    var end_time: Long = 0L,
    /**
     * 创建时间
     */
    var present_time: Long = 0L,
    /**
     * 发放时间
     */
    var pay_time: Long = 0L,
    /**
     * 状态 1未使用 2已使用
     */
    var status: Int = 0
){
    override fun toString(): String {
        return "CodeInfo(code_id=$code_id, begin_time=$begin_time, end_time=$end_time, present_time=$present_time, pay_time=$pay_time, status=$status)"
    }
}
