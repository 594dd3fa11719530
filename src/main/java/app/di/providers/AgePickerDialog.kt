/*
 * Shows a bottom-sheet year picker and passes the confirmed year back through a callback as a
 * string such as "1990年". The caller's year is stored in the fragment arguments in that same
 * suffixed form. When the view is built, a list of birth years is created and handed to the wheel,
 * and the stored string is looked up in it to pick the starting row. The confirm button reads the
 * wheel's selected index back out of the same list.
 */
package app.di.providers

import com.netease.gamechat.api.onSingleClick
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.base.BaseBottomSheetFragment
import app.common.util.AppLogger
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.common.widget.XLoopView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.util.Calendar

class AgePickerDialog : BaseBottomSheetFragment() {
    var onYearSelected: ((year: String) -> Unit)? = null
    val years = mutableListOf<String>()

    companion object {
        @JvmStatic
        fun newInstance(year: Int): AgePickerDialog {
            // A year of zero or less becomes an empty string, which the blank check when the view
            // is built skips, so the wheel opens on its default row.
            val text = if (year > 0) "${year}年" else ""
            val dialog = AgePickerDialog()
            dialog.arguments = bundleOf("EXTRA_DEFAULT_SELECTED_YEAR" to text)
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Throws if the fragment is not attached to a context when the dialog is created.
        return BottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.dialog_user_age_picker, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.tvCancel).onSingleClick {
            this.dismiss()
        }
        view.findViewById<QMUIRoundButton>(R.id.btnSure).onSingleClick {
            // The selected index is only valid because the wheel's items are the same years list.
            // The callback gets the suffixed string, not a number.
            onYearSelected?.invoke(years[view.findViewById<XLoopView>(R.id.agePiker).selectedItem])
            this.dismiss()
        }

        // The list is a field that outlives the view, so without clearing it a rebuilt view would
        // append a second copy of the years.
        years.clear()

        val c = Calendar.getInstance()
        val curYear = c[Calendar.YEAR]
        AppLogger.debug("Current Date and Time is: $curYear")
        // The range is inclusive, so it holds 101 entries, from the current year minus 115 up to
        // the current year minus 15.
        for (i in curYear - 115..curYear - 15) {
            years.add("${i}年")
        }

        // 生存年代
        view.findViewById<XLoopView>(R.id.agePiker).setItems(years)
        // Index 95 is the current year minus 115 plus 95, which is the current year minus 20.
        var selectIndex=95
        val selectYearString=arguments?.getString("EXTRA_DEFAULT_SELECTED_YEAR")

        // A stored year outside the listed range keeps the default.
        if (!selectYearString.isNullOrBlank() && years.contains(selectYearString)){
            selectIndex=years.indexOf(selectYearString)
        }
        view.findViewById<XLoopView>(R.id.agePiker).setInitPosition(selectIndex)

    }


    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }
}
