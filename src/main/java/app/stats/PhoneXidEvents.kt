/*
 * Names one event whose string value matches its constant name exactly.
 */
package app.stats

object PhoneXidEvents {
    const val EVENT_PHONE_XID_INFO: String = "EVENT_PHONE_XID_INFO"
}
