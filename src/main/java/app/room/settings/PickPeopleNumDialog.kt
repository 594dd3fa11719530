/*
 * Bottom-sheet picker for a people count from 2 to 10. Its views come from the synthetic layout,
 * so the options and wheel setup run in onViewCreated. Each label is a number followed by the
 * people string, and the label matching the EXTRA_DEFAULT_PEOPLE argument becomes the initial
 * position. Cancel and confirm clicks go to separate click handlers that receive the dialog.
 */
package app.room.settings

import com.netease.gamechat.api.onSingleClick
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.gamechat.R
import kotlinx.android.synthetic.main.dialog_pick_people_num.*

class PickPeopleNumDialog : BaseBottomSheetFragment() {

    val peopleOptions = mutableListOf<String>()
    // Callback that takes the picked label text; it stays null until a caller sets it.
    var onPicked: ((peopleNum: String)-> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is created.
        return BottomSheetDialog(
            context!!,
            R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_pick_people_num,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvCancel.onSingleClick(action = UnsavedChangesClick(this@PickPeopleNumDialog))
        btnSure.onSingleClick(action = AgePickConfirmClick(this@PickPeopleNumDialog))

        // Cleared first so that a recreated view does not add a second set of nine labels to this
        // list, which lives on the instance.
        peopleOptions.clear()
        for (index in 2..10) {
            peopleOptions.add("$index${getString(R.string.people)}")
        }
        this@PickPeopleNumDialog.agePiker.setItems(peopleOptions)

        // Example: a default of 4 builds the same text as peopleOptions[2], so the wheel starts at
        // position 2. With no arguments the number part becomes the text null, and a missing key
        // reads as 0. Neither matches any label, so the wheel keeps its default position.
        val previousTag = "${arguments?.getInt("EXTRA_DEFAULT_PEOPLE")}${getString(R.string.people)}"
        for (index in peopleOptions.indices) {
            if (peopleOptions[index] == previousTag) {
                this@PickPeopleNumDialog.agePiker.setInitPosition(index)
                break
            }
        }
    }

}
