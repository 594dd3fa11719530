/*
 * Ignores every Resource it receives; observing with it only keeps a LiveData active.
 */
package app.room.settings

import androidx.lifecycle.Observer
import app.model.Resource

object ResourceObserver : Observer<Resource<*>> {
    override fun onChanged(r: Resource<*>?) {
    }
}
