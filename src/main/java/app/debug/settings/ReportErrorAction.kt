package app.debug.settings

object ReportErrorAction {
    // Sends a manually triggered test error report
    fun perform() {
        // All arguments are fixed, so every call sends an identical report.
        DebugSettings.getGameApi().reportError(8, 70001, 0, "report error initiative")
    }
}
