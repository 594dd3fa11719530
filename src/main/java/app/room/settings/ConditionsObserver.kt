/*
 * Observer for RoomSettingFragment that receives a room-conditions result and closes the loading
 * dialog. On success it rebuilds rvSelectedOptions with a vertical layout and a
 * RoomSettingConditionAdapter wired to change and click handlers. It then hides the
 * modify-condition and match-hint texts.
 */
package app.room.settings

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Resource
import com.netease.gamechat.R
import com.netease.gamechat.model.RoomSettingCondition

/**
 * Shows the loaded room conditions in the settings fragment.
 */
class ConditionsObserver<T>(private val owner: RoomSettingFragment) : Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        // The cast checks only that t is a Resource. The list's element type is not checked at
        // runtime.
        val result = t as Resource<List<RoomSettingCondition>>
        // The dialog is dismissed before the status is read, so it closes on error as well as on
        // success.
        owner.dismissLoadingDialog()
        // Only a success action is given, so other statuses change nothing but the dialog. On
        // success both decorations are removed before topSpaceDecoration is added back, so
        // repeated loads never stack it.
        Resource.handleResult(
            result,
            actionSuc = { data: List<RoomSettingCondition> ->
                val rvSelectedOptions = owner.requireView().findViewById<RecyclerView>(R.id.rvSelectedOptions)
                rvSelectedOptions.removeItemDecoration(owner.optionItemDecoration)
                rvSelectedOptions.removeItemDecoration(owner.topSpaceDecoration)
                rvSelectedOptions.addItemDecoration(owner.topSpaceDecoration)

                owner.requireView().findViewById<RecyclerView>(R.id.rvSelectedOptions).layoutManager = LinearLayoutManager(
                    owner.requireContext(),
                    LinearLayoutManager.VERTICAL, false
                )
                owner.requireView().findViewById<RecyclerView>(R.id.rvSelectedOptions)
                    .adapter =
                    RoomSettingConditionAdapter(data).apply {
                        onChange = OptionsChangeHandler(owner)
                        // The click handler gets this adapter plus a RoomOptionSelectHandler for
                        // the fragment.
                        clickAction = RoomOptionClickHandler(this, RoomOptionSelectHandler(owner))
                    }
                owner.requireView().findViewById<TextView>(R.id.tvModifyCondition).visibility =
                    View.GONE
                owner.requireView().findViewById<TextView>(R.id.tvMatchHint).visibility =
                    View.GONE
            }
        )
    }
}
