package app.coupon2

/**
 * One coupon batch. A null codeInfos means no codes were set, which differs from an empty list.
 */
data class CouponData(
    /**
     * 活动id
     */
    var batchId: String = "",
    /**
     * 代金券活动名称
     */
    var name: String = "",
    var leastPrice: Long = 0L,
    var amount: Long = 0L,
    var codeInfos: List<CodeInfo>? = null,
    var type: Int = 0
){
    override fun toString(): String {
        return "CouponData(batch_id=$batchId, name=$name, least_price=$leastPrice, amt=$amount, code_infos=$codeInfos, type=$type)"
    }
}
