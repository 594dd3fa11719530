/*
 * A bottom sheet that lists users page by page, lets the user tick several of them and sends each
 * one a custom P2P invite message tied to a room id and a topic. The topic JSON and the room id
 * arrive as fragment arguments. onViewCreated either uses the passed topic and calls initViews, or
 * loads a topic list and gives the result to TopicSelectHandler2. The choice lives in
 * viewModel.selectedUsers: the adapter callback fills it and the invite click reads it.
 * UserBadgeDecoration puts a labelled strip above the first row and above each row whose
 * friendType differs from the row before it.
 */
package app.room.settings

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBottomSheetFragment
import app.chat.attachment.CustomAttachment
import app.di.AppInjector
import app.login.UserSession
import app.repository.FirstTopicMapper
import app.room.widget.LoadingDialog
import app.banner.BottomSheetDialog2
import app.common.util.ImageLoader
import app.common.util.SharedPrefs
import com.netease.gamechat.R
import com.netease.gamechat.im.model.InviteMsg
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.common.widget.ViewPagerBottomSheetBehavior
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class LaunchGroupChatDialog : BaseBottomSheetFragment() {

    companion object {
        /**
         * Both values go into the Bundle as strings, which the framework restores when it
         * recreates the fragment; toJson output is passed through orEmpty, so a null result is
         * stored as an empty string.
         */
        fun newInstance(topicInfo: TopicInfo?, roomId: String): LaunchGroupChatDialog {
            return LaunchGroupChatDialog().apply {
                arguments = bundleOf(
                    "EXTRA_TOPIC_INFO" to ApiService.toJson(topicInfo).orEmpty(),
                    "EXTRA_ROOM_ID" to roomId
                )
            }
        }
    }

    lateinit var viewModel: TopicListViewModel
    lateinit var imageLoader: ImageLoader
    private var bottomSheetLayout: FrameLayout? = null
    private lateinit var mLoadingDialog: LoadingDialog

    override fun getTheme() = R.style.CustomBottomSheetDialogTheme

    /**
     * imageLoader is lateinit and must be assigned before this call, or it throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        imageLoader.setContext(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog2(requireContext(), R.style.CustomBottomSheetDialogTheme)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_launch_group_chat, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The container lookup comes after super.onStart so that the dialog is already showing and has
     * its bottom-sheet frame; the frame is made transparent so the inflated layout's own
     * background shows.
     */
    override fun onStart() {
        super.onStart()
        bottomSheetLayout =
            (dialog as BottomSheetDialog2?)?.delegate?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?.apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    ViewPagerBottomSheetBehavior.from(this)
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so topicInfo, keyword, page and selectedUsers
        // are kept across view recreation with it.
        viewModel = ViewModelProvider(this, viewModelFactory)[TopicListViewModel::class.java]
        val topicInfo = ApiService.fromJson(arguments?.getString("EXTRA_TOPIC_INFO"), TopicInfo::class.java)
        // The room id is kept in keyword; the invite click reads it back and does nothing while it
        // is null.
        viewModel.keyword = arguments?.getString("EXTRA_ROOM_ID")

        // Only the else branch calls initViews here; in the null branch the mapped first topic
        // goes to TopicSelectHandler2 together with this fragment.
        if (topicInfo == null) {
            Transformations.map(viewModel.topicRepository.loadTopicList(false), FirstTopicMapper)
                .observe(viewLifecycleOwner) { resource ->
                    resource.handleResult(onSuccess = TopicSelectHandler2(this))
                }
        } else {
            viewModel.topicInfo = topicInfo
            initViews()
        }
    }

    /**
     * Sets viewModel.topicInfo as a precondition, since the invite click reads it with the !!
     * operator; it wires the back button, the invite button and the user list, then asks for the
     * first page.
     */
    fun initViews() {
        requireView().findViewById<ImageView>(R.id.ivBack).onSingleClick {
            dismiss()
        }
        requireView().findViewById<QMUIRoundButton>(R.id.btnInvite).onSingleClick {
            // With a null room id the also block is skipped: no loading dialog appears and the
            // sheet stays open.
            viewModel.keyword?.also { roomId ->
                mLoadingDialog = LoadingDialog(requireActivity()).apply {
                    show()
                }
                // One message is built and sent for each selected user, so three ticked users give
                // three sendMessage calls but only one toast. The sends are asynchronous, so the
                // toast, the loading-dialog dismiss and the sheet dismiss run before any
                // TipMessageCallback result arrives.
                viewModel.selectedUsers.forEach {
                    val attention = viewModel.topicInfo!!
                    val session = SessionTypeEnum.P2P
                    // The InviteMsg carries the room id plus the topic's type, icon, displayName
                    // and id; it is serialized to JSON and sent as the body of a CustomAttachment.
                    val messageBody = attention.run {
                        ApiService.toJson(InviteMsg(1003, roomId, type, icon, displayName, id))
                    }
                    val message = MessageBuilder.createCustomMessage(it.accId, session, CustomAttachment(messageBody))
                    // A topic type of 1 formats the topic's displayName into the play string;
                    // every other type uses the chat string unchanged.
                    val notificationCopywriting = when (attention.type) {
                        1 -> {
                            viewModel.context.getString(R.string.user_invite_you_play)
                                .run { String.format(this, attention.displayName.toString()) }
                        }
                        else -> viewModel.context.getString(R.string.user_invite_you_chat)
                    }
                    // Cached login info, otherwise read from preferences and cache it
                    val loginInfo: LoginInfo? = if (UserSession.loginInfo == null) {
                        val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
                        // A blank stored value leaves loginInfo null and the cache unset; a parsed
                        // value is written into UserSession so later sends skip the preferences
                        // read.
                        if (json.isBlank()) {
                            null
                        } else {
                            UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                            UserSession.loginInfo
                        }
                    } else {
                        UserSession.loginInfo
                    }
                    // When loginInfo is null, the Kotlin string template writes the text null into
                    // the from field.
                    val sendNotification = """{"type":101, "from":"${loginInfo?.jalnoliaAccid}"}"""
                    // The push payload carries the JSON under the msg key; pushContent is the
                    // notification line chosen above.
                    message.pushPayload = mapOf("msg" to sendNotification)
                    message.pushContent = notificationCopywriting
                    NIMClient.getService(MsgService::class.java).sendMessage(message, false)
                        .setCallback(TipMessageCallback(viewModel, attention, message))
                }
                mToaster.show(getString(R.string.send_invite_room_msg), R.drawable.ic_tips_succeed, 1)
                mLoadingDialog.dismiss()
                dismiss()
            }
        }

        requireView().findViewById<SwipeRecyclerView>(R.id.rvUserList).apply {
            // With no item animator, the notifyItemChanged call made on each tick redraws the row
            // without a change animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The decoration and the adapter share viewModel.users, so badge positions track the
            // rows the adapter shows.
            addItemDecoration(
                UserBadgeDecoration(
                    viewModel.users,
                    requireContext()
                )
            )
            // The adapter and the decoration get the same viewModel.users list, so when rows are
            // added to it the decoration sees them on its next pass.
            adapter = ChooseUserAdapter(viewModel.users, imageLoader).apply {
                // The callback adds or removes the item, then redraws only the row at the given
                // index; the button is enabled and shows the count while anything is selected, for
                // example two picks give the invite label followed by (2).
                onSelectionChanged = { item, index, isSelected ->
                    if (isSelected) {
                        viewModel.selectedUsers.add(item)
                    } else {
                        viewModel.selectedUsers.remove(item)
                    }
                    requireView().findViewById<SwipeRecyclerView>(R.id.rvUserList).adapter?.notifyItemChanged(index)

                    if (viewModel.selectedUsers.isNotEmpty()) {
                        requireView().findViewById<QMUIRoundButton>(R.id.btnInvite).run {
                            isEnabled = true
                            text = "${getString(R.string.invite)}(${viewModel.selectedUsers.size})"
                        }
                    } else {
                        requireView().findViewById<QMUIRoundButton>(R.id.btnInvite).run {
                            isEnabled = false
                            text = getString(R.string.invite)
                        }
                    }
                }
            }
            // Each load-more fetches viewModel.page. A new LiveData is observed on the view
            // lifecycle every time.
            setLoadMoreListener {
                loadTopicPage()
            }
        }
        // The first page is requested here; later pages come through the load-more listener.
        loadTopicPage()
    }

    private fun loadTopicPage() {
        // Each call observes a new LiveData from collectPage for the current viewModel.page, and
        // FollowListHandler gets the fragment along with each successful result.
        viewModel.collectPage(viewModel.page).observe(viewLifecycleOwner) { resource ->
            resource.handleResult(onSuccess = FollowListHandler(this))
        }
    }

    /**
     * listInfo is read again on every layout and draw pass rather than copied, so getItemOffsets
     * and onDraw always judge against the current rows.
     */
    class UserBadgeDecoration(
        private val listInfo: List<UserInfo>,
        context: Context
    ) :
        RecyclerView.ItemDecoration() {

        private val textBounds = Rect()

        private var badgeHeight: Int

        private var textSize: Float

        private val textOffset: Int = ApiService.dp2px(context, 1)

        private val paint: Paint = Paint()
        private val backgroundColor = Color.parseColor("#FFF5F7FA")
        private val textColor = Color.parseColor("#80212121")

        init {
            // 24dp converted to pixels; at a density of 3 this gives 72px of strip height.
            badgeHeight =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics).toInt()
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                13f, context.resources.displayMetrics
            )
            paint.textSize = textSize
            paint.isAntiAlias = true
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            // An empty list means no badges and no offsets are needed.
            if (listInfo.isEmpty()) return

            val left: Int = parent.paddingLeft
            val right: Int = parent.width - parent.paddingRight
            val childCount: Int = parent.childCount

            for (i in 0 until childCount) {
                val view: View = parent.getChildAt(i)
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                val position = layoutParams.viewLayoutPosition

                // Children without a layout position report -1 and are skipped.
                if (position > -1) {
                    // A position past the end of the list, such as an extra row at the bottom,
                    // ends drawing for all remaining children.
                    if (position >= listInfo.size) {
                        return
                    }

                    if (position == 0) {
                        drawBadge(c, left, right, view, layoutParams, position)
                        continue
                    }

                    // A badge starts each group of users with the same relation type
                    val type1 = listInfo[position].friendType ?: 1
                    val type2 = listInfo[position - 1].friendType ?: 1

                    if (type1 != type2) {
                        drawBadge(c, left, right, view, layoutParams, position)
                    }
                }
            }
        }

        /**
         * The space reserved here must use the same test as onDraw, because the strip is painted
         * in the gap above child.top that this offset creates.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            if (listInfo.isEmpty()) return

            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewLayoutPosition

            if (position > -1) {
                if (position >= listInfo.size) {
                    return
                }

                if (position == 0) {
                    outRect.set(0, badgeHeight, 0, 0)
                } else {

                    val type1 = listInfo[position].friendType ?: 1
                    val type2 = listInfo[position - 1].friendType ?: 1

                    if (type1 != type2) {
                        outRect.set(0, badgeHeight, 0, 0)
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
            }
        }

        private fun drawBadge(
            canvas: Canvas, left: Int, right: Int, child: View,
            layoutParams: RecyclerView.LayoutParams, position: Int
        ) {
            if (listInfo.isEmpty()) return

            paint.color = backgroundColor

            // The rectangle covers exactly the badgeHeight gap above the child's top margin, from
            // the left padding to the right padding.
            canvas.drawRect(
                left.toFloat(),
                (child.top - layoutParams.topMargin - badgeHeight).toFloat(),
                right.toFloat(),
                (child.top - layoutParams.topMargin).toFloat(),
                paint
            )

            paint.color = textColor
            // The label uses the raw friendType, so a null type falls into the else branch: the
            // background is painted but no text is drawn.
            val text = when (listInfo[position].friendType) {
                3 -> child.context.getString(R.string.mutual_attention)
                2 -> child.context.getString(R.string.watching)
                1 -> child.context.getString(R.string.be_watched)
                else -> ""
            }

            if (text.isBlank()) return

            paint.getTextBounds(text, 0, text.length, textBounds)
            // The text starts 16dp from the left and its baseline is placed half the strip height
            // less half the text height above the strip's bottom, then raised by textOffset. With
            // a 72px strip, 30px-tall text and a 3px offset, the baseline is 36 - 15 + 3 = 24px
            // above the row's top margin.
            canvas.drawText(
                text,
                ApiService.dp2px(child.context, 16).toFloat(),
                (child.top - layoutParams.topMargin - (badgeHeight / 2 - textBounds.height() / 2) - textOffset).toFloat(),
                paint
            )
        }

    }
}
