package app.banner.model

/**
 * 底部横幅: one banner of the home page's bottom scene as the popup-window answer gives it.
 */
data class BottomBannerItem(val bannerImgUrl: String) {
    var bannerTarget: String = ""
    var bannerTitle: String = ""
    var bannerType: Int = 0
    var bannerClickCmd: String = ""
    var clickDelay: Long = 0
    var confirmTicket: String = ""
}
