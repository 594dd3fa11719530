/*
 * Opens a year picker preset to the view model's birth year. A chosen year is shown in the
 * birthday field and stored back as an integer, and then the finish button is refreshed.
 */
package app.bind.adapter

import android.view.View
import android.widget.TextView
import app.di.providers.AgePickerDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.EditingUserInfoActivity

class BirthdayPickerClickListener(
    private val activity: EditingUserInfoActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        val dialog = AgePickerDialog.newInstance(
            EditingUserInfoActivity.getViewModel(activity).birthYear
        )
        dialog.onYearSelected = { birthYear ->
            activity.findViewById<TextView>(R.id.tvBirthday).text = birthYear
            EditingUserInfoActivity.getViewModel(activity).birthYear = birthYear.replace(Regex("[^0-9]"), "").toInt()
            activity.updateFinishButton()
        }
        dialog.show(activity.supportFragmentManager, "UserAgePickerDialogFragment")
    }
}
