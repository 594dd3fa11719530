/*
 * Closes the loading dialog for every result, whatever its status, and reloads the fragment's game
 * binding history only on success.
 */
package app.bind.adapter

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import app.room.widget.LoadingDialog

class DialogDismissObserver(
    private val fragment: UserProfileFragment,
    private val dialog: LoadingDialog
) : Observer<Resource<Any?>> {

    override fun onChanged(it: Resource<Any?>) {
        // Dismissal comes before the status check, so the dialog also closes when the result is
        // not a success.
        dialog.dismiss()
        when (it.status) {
            Status.SUCCESS -> {
                fragment.bindGameHistory()
            }
            else -> {}
        }
    }
}
