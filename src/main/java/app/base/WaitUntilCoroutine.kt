package app.base

import kotlinx.coroutines.delay

/**
 * Polls [condition] every [period] ms; once it holds, waits [todoDelay] ms and runs [todo].
 * Gives up silently after [timeout] ms.
 */
suspend fun waitUntil(
    condition: () -> Boolean, 
    period : Long = 500,
    todoDelay : Long,
    todo: () -> Unit, timeout : Long = 5000
) {
    val start = System.currentTimeMillis()
    while (!condition()) { 
        delay(period)
        // Checked only after each delay, so the wait can overrun timeout by up to one period.
        if (System.currentTimeMillis() - start >= timeout) {
            return
        }
    }
    delay(todoDelay)
    todo()
}
