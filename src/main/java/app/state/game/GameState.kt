/*
 * Holds the game-state strings and checks which group a state belongs to.
 */
package app.state.game

object GameState {
    const val PRELAUNCH = "prelaunch"
    const val LAUNCH = "launch"
    const val READY = "ready"
    const val RUNNING = "running"
    const val CLOSING = "closing"
    const val CLOSED = "closed"
    const val RESETING = "reseting"
    private const val EXPAND_DISK = "expand-disk"
    const val EMPTY = ""

    private const val RUNNING_UPPER = "RUNNING"

    /**
     * Works as a denylist: null, EMPTY and any unknown string all count as active.
     */
    fun isActiveState(state: String?): Boolean = !(state == CLOSING ||
            state == CLOSED ||
            state == RESETING ||
            state == EXPAND_DISK)

    /**
     * Compares against uppercase text, so the lowercase RUNNING constant returns false.
     */
    fun isRunningText(state: String?): Boolean = state == RUNNING_UPPER

    fun isStartedState(state: String?): Boolean = (state == LAUNCH ||
            state == READY ||
            state == RUNNING)
}
