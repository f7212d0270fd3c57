/*
 * Describes one VM: identity and location strings are fixed, while VM status and disk expansion
 * status stay mutable.
 */
package app.user.data

data class VmItemInfo(
    val gameId : String = "",
    val vmType : String ="",
    val vmId : String = "",
    val vmName : String = "",
    val zone : String = "",
    val cgsIp : String = "",
    var vmStatus : String = "closed",//默认关闭：closed
    var diskExpandStatus : String = "",
)
