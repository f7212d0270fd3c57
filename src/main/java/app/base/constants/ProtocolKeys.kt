/*
 * Names the key that records whether the user agreement has been accepted.
 */
package app.base.constants

object ProtocolKeys {

    /**
     * 用户协议是否确认
     */
    const val acceptProtocol = "accept_protocol"
}
