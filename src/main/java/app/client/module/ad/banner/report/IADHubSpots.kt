package app.client.module.ad.banner.report

import com.tencent.start.base.api.report.BeaconAPI
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Reports that an ad slot showed an item: where it sits (section and card type, with their
 * indexes) and which item (title and id).
 */
object IADHubSpots : KoinComponent {
    const val EVENT_AD_EXPOSE = "ad_expose"

    fun report(section: String, cardType: String, title: String?, id: String, sectionIndex: Int, typeIndex: Int) {
        get<BeaconAPI>().report(
            EVENT_AD_EXPOSE,
            mapOf(
                "section" to section,
                "card_type" to cardType,
                "title" to (title ?: ""),
                "id" to id,
                "section_index" to sectionIndex.toString(),
                "type_index" to typeIndex.toString()
            )
        )
    }
}
