package app.game.ui.model

/**
 * app权益
 * @param qualityValue：权益值
 * @param productId：商品id
 * @param endTime：权益结束时间
 * @param expiredTime: 权益到期时间
 *
 */
data class InterestQuality(
    val qualityValue:Int,
    val endTime:Long = 0,
    val productId:String,
    val expiredTime:Long =0
)
