/*
 * Observes a Resource and, on success, runs a FollowClickAction built around this observer.
 */
package app.bind.adapter

import androidx.lifecycle.Observer
import app.model.Resource

class PhotoChangeObserver<T>(val fragment: UserProfileFragment) :
    Observer<Resource<T>> {

    override fun onChanged(value: Resource<T>) {
        value.handleResult(
            onSuccess = FollowClickAction(this)
        )
    }
}
