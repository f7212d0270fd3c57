/*
 * Carries immutable launch settings, built through a nested fluent builder whose setters each
 * return the builder, so calls chain in any order before build(); anything never set stays an
 * empty string or zero.
 */
package app.exit

class LaunchOption(
    val gameId: String,
    val vmId: String,
    val quickLaunchFileName: String,
    val quickLaunchDisplayName: String,
    val funcStep: Int
) {

    class Builder {
        private var gameId: String = ""
        private var vmId: String = ""
        private var quickLaunchFileName: String = ""
        private var quickLaunchDisplayName: String = ""
        private var funcStep: Int = 0

        /**
         * The two ids can only be set together; calling this again overwrites both.
         */
        fun setGameIdAndVmId(gameId: String, vmId: String) = apply {
            this.gameId = gameId
            this.vmId = vmId
        }

        fun setQuickLaunchFileName(quickLaunchFileName: String) = apply {
            this.quickLaunchFileName = quickLaunchFileName
        }

        fun setQuickLaunchDisplayName(quickLaunchDisplayName: String) = apply {
            this.quickLaunchDisplayName = quickLaunchDisplayName
        }

        fun setFuncStep(funcStep: Int) = apply {
            this.funcStep = funcStep
        }

        fun build() = LaunchOption(gameId, vmId, quickLaunchFileName, quickLaunchDisplayName, funcStep)
    }
}
