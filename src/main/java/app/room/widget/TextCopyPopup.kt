/*
 * Popup holding a single copy button that is positioned centred above an anchor view. On tap, it
 * dismisses itself and places the last given text on the system clipboard as plain text.
 */
package app.room.widget

import com.netease.gamechat.api.onSingleClick
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.common.util.OneShotPreDrawListener
import com.netease.gamechat.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class TextCopyPopup(private val activity: Activity): PopupWindow() {
    /**
     * Set by showAtAnchor. It stays null until the first show, in which case a tap copies nothing.
     */
    private var copyText: String? = null

    init {
        contentView = activity.layoutInflater.inflate(R.layout.layout_text_copy, null)
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        isOutsideTouchable = true
        isFocusable = true
        // A non-null background lets the outside-touch setting close the popup.
        setBackgroundDrawable(BitmapDrawable())

        contentView.findViewById<QMUIRoundButton>(R.id.copy).onSingleClick {
            dismiss()
            copyText?.let { copyText ->
                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("message", copyText))
            }
        }
    }

    /**
     * Shows below the anchor first. Once the popup's size is known, it moves it. For example,
     * anchor 200×40 and popup 80×30 give xOffset (200−80)/2=60 and yOffset −(40+30)=−70, which
     * lifts the popup from under the anchor to sit centred 30px above its top edge.
     */
    fun showAtAnchor(anchor: View, copyText: String) {
        showAsDropDown(anchor)
        this.copyText = copyText
        // A one-shot pre-draw listener is used because the popup's width and height are only
        // measured after showAsDropDown lays it out.
        contentView.viewTreeObserver.addOnPreDrawListener(OneShotPreDrawListener(contentView, {
            val xOffset = (anchor.width - it.width) / 2
            val yOffset = -(anchor.height + it.height)
            update(anchor, xOffset, yOffset, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }, true))
    }
}
