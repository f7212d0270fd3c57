package app.coupon2

/**
 * One coupon batch. A null code_infos means no codes were set, which differs from an empty list.
 */
data class CouponData(
    /**
     * 活动id
     */
    var batch_id: String = "",
    /**
     * 代金券活动名称
     */
    var name: String = "",
    var least_price: Long = 0L,
    var amt: Long = 0L,
    var code_infos: List<CodeInfo>? = null,
    var type: Int = 0
){
    override fun toString(): String {
        return "CouponData(batch_id=$batch_id, name=$name, least_price=$least_price, amt=$amt, code_infos=$code_infos, type=$type)"
    }
}
