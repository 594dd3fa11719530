/*
 * An observer that discards every Resource it receives; its star type lets one shared instance
 * serve any payload type.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.model.Resource

object NoOpObserver : Observer<Resource<*>> {
    override fun onChanged(value: Resource<*>) {
    }
}
