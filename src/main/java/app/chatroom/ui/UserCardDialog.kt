/*
 * Shows a user's profile card as a full-width dialog for an account id passed in the fragment
 * arguments. onViewCreated observes the view model's user-info load. On success it fills the
 * header, wires the action clicks, sets up the horizontal game-binding list, and starts both the
 * game-binding load and loadBlackImpressions. The loading dialog built in onActivityCreated is
 * shown from onStart while either viewModel.impressionsLoaded or viewModel.userLoaded is false,
 * and showContentIfReady hides it and reveals llContainer once both are true. Another user's card
 * adds follow, chat, never-match, report and add-tag entries, and the owner of the current room
 * also gets a remove option.
 */
package app.chatroom.ui

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import unnamed.ReportDialogClick
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.base.BaseDialogFragment
import app.bind.adapter.GameBindAdapter2
import app.model.Status
import app.room.widget.LoadingDialog
import app.jalnolia.UserInfoCache
import com.netease.gamechat.R
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import com.umeng.analytics.MobclickAgent

class UserCardDialog : BaseDialogFragment() {

    /**
     * Assigned in onActivityCreated. It is read from onStart, showContentIfReady and the error
     * branches, all of which run after that assignment in the fragment lifecycle.
     */
    lateinit var mLoadingDialog: LoadingDialog
    /**
     * Holds the add-tag view inflated most recently by loadBlackImpressions; each successful
     * impressions load for another user replaces it.
     */
    private var addTagView: View? = null

    lateinit var viewModel: UserCardViewModel

    companion object {
        private const val EXTRA_ACC_ID = "EXTRA_ACC_ID"

        @JvmStatic
        fun newInstance(accId: String): UserCardDialog {
            val userCardDialog = UserCardDialog()
            userCardDialog.arguments = bundleOf(EXTRA_ACC_ID to accId)
            return userCardDialog
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireActivity needs an attached fragment, so the loader is built here rather than in a
        // field initializer.
        mLoadingDialog = LoadingDialog(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_personal_info_card, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val lp = window?.attributes
        // Reapplied on every start, so the window spans the screen width while its height wraps
        // the content.
        lp?.width = ApiService.getScreenWidth(requireContext())
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = lp as WindowManager.LayoutParams

        // The loader only appears when there is an id to load and at least one of the two flags is
        // still false. When both are already true, onStart shows nothing.
        if (!arguments?.getString(EXTRA_ACC_ID).isNullOrBlank() &&
            (!viewModel.impressionsLoaded || !viewModel.userLoaded)) {
            mLoadingDialog.show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        Log.d("UserCardDialog", "[report event] eventId " + "user_card_view" + " params " + null)
        MobclickAgent.onEvent(context, "user_card_view")
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The view model is fetched before the id check, so onStart can read its flags even when
        // this pass dismisses the dialog.
        viewModel = ViewModelProvider(this, viewModelFactory)[UserCardViewModel::class.java]
        val _accId = arguments?.getString(EXTRA_ACC_ID)
        // A null or blank id shows a toast and closes the dialog without registering any load.
        if (_accId.isNullOrBlank()) {
            showFailToast("empty accId ")
            dismiss()
            return
        }
        viewModel.userInfoLoadTrigger(_accId)
            .observe(viewLifecycleOwner) {
                if (it.status == Status.SUCCESS && it.data != null) {
                    // This must come first, because loadBlackImpressions and
                    // gameBindInfoLoadTrigger both read viewModel.userInfo.id.
                    viewModel.userInfo = it.data
                    UserInfoCache.putUserInfo(it.data.accId, it.data)
                    requireView().findViewById<ImageView>(R.id.ivClose).onSingleClick {
                        dismiss()
                    }

                    // On one's own card, the never-match and report entries are hidden rather than
                    // wired.
                    if (!viewModel.isOther) {
                        requireView().findViewById<TextView>(R.id.tvNeverMatch).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvReport).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvNeverMatch).onSingleClick(action = DontMatchClickHandler(this))
                        requireView().findViewById<TextView>(R.id.tvReport).onSingleClick(action = ReportDialogClick(1, this))

                        val room = ChatRoomManager.currentRoom
                        // The remove option, with its divider, appears only when a room is current
                        // and this user owns it. Otherwise both keep the visibility the layout
                        // gives them.
                        if (room != null && room.isOwner()) {
                            requireView().findViewById<TextView>(R.id.tvRemoveRoom).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.verticalLine2).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvRemoveRoom).onSingleClick(action = KickOutClickListener(room, this))
                        }
                    }

                    val url = viewModel.userInfo.avatar
                    imageLoader.display(url, requireView().findViewById<QMUIRadiusImageView2>(R.id.ivAvatar))
                    requireView().findViewById<TextView>(R.id.tvName).text = viewModel.userInfo.name
                    val signature = viewModel.userInfo.signature
                    if (signature.isNullOrBlank()) {
                        requireView().findViewById<TextView>(R.id.tvSignature).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvSignature).text = signature

                    }
                    requireView().findViewById<ConstraintLayout>(R.id.clUserInfo).onSingleClick(action = ProfileHeadClickHandler(this))
                    // Gender 1 and 2 each show the badge with their own background color and icon.
                    // Any other value, including 0, hides the badge.
                    when (viewModel.userInfo.gender) {
                        1 -> {
                            requireView().findViewById<QMUIRadiusImageView2>(R.id.ivGender).apply {
                                visibility = View.VISIBLE
                                setBackgroundColor(Color.parseColor("#3388FF"))
                                setImageResource(R.drawable.ic_icon_small_male_dark_primary)
                            }
                        }
                        2 -> {
                            requireView().findViewById<QMUIRadiusImageView2>(R.id.ivGender).apply {
                                visibility = View.VISIBLE
                                setBackgroundColor(Color.parseColor("#FA559B"))
                                setImageResource(R.drawable.ic_icon_small_female_dark_primary)
                            }
                        }
                        else -> {
                            requireView().findViewById<QMUIRadiusImageView2>(R.id.ivGender).apply {
                                visibility = View.GONE
                            }
                        }
                    }

                    loadBlackImpressions()


                    val gameBindRv = requireView().findViewById<RecyclerView>(R.id.rvGameHistory)
                    // With no item animator, list updates from GameHistoryObserver redraw without
                    // change animations.
                    gameBindRv.itemAnimator = null
                    // Removing before adding keeps a repeated success emission from stacking the
                    // same spacing twice on the list.
                    gameBindRv.removeItemDecoration(itemDecoration)
                    gameBindRv.addItemDecoration(itemDecoration)
                    val snapHelper: SnapHelper = gameSnapHelper
                    // The snap helper is a field that outlives any one view. Detaching it first
                    // releases whatever RecyclerView it held before it attaches to the current
                    // one.
                    snapHelper.attachToRecyclerView(null)
                    snapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvGameHistory))
                    gameBindRv.layoutManager =
                        LinearLayoutManager(gameBindRv.context, LinearLayoutManager.HORIZONTAL, false)
                    // The item width is the screen width minus dp2px(54) and then minus dp2px(40).
                    // For example, on a 1080-wide screen where dp2px gives 162 for 54 and 120 for
                    // 40, items are 1080 − 162 − 120 = 798 wide, so part of the next card stays
                    // visible.
                    val paddingStart = 40 + 14
                    val width = ApiService.getScreenWidth(requireContext()) - ApiService.dp2px(requireContext(), paddingStart)
                    val itemWidth = width - ApiService.dp2px(requireContext(), 40)
                    val adapter = GameBindAdapter2(
                        viewModel.gameBindings,
                        imageLoader,
                        viewModel.isOther,
                        itemWidth
                    )
                    adapter.onItemClick = BindGameResultListener(this)
                    adapter.onMoreClick = GameBindActionHandler(this)
                    adapter.onCopyClick = GameBindCopyAction(this)

                    requireView().findViewById<RecyclerView>(R.id.rvGameHistory).adapter = adapter


                    // The adapter was handed viewModel.gameBindings, and GameHistoryObserver
                    // handles each emission of this load.
                    viewModel.gameBindInfoLoadTrigger(viewModel.userInfo.id)
                        .observe(viewLifecycleOwner, GameHistoryObserver(this))

                    if (viewModel.isOther) {
                        requireView().findViewById<LinearLayout>(R.id.llBtnContainer).apply {
                            visibility = View.VISIBLE
                        }
                        requireView().findViewById<QMUIRoundButton>(R.id.btnFollow).onSingleClick(action = FollowClickListener(this))
                        // The follow button is made visible only when isFollowed is 0. Any other
                        // value leaves it as the layout sets it, though its click is wired either
                        // way.
                        if (viewModel.userInfo.isFollowed == 0) {
                            requireView().findViewById<QMUIRoundButton>(R.id.btnFollow).visibility = View.VISIBLE
                        }
                        requireView().findViewById<QMUIRoundButton>(R.id.btnChat).onSingleClick(action = UserChatClickListener(this))
                    }
                } else if (it.status == Status.ERROR) {
                    // A failed user load shows the message, or an empty toast if there is none,
                    // then closes both the loader and the card.
                    showFailToast(it?.message.orEmpty())
                    mLoadingDialog.dismiss()
                    dismiss()
                }
            }
    }

    /**
     * Spacing for the game list: 8 on top and bottom, 8 on the right, plus 20 on the left of the
     * first item and 20 on the right of the last one. With three items, position 0 gets left 20
     * and right 8, position 1 gets right 8, and position 2 gets right 20. A lone item gets left 20
     * and right 8.
     */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            // The wider right edge applies only when there is more than one item. A view without
            // an adapter position (-1) matches neither the first nor the last item, so it just
            // gets right 8.
            if (parent.adapter != null && parent.adapter!!.itemCount > 1 && parent.adapter!!.itemCount - 1 == pos) {
                outRect.right = ApiService.dp2px(parent.context, 20)
            } else {
                outRect.right = ApiService.dp2px(parent.context, 8)
            }
            if (pos == 0) {
                outRect.left = ApiService.dp2px(parent.context, 20)
            }
            outRect.top = ApiService.dp2px(parent.context, 8)
            outRect.bottom = ApiService.dp2px(parent.context, 8)
        }
    }

    private val itemDecoration = ItemSpacingDecoration()

    /**
     * The pager snap helper settles the horizontal list on one game card per fling.
     */
    private val gameSnapHelper: SnapHelper = PagerSnapHelper()

    /**
     * Observes the impressions load for viewModel.userInfo.id and fills llBlackImpressions with
     * tag views. It sets viewModel.impressionsLoaded and calls showContentIfReady, either at once
     * for empty lists or after the first layout pass otherwise. A failed load closes the card.
     */
    fun loadBlackImpressions() {
        val userId = viewModel.userInfo.id

        viewModel.blackImpressionLoadTrigger(userId).observe(viewLifecycleOwner) {
            if (it.status == Status.SUCCESS && it.data != null) {

                val data = it.data
                // An empty list on one's own card hides the section and counts as loaded
                // straight away, with no layout pass to wait for.
                if (!viewModel.isOther && data.isEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).visibility = View.GONE

                    viewModel.impressionsLoaded = true
                    showContentIfReady()
                } else {
                    // Clearing first keeps a repeated success emission from duplicating the tags.
                    requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).removeAllViews()
                    data.forEach { impressionTag ->
                        val vv = layoutInflater.inflate(
                            R.layout.item_user_tag_for_personal_dialog,
                            requireView().findViewById<LinearLayout>(R.id.llBlackImpressions),
                            false
                        )
                        // Dimensions 1, 2 and 3 each get their own text, count and background
                        // colors. A tag with any other dimension is still added, but keeps its
                        // layout defaults.
                        when (impressionTag.dimension) {
                            1 -> {
                                // A null amount is passed as 0, which hides the count.
                                vv.bindImpressionTag(impressionTag.displayName, "#FF6D4BFF", R.color.user_tag_game_bg, "#806D4BFF", impressionTag.amount ?: 0)
                            }
                            2 -> {
                                vv.bindImpressionTag(impressionTag.displayName, "#FFFF7349", R.color.user_tag_other_bg, "#80FF7349", impressionTag.amount ?: 0)
                            }
                            3 -> {
                                vv.bindImpressionTag(impressionTag.displayName, "#FF00B6FE", R.color.user_tag_voice_bg, "#8000B6FE", impressionTag.amount ?: 0)
                            }
                        }
                        requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).addView(vv)
                    }
                    if (viewModel.isOther) {
                        // On another user's card, a fresh add-tag entry always goes last in the
                        // row.
                        addTagView = layoutInflater.inflate(
                            R.layout.item_add_tag,
                            requireView().findViewById<LinearLayout>(R.id.llBlackImpressions),
                            false
                        )
                        val tvAddHint = addTagView?.findViewById<TextView>(R.id.tvAddHint)
                        addTagView?.onSingleClick(action = AddOpenBlackImpressionClick(this))
                        // With no tags, the hint text is shown and the section is forced visible.
                        // Loading counts as done right away, and the return skips the height check
                        // below.
                        if (data.isEmpty()) {
                            tvAddHint?.visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).addView(addTagView)
                            viewModel.impressionsLoaded = true
                            showContentIfReady()
                            return@observe
                        } else {
                            tvAddHint?.visibility = View.GONE
                        }
                        requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).addView(addTagView)
                    }
                    val target = requireView().findViewById<LinearLayout>(R.id.llBlackImpressions)
                    // The listener runs once, just before the next draw, when the row's width is
                    // known. Example: if the screen height is 2000 and dp2px(411) gives 1233,
                    // maxHeight is 767. A row 1000 wide gives 3000 > 767, so the height is set to
                    // 767 / 3 = 255.
                    OneShotPreDrawListener.add(target) {
                        val maxHeight = ApiService.getScreenHeight(requireContext()) - ApiService.dp2px(requireContext(), 411)
                        if (target.width * 3 > maxHeight) {
                            requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).apply {
                                layoutParams = layoutParams.apply {
                                    height = maxHeight / 3
                                }
                            }
                        }
                        // Impressions count as loaded only after that layout pass, so content
                        // stays hidden until the row's size is settled.
                        viewModel.impressionsLoaded = true
                        showContentIfReady()
                    }
                }
            } else if (it.status == Status.ERROR) {
                showFailToast(it?.message.orEmpty())
                // Passing true makes showContentIfReady close the loader and the whole card
                // instead of revealing content.
                showContentIfReady(true)
            }
        }
    }

    /**
     * Fills one inflated tag view with a name, text color, count and rounded background. The count
     * color is parsed only when the count is shown.
     */
    fun View.bindImpressionTag(name: String?, colorTextColor: String, colorStateList: Int, colorNumColor: String, num: Int) {
        val rlBg = findViewById<QMUIRoundRelativeLayout>(R.id.rlBg)
        val tvImpressionNum = findViewById<TextView>(R.id.tvImpressionNum)
        val tvImpressionName = findViewById<TextView>(R.id.tvImpressionName)
        tvImpressionName.text = name
        tvImpressionName.setTextColor(Color.parseColor(colorTextColor))
        // Counts of 0 and 1 hide the number. For example, 5 is shown as "5" in colorNumColor.
        if (num == 0 || num == 1) {
            tvImpressionNum.isGone = true
        } else {
            tvImpressionNum.text = num.toString()
            tvImpressionNum.setTextColor(Color.parseColor(colorNumColor))
            tvImpressionNum.isVisible = true
        }

        // The color-state-list resource becomes the fill of a rounded drawable with a dp2px(4)
        // corner radius. setIsRadiusAdjustBounds(false) keeps that fixed radius rather than
        // deriving one from the view's bounds, and the padding of rlBg is preserved.
        val bgColors = AppCompatResources.getColorStateList(rlBg.context, colorStateList)
        val drawable = QMUIRoundButtonDrawable()
        drawable.setColor(bgColors)
        drawable.cornerRadius = ApiService.dp2px(rlBg.context, 4).toFloat()
        drawable.setIsRadiusAdjustBounds(false)
        QMUIViewHelper.setBackgroundKeepingPadding(rlBg, drawable)
    }

    /**
     * With autoPlay true, the loader and the card are both dismissed unconditionally. Otherwise
     * content is revealed only once both load flags are set, so whichever load finishes last
     * triggers it.
     */
    fun showContentIfReady(autoPlay: Boolean = false) {
        if (autoPlay) {
            mLoadingDialog.dismiss()
            dismiss()
            return
        }
        if (viewModel.userLoaded && viewModel.impressionsLoaded) {
            mLoadingDialog.dismiss()
            val llContainer = requireView().findViewById<LinearLayout>(R.id.llContainer)
            llContainer.visibility = View.VISIBLE
        }
    }
}
