/*
 * Shows a fixed-width share dialog configured from its arguments bundle. newInstance packs the
 * topic as JSON, the room id, the share type, the text and an in-app share flag into the
 * arguments. onViewCreated unpacks them into the ShareViewModel, reveals the in-app share row when
 * the flag is set, and gives each share row its own click handler, which receives this fragment.
 * The view model is created in onCreate, so it exists before onViewCreated reads into it.
 */
package app.room.settings

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.touchAlphaEffect
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDialogFragment
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.TopicInfo
import unnamed.InviteDialogClickHandler

class ShareDialogFragment : BaseDialogFragment() {
    /**
     * Created in onCreate and filled from the arguments in onViewCreated.
     */
    lateinit var viewModel: ShareViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A frameless full theme, so the window size set in onStart and the transparent background
        // control the look.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme)
        viewModel = ViewModelProvider(this, defaultViewModelProviderFactory).get(ShareViewModel::class.java)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(STYLE_NO_TITLE)
        dialog?.window?.attributes?.windowAnimations =
            R.style.ZoomInOutDialogAnimation

        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onStart() {
        super.onStart()
        val params: WindowManager.LayoutParams?
        params = dialog?.window?.attributes
        // Width is 320 dp converted to pixels for this device; height wraps the content.
        params?.width = ApiService.dp2px(requireContext(), 320)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Assigning the attributes back is what applies the new size to the window.
        dialog?.window?.attributes = params as WindowManager.LayoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background lets the layout's own background shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The topic arrives as the JSON string written by newInstance and is decoded back into a
        // TopicInfo.
        viewModel.topicInfo =
            ApiService.fromJson(arguments?.getString(EXTRA_TOPIC_INFO), TopicInfo::class.java)
        viewModel.roomId = arguments?.getString(EXTRA_ROOM_ID)

        // The in-app share row is made visible only when the flag is true; otherwise it keeps its
        // layout visibility.
        if (arguments?.getBoolean(EXTRA_SHOW_KUMOO_OPTION) == true)
            requireView().findViewById<LinearLayout>(R.id.llShareInner)?.visibility = View.VISIBLE


        val shareType = arguments?.getInt(EXTRA_SHARE_TYPE, -1)


        // Missing text becomes an empty string before it is stored.
        val shareTxt: String = arguments?.getString(EXTRA_SHARE_TXT) ?: ""
        viewModel.shareTxt = shareTxt


        //关闭按钮事件监听
        requireView().findViewById<ImageView>(R.id.ivClose).onSingleClick(action = { this.dismiss() })


        val shareCopy = requireView().findViewById<LinearLayout>(R.id.llShareLine)
        shareCopy.touchAlphaEffect(0.6f)


        val twitter = requireView().findViewById<LinearLayout>(R.id.llShareTwitter)
        twitter.touchAlphaEffect(0.6f)


        val link = requireView().findViewById<LinearLayout>(R.id.llShareLink)
        link.touchAlphaEffect(0.6f)


        //KUMOO 分享
        val shareKumoo = requireView().findViewById<LinearLayout>(R.id.llShareInner)
        shareKumoo.touchAlphaEffect(0.6f)
        // Invites followers to the room through a group chat.
        shareKumoo.onSingleClick(action = InviteDialogClickHandler(1, this))

        // Each of the remaining rows gets a handler that takes this fragment as its host.
        shareCopy.onSingleClick(action = ShareClickListener(this)
        )
        twitter.onSingleClick(action = ShareInviteClickAction(this)
        )
        link.onSingleClick(action = InviteShareClickListener(this)
        );
    }


    companion object {

        private const val EXTRA_TOPIC_INFO = "EXTRA_TOPIC_INFO"
        private const val EXTRA_ROOM_ID = "EXTRA_ROOM_ID"
        private const val EXTRA_SHARE_TYPE = "EXTRA_SHARE_TYPE"
        private const val EXTRA_SHOW_KUMOO_OPTION = "EXTRA_SHOW_KUMOO_OPTION"
        private const val EXTRA_SHARE_TXT = "EXTRA_SHARE_TXT"

        /**
         * Builds the dialog with all values stored as arguments. If toJson returns null, the topic
         * is stored as an empty string.
         */
        fun newInstance(
            shareType: Int,
            shareTxt: String,
            hasKumOOOption: Boolean = false,
            info: TopicInfo? = null,
            roomId: String? = null
        ) =
            ShareDialogFragment().apply {
                // Values go in the arguments bundle rather than fields, so they are restored when
                // the fragment is recreated.
                arguments = bundleOf(
                    EXTRA_TOPIC_INFO to (ApiService.toJson(info) ?: ""),
                    EXTRA_ROOM_ID to roomId,
                    EXTRA_SHARE_TYPE to shareType,
                    EXTRA_SHOW_KUMOO_OPTION to hasKumOOOption,
                    EXTRA_SHARE_TXT to shareTxt
                )
            }
    }


}
