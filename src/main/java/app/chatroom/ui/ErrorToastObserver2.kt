/*
 * Casts each observed value to Resource, so any other type throws ClassCastException, and shows a
 * toast through the dialog's activity only for ERROR with a non-null message.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status

class ErrorToastObserver2<T>(private val parent: StartGameDialog): Observer<T> {
    override fun onChanged(t: T) {
        t as Resource<*>
        when (t.status) {
            Status.SUCCESS -> {}
            Status.ERROR -> {
                t.message?.let {
                    parent.activity.showToast(it)
                }
            }
            Status.LOADING -> {}
        }
    }
}
