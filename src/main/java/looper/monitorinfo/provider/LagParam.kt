package looper.monitorinfo.provider

/**
 * The main-thread message a lag was measured on: its target, callback and what, when it started
 * and how long it took. MonitorInfo copies it with its info and clears it on reuse.
 */
class LagParam {
    var msgTarget: String? = null
    var msgCallback: String? = null
    var msgWhat: Int = 0
    var startTime: Long = 0
    var costInMs: Long = 0

    fun copyFrom(other: LagParam) {
        msgTarget = other.msgTarget
        msgCallback = other.msgCallback
        msgWhat = other.msgWhat
        startTime = other.startTime
        costInMs = other.costInMs
    }

    fun reset() {
        msgTarget = null
        msgCallback = null
        msgWhat = 0
        startTime = 0
        costInMs = 0
    }

    override fun toString(): String {
        return "LagParam(msgTarget=$msgTarget, msgCallback=$msgCallback, msgWhat=$msgWhat, startTime=$startTime, costInMs=$costInMs)"
    }
}
