/*
 * Collects size numbers, color strings and view identifier strings for ad cards and their layouts
 * in one object, so callers read them without creating an instance.
 */
package f.n.m.h.a.adconfig

/**
 * Every member is a const val, so its value is inlined where it is used, and callers must be
 * recompiled after a change.
 */
object AdConfig {

    //<editor-fold desc="广告卡">
    const val operateHeight = 256f

    const val gameCardHeight = 296f

    const val groupCardHeight = 313f

    const val entryHeight = 44f

    const val verticalCardHeight = 149f

    const val tipsHeight = 62f

    const val recentCardHeight = 169f

    const val hotRankHeight = 199f

    const val smallCardWidth = 107f
    //</editor-fold>

    const val screenWidthDp = 343

    /**
     * Unlike the Float sizes, screenWidthDp and screenHeightDp are Int values.
     */
    const val screenHeightDp = 57

    const val colorDarkText = "#363843"

    const val colorBrownAccent = "#925D34"

    /**
     * This holds the same hex string as colorDarkText, but the two are separate, so changing one
     * leaves the other as it is.
     */
    const val colorDarkTextAlt = "#363843"

    /**
     * These are plain strings, not Android resource ids. Each equals its property name without the
     * Id suffix, except the advert image and video ids, which use snake case.
     */
    const val viewPagerId = "viewPager"

    const val viewRecentId = "viewRecent"

    const val viewCardId = "viewCard"

    const val viewHotRankId = "viewHotRank"

    const val topBannerImgId = "topBannerImg"

    const val advertImageId = "advert_image"

    const val advertVideoId = "advert_video"

    const val bigGameCardId = "bigGameCard"

    const val bigOperateCardId = "bigOperateCard"

    const val operateImgSmallId = "operateImgSmall"

    const val operateImgMiddleId = "operateImgMiddle"

    const val operateImgBigId = "operateImgBig"

    const val smallCardGameId = "smallCardGame"

    const val smallCardBannerId = "smallCardBanner"

    const val groupCardId = "groupCard"

    const val groupCardGameId = "groupCardGame"

    const val groupCardBannerId = "groupCardBanner"

    const val bottomEntryId = "bottomEntry"

    const val verticalCardId = "verticalCard"

    //<editor-fold desc="布局">
    const val cardMarginTop = 66f

    const val cardHeightLarge = 135f

    const val cardHeightXLarge = 194f

    const val cardHeightMedium = 167f

    const val cardHeightSmall = 143f

    const val widthLarge = 360f

    const val widthMedium = 307f

    const val widthFull = 351f

    const val bannerHeightLarge = 351f

    const val bannerHeightMedium = 191f

    /**
     * bannerHeightLarge, bannerHeightFull and widthFull all hold 351f.
     */
    const val bannerHeightFull = 351f

    //</editor-fold>

    //<editor-fold desc="布局内view">
    const val paddingLarge = 12f

    const val paddingMedium = 8f

    const val paddingSmall = 7f

    const val paddingTiny = 5f
    //</editor-fold>
}
