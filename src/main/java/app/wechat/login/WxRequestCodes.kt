/*
 * String request codes for login, share and gallery share.
 */
package app.wechat.login

object WxRequestCodes {
    const val REQUEST_LOGIN = "REQUEST_LOGIN"
    const val REQUEST_WX_SHARE = "REQUEST_WX_SHARE"
    const val REQUEST_GALLERY_SHARE = "REQUEST_GALLERY_SHARE"
}
