/*
 * Holds the component name, the request action strings, and the Int codes for share types and for
 * the QQ or Qzone target.
 */
package app.qq

object QqConstants {
    const val COMPONENT_NAME = "ComponentQQ"
    const val ACTION_LOGIN: String = "REQUEST_LOGIN"
    const val ACTION_QQ_SHARE: String = "REQUEST_QQ_SHARE"
    const val ACTION_QZONE_SHARE: String = "REQUEST_QZONE_SHARE"

    const val SHARE_TYPE_TEXT: Int = 1
    const val SHARE_TYPE_IMAGE: Int = 2
    const val SHARE_TYPE_APP: Int = 3

    const val TARGET_QQ: Int = 1
    const val TARGET_QZONE: Int = 2
}
