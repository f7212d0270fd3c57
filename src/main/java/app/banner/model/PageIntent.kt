/*
 * Describes one page as immutable text, image and button values plus two commands that receive the
 * page itself.
 */
package app.banner.model

import ui.binding.DelegateCommandWithParam

data class PageIntent(
    val id: String,
    val image: String,
    val imageBg: String,
    val mainText: String,
    val subText: String,
    val btnContent: String,
    val btnVisible: Boolean,
    val clickGameCmd: DelegateCommandWithParam<PageIntent>,
    val btnClickGameCmd: DelegateCommandWithParam<PageIntent>
) {
    /**
     * Prints every constructor field, under the label ViewPageIntentV2 rather than the class name.
     */
    override fun toString(): String {
        return "ViewPageIntentV2(id=$id, image=$image, imageBg=$imageBg, mainText=$mainText, subText=$subText" +
            ", btnContent=$btnContent, btnVisible=$btnVisible, clickGameCmd=$clickGameCmd, btnClickGameCmd=$btnClickGameCmd)"
    }
}
