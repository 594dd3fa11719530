/*
 * Bottom sheet that lists room members so the user can follow them, with its height and peek
 * height both fixed at 450dp. onActivityCreated parses the member list from the "EXTRA_INFO_LIST"
 * argument and stores it on the RoomMemberManager view model. It then wires the exit and
 * one-click-follow buttons and builds a MemberAdapter whose row taps go to followUser. followUser
 * shows a LoadingDialog and observes the view model's follow LiveData with FollowResultObserver,
 * which redraws the tapped row or releases it on failure. imageLoader must be assigned by the
 * creator before the fragment attaches.
 */
package app.chatroom.ui

import com.netease.gamechat.api.onSingleClick
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.MemberInfo
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import app.base.BaseBottomSheetFragment
import app.common.util.ImageLoader
import app.room.widget.LoadingDialog
import unnamed.RecommendFollowClick

class FollowTeammatesDialog : BaseBottomSheetFragment() {
    /**
     * Runs from onDismiss after the superclass call; when null, dismissal runs no extra code.
     */
    var dismissCallback: (() -> Unit)? = null
    /**
     * Assigned in onActivityCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: RoomMemberManager

    lateinit var imageLoader: ImageLoader

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Touches outside the sheet do not dismiss it, leaving the exit button or code to close
        // it.
        dialog?.setCanceledOnTouchOutside(false)
        // 这里的 requireView() 是 BottomSheetDialogFragment 的布局
        requireView().layoutParams.height = ApiService.dp2px(requireView().context, 450)
        // 对应上面的布局 设置半展开的高度
        BottomSheetBehavior.from(requireView().parent as View).peekHeight =
            ApiService.dp2px(requireView().context, 450)
        // Scoped to this fragment through viewModelFactory, so the member list lives as long as
        // the fragment's ViewModelStore.
        mViewModel = ViewModelProvider(this, viewModelFactory)[RoomMemberManager::class.java]

        // A missing argument leaves memberInfoList null; otherwise the string is parsed into
        // MemberInfo objects.
        val memberInfoList = arguments?.getString("EXTRA_INFO_LIST")
            ?.let { ApiService.parseList(it, MemberInfo::class.java) }

        // The early return stops the buttons and the adapter from being set up when there is no
        // list.
        if (memberInfoList == null) {
            // 提示参数错误
            showToast("params error")
            dismiss()
            return
        }

        // Stored before the adapter is built, because the adapter reads its list back from the
        // view model.
        mViewModel.memberInfoList = memberInfoList
        // Both buttons use RecommendFollowClick with this dialog: code 0 for exit, code 1 for
        // one-click follow.
        requireView().findViewById<QMUIRoundButton>(R.id.btnExit).onSingleClick(action = RecommendFollowClick(0, this))
        // 一键关注
        requireView().findViewById<QMUIRoundButton>(R.id.btnOneClickFollow).onSingleClick(action = RecommendFollowClick(1, this))

        requireView().findViewById<RecyclerView>(R.id.rvUsers).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // memberAccIds becomes the adapter's friendIds; members whose pigeonId is in that set show
        // the mutual-follow state.
        val adapter = MemberAdapter(
            mViewModel.memberInfoList, imageLoader, mViewModel.memberAccIds
        ).apply {
            // Row taps reach followUser with the tapped member and its adapter position.
            itemAction = ::followUser
        }
        requireView().findViewById<RecyclerView>(R.id.rvUsers).adapter = adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // imageLoader is lateinit and must be assigned before attach, or this throws
        // UninitializedPropertyAccessException.
        imageLoader.setContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_follow_teammates_quickly, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Invoked on every dismissal, including the one triggered by the params error path.
        dismissCallback?.invoke()
    }

    /**
     * @param info  当前被关注用户信息
     * @param position 用户信息列表里的重新，方便关注完成之后更新adapter
     */
    private fun followUser(info: MemberInfo, position: Int) {
        // A new loading dialog is created per tap; FollowResultObserver dismisses it on every
        // emission, failures included.
        val loadingDialog = LoadingDialog(requireActivity())
        loadingDialog.show()
        // The follow request is keyed by userId, while FollowResultObserver updates the cache by
        // pigeonId.
        val addFriendLiveData = mViewModel.follow(info.userId)
        // Observed with the fragment itself as lifecycle owner, so results stop being delivered
        // once the fragment is destroyed.
        addFriendLiveData.observe(
            this@FollowTeammatesDialog,
            FollowResultObserver(this@FollowTeammatesDialog, loadingDialog, info, position)
        )
    }

    /**
     * friendIds marks members already followed both ways. dataList holds positions tapped in this
     * adapter's lifetime whose follow has not failed, keyed by position rather than by member.
     */
    class MemberAdapter(
        private val memberList: List<MemberInfo>,
        private val imageLoader: ImageLoader,
        private val friendIds: Set<String>
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * If this is null, a tap still marks its position in dataList but starts no follow.
         */
        var itemAction: ((MemberInfo, Int) -> Unit)? = null

        // 记录哪些成员已经关注了
        val dataList = mutableSetOf<Int>()

        /**
         * Caches the avatar, name, add-button frame and status icon views of one
         * item_watching_list row.
         */
        class MemberViewHolder(root: View) : RecyclerView.ViewHolder(root) {
            val ivHead = root.findViewById<QMUIRadiusImageView2>(R.id.ivHead)
            val tvName = root.findViewById<TextView>(R.id.tvName)
            val flAdd: QMUIRoundFrameLayout = root.findViewById(R.id.flAdd)
            val statusIcon = root.findViewById<ImageView>(R.id.ivStatus)
        }

        override fun getItemCount(): Int {
            return memberList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast holds because onCreateViewHolder only ever returns a MemberViewHolder.
            val viewHolder = holder as MemberViewHolder
            val member = memberList[position]
            imageLoader.display(member.avatar, viewHolder.ivHead)
            viewHolder.tvName.text = member.nickname
            // setRoundButton
            val drawable = QMUIRoundButtonDrawable().apply {
                // The states are checked in order: mutual follow, then tapped in this session,
                // then not followed. A member in friendIds whose position is also in dataList
                // still shows the mutual icon.
                if (friendIds.contains(member.pigeonId)) {
                    setColor(AppCompatResources.getColorStateList(viewHolder.flAdd.context, R.color.btn_gray))
                    //  设置互相关注
                    viewHolder.statusIcon.setImageResource(R.drawable.ic_icon_small_bothfollow_light_quaternary)
                } else if (dataList.contains(position)) {
                    setColor(AppCompatResources.getColorStateList(viewHolder.flAdd.context, R.color.btn_gray))
                    viewHolder.statusIcon.setImageResource(R.drawable.ic_icon_small_finish_light_quaternary)
                } else {
                    // A member who is not yet followed gets a white fill with a 1dp purple stroke
                    // and the add icon.
                    setColor(AppCompatResources.getColorStateList(viewHolder.flAdd.context, R.color.white))
                    setStroke(
                        ApiService.dp2px(viewHolder.flAdd.context, 1),
                        AppCompatResources.getColorStateList(viewHolder.flAdd.context, R.color.btn_purple)
                    )
                    viewHolder.statusIcon.setImageResource(R.drawable.ic_icon_small_add_highlight)
                }
                // The 4dp corner radius is applied in all three states.
                setCornerRadius(ApiService.dp2px(viewHolder.flAdd.context, 4).toFloat())
                setIsRadiusAdjustBounds(false)
            }
            // The drawable is swapped without losing the frame's existing padding.
            QMUIViewHelper.setBackgroundKeepingPadding(viewHolder.flAdd, drawable)
            // The listener is replaced on every bind, so it always captures the current position.
            viewHolder.flAdd.onSingleClick {
                // A position is added on the first tap and removed only when its follow fails, so a
                // row calls itemAction again only after a failure.
                if (dataList.contains(position)) {
                    return@onSingleClick
                }
                else {
                    // The position is marked before the request starts, so a second tap while it
                    // runs hits the early return above.
                    dataList.add(position)
                }
                itemAction?.invoke(memberList[position], position)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_watching_list, parent, false)
            return MemberViewHolder(view)
        }
    }
}
