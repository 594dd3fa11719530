/*
 * Reacts to a Resource for a RoomSettingDialog. The loading dialog is dismissed first, then
 * success closes the settings dialog and error shows a failure toast.
 */
package app.room.settings

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status

class LoadingDialogObserver<T>(private val fragment: RoomSettingDialog) : Observer<T> {
    override fun onChanged(t: T) {
        // T must be a Resource, or this cast throws ClassCastException.
        t as Resource<*>
        fragment.loadingDialog?.dismiss()
        when (t.status) {
            Status.SUCCESS -> {
                fragment.dismiss()
            }
            Status.ERROR -> fragment.showFailToast(t.message ?: "")
            else -> {
                //ignore
            }
        }
    }
}
