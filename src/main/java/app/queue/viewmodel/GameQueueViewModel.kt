/*
 * Holds observable state for a game-queue screen: flags for queuing, whether quitting is allowed,
 * loading and dialog visibility, the queue and start tokens, and command fields that a
 * data-binding layer can invoke.
 */
package app.queue.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam

class GameQueueViewModel {
    val queuing: ObservableBoolean = ObservableBoolean(false)
    val canQuit: ObservableBoolean = ObservableBoolean(false)
    val queueToken: ObservableField<String> = ObservableField()
    val queueResult: ObservableField<DelegateCommandWithParam<String>> = ObservableField()
    val queueInfo: ObservableField<DelegateCommand> = ObservableField()
    val loading: ObservableBoolean = ObservableBoolean(false)
    val startToken: ObservableField<String> = ObservableField()
    val showDialog: ObservableBoolean = ObservableBoolean(false)
}
