/*
 * Holds observable state for a top banner, plus two plain counters that do not notify bindings.
 */
package app.banner.model

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField

/**
 * showItems is nullable yet starts as an empty list; the alpha starts at 1.0f.
 */
data class TopBannerData(

    var itemCount: ObservableField<Int> = ObservableField(),

    var showItems: ObservableArrayList<Any>? = ObservableArrayList(),

    var selectItemBgAlpha: ObservableField<Float> = ObservableField(1.0f),

    var selectItemBg: ObservableField<String> = ObservableField(),

    var gdtImgCount: Int = 0,

    var gdtVideoCount: Int = 0
) {

    /**
     * Prints all six fields, labelled ViewItemTopBannerData.
     */
    override fun toString(): String {
        return "ViewItemTopBannerData(itemCount=${itemCount}, showItems=$showItems, selectItemBgAlpha=$selectItemBgAlpha" +
            ", selectItemBg=$selectItemBg, gdtImgCount=$gdtImgCount, gdtVideoCount=$gdtVideoCount)"
    }
}
