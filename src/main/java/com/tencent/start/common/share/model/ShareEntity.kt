/*
 * A shared link that can be put in a Parcel and turned into clipboard text. Its four strings are
 * written in a fixed order, and the Creator reads them back in that order through the same factory
 * that build uses.
 */
package com.tencent.start.common.share.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What is shared: a link (targetUrl) with its title, summary and thumbnail.
 */
class ShareEntity(
    val title: String,
    val summary: String,
    val thumbImageUrl: String,
    val targetUrl: String
) : Parcelable {

    /** 复制链接: the title and the link, one a line. */
    fun getClipboardText(): String = "$title\n$targetUrl"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match the reads in createFromParcel: title, summary, thumbImageUrl,
        // targetUrl.
        dest.writeString(title)
        dest.writeString(summary)
        dest.writeString(thumbImageUrl)
        dest.writeString(targetUrl)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "ShareEntity(title=$title, summary=$summary, thumbImageUrl=$thumbImageUrl, targetUrl=$targetUrl)"

    class Creator : Parcelable.Creator<ShareEntity> {
        fun create(title: String, summary: String, thumbImageUrl: String, targetUrl: String) =
            ShareEntity(title, summary, thumbImageUrl, targetUrl)

        /**
         * Arguments are evaluated left to right, so the reads line up with the writes. A null
         * string read from the parcel becomes empty.
         */
        override fun createFromParcel(source: Parcel): ShareEntity = create(
            source.readString() ?: "", source.readString() ?: "",
            source.readString() ?: "", source.readString() ?: ""
        )

        override fun newArray(size: Int): Array<ShareEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()

        fun build(title: String, summary: String, thumbImageUrl: String, targetUrl: String) =
            CREATOR.create(title, summary, thumbImageUrl, targetUrl)
    }
}
