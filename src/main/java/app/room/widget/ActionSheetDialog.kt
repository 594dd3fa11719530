/*
 * Shows a bottom-sheet fragment listing ActionSheetItems passed through the arguments bundle under
 * "items". newInstance builds the bundle and stores the two callbacks as plain fields. Once the
 * activity is created, the list is wired to an ActionSheetAdapter and a thin divider decoration.
 * Tapping a row dismisses the sheet and then forwards the row index. Tapping the cancel button
 * dismisses it and then calls onConfirm.
 */
package app.room.widget

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.app.Dialog
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.gamechat.R
import kotlinx.android.synthetic.main.dialog_action_sheet.*

class ActionSheetDialog: BaseBottomSheetFragment() {

    // Called after the cancel button dismisses the sheet. It is held only as a field, not in the
    // arguments bundle.
    var onConfirm: (() -> Unit)? = null
    var itemClickCallback: ((Int) -> Unit)? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing bundle or key yields an empty list, so the sheet shows only the cancel button.
        val itemList = arguments?.getParcelableArrayList<ActionSheetItem>("items") ?: emptyList()
        actionItemList.layoutManager = LinearLayoutManager(activity!!)
        // Dismisses before forwarding the index, so the callback runs with the sheet already
        // closing.
        actionItemList.adapter = ActionSheetAdapter(itemList) {
            dismiss()
            itemClickCallback?.invoke(it)
        }
        actionItemList.addItemDecoration(DividerItemDecoration())
        cancel.onSingleClick {
            dismiss()
            onConfirm?.invoke()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_action_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme

    companion object {
        /**
         * The items travel in the arguments bundle. The callbacks are assigned directly on the new
         * instance, and onConfirm defaults to null.
         */
        fun newInstance(items: ArrayList<ActionSheetItem>,
                        itemClickCallback: (Int) -> Unit,
                        onConfirm: (() -> Unit)? = null): ActionSheetDialog = ActionSheetDialog().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("items", items)
            }
            this.onConfirm = onConfirm
            this.itemClickCallback = itemClickCallback
        }
    }

    class DividerItemDecoration : RecyclerView.ItemDecoration() {
        private val dividerPaint = Paint().apply {
            color = Color.BLACK
            // toInt truncates 15.3 to 15, out of 255, which gives a faint black line.
            alpha = 15.3.toInt()
        }
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            // Draws a 1dp strip under every currently attached child, starting at its bottom edge
            // and spanning its width, including under the last row.
            for (i in 0 until parent.childCount) {
                val view = parent.getChildAt(i)
                c.drawRect(0f, view.bottom * 1f, view.width * 1f,
                        view.bottom + ApiService.dp2px(parent.context, 1) * 1f, dividerPaint)
            }
        }
    }
}
