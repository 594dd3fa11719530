/*
 * Gives subclasses a Main-dispatcher scope whose coroutines all stop when job is cancelled.
 */
package app.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class CoroutineHolder {

    var job = Job()
    var scope = CoroutineScope(job + Dispatchers.Main)
}
