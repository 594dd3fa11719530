/*
 * Shows a user's profile page in one of two modes chosen by the isOther argument: the user's own
 * page (settings, editing, adding game history) or another user's page (more menu, follow, adding
 * impressions). onCreate reads the arguments from newInstance. onViewCreated sets visibility and
 * click handlers, then starts loads in the view model's scope. Their results come back through
 * LiveData observed with the view's lifecycle. bindUi fills the header, counts and photo banner
 * from viewModel.userInfo, and bindGameHistory loads tags and game cards. The helper classes get
 * this fragment and call back into its public members.
 */
package app.bind.adapter

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsReporter
import app.base.BaseFragment
import app.login.UserSession
import app.model.Resource
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.model.FollowNumInfo
import com.netease.gamechat.model.GameBindInfo
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.model.UserTag
import com.netease.gamechat.ui.common.widget.LoopBannerView
import com.netease.gamechat.ui.common.widget.WhiteDotIndicator
import com.netease.gamechat.ui.my.MyActivity
import kotlinx.coroutines.launch
import unnamed.PullBlackMenuClickHandler
import unnamed.SettingsClick
import unnamed.UserInfoClickHandler
import kotlin.math.pow

/**
 * 个人主页：自己的（可编辑）或他人的（关注、印象、拉黑、举报）
 */
class UserProfileFragment : BaseFragment() {

    /**
     * Created in onCreate and scoped to this fragment; the helper classes reach it through this
     * public field.
     */
    lateinit var viewModel: UserProfileViewModel

    /**
     * 标题栏显示所需的滚动距离，0 表示还未测量
     */
    var scrollY = 0

    /**
     * 当前的滚动位置
     */
    var scrollState = 0

    /**
     * Blank when the argument is missing; it keys the user info, tag and game-binding loads.
     */
    private var userId = ""

    /**
     * Throws IllegalStateException when the fragment has no view yet or no longer has one, since
     * requireView does.
     */
    fun <T : View> findView(id: Int): T = requireView().findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment, so the same instance comes back when only the view is recreated.
        viewModel = ViewModelProvider(this, viewModelFactory)[UserProfileViewModel::class.java]
        userId = arguments?.getString(EXTRA_USER_ID) ?: ""
        // The mode is kept in the view model, where bindUi and the click helpers read it.
        viewModel.isOther = arguments?.getBoolean(EXTRA_IS_OTHER) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_user_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once here and used for every visibility below; the own-page controls are the exact
        // opposite of the other-user controls.
        val isOther = viewModel.isOther
        // 返回只在单独打开的主页上显示，首页的“我的”标签没有返回
        findView<View>(R.id.ivBack).visibility = if (activity is MyActivity) View.VISIBLE else View.GONE
        findView<View>(R.id.ivMore).visibility = if (isOther) View.VISIBLE else View.GONE
        findView<View>(R.id.tvAddImpression).visibility = if (isOther) View.VISIBLE else View.GONE
        findView<View>(R.id.ivSetting).visibility = if (isOther) View.GONE else View.VISIBLE
        findView<View>(R.id.tvEditInfo).visibility = if (isOther) View.GONE else View.VISIBLE
        findView<View>(R.id.llAddGameHistory).visibility = if (isOther) View.GONE else View.VISIBLE

        // One handler class serves back, more and share, told apart by the integer passed along
        // with this fragment.
        findView<View>(R.id.ivBack).onSingleClick(action = PullBlackMenuClickHandler(0, this))
        findView<View>(R.id.ivMore).onSingleClick(action = PullBlackMenuClickHandler(1, this))
        findView<View>(R.id.ivShare).onSingleClick(action = PullBlackMenuClickHandler(2, this))
        findView<View>(R.id.ivSetting).onSingleClick(action = SettingsClick.first)
        findView<View>(R.id.tvEditInfo).onSingleClick(action = SettingsClick.second)
        findView<View>(R.id.ivUserHead).onSingleClick(action = UserInfoClickHandler(0, this))
        findView<View>(R.id.tvUserId).onSingleClick(action = UserInfoClickHandler(1, this))
        findView<View>(R.id.flWatch).onSingleClick(action = FollowAction(this))
        findView<View>(R.id.tvAddImpression).onSingleClick(action = TagSelectionHolder(this))
        findView<View>(R.id.llAddGameHistory).onSingleClick(action = AddGameHistoryClickListener(this))

        findView<RecyclerView>(R.id.rvGameHistory).apply {
            // Turned off so the list does not scroll on its own inside the NestedScrollView; it
            // moves with the page.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter gets the view model's own list and the mode; its bind, detail and unbind
            // clicks go to handlers that hold this fragment.
            adapter = GameBindAdapter(viewModel.gameBindInfos, imageLoader, isOther).also {
                it.onBindClick = GameBindEditHandler(this@UserProfileFragment)
                it.onDetailClick = CopyGameIdHandler(this@UserProfileFragment)
                it.onUnbindClick = GameBindAccountCallback(this@UserProfileFragment)
            }
        }

        // The listener gets this fragment, so it can reach scrollY, scrollState and
        // setTitleBarShown.
        findView<NestedScrollView>(R.id.svContainer).setOnScrollChangeListener(UserHeadScrollListener(this))
        // Posted to run after the current layout pass, when the header image has its size.
        findView<View>(R.id.ivUserHead).post(TitleBarOffsetTask(findView(R.id.ivUserHead), this))
        // The page opens with a transparent bar and a hidden title.
        setTitleBarShown(false)

        // 自己的主页跟随会话中的用户信息刷新（编辑资料后也会更新）
        if (!isOther) {
            // When extraUserInfo is null nothing is observed, and the page depends on the fetch
            // below alone. Each emission replaces userInfo before rebinding.
            UserSession.extraUserInfo?.observe(viewLifecycleOwner, Observer { info ->
                viewModel.userInfo = info
                bindUi()
            })
        }
        // A fresh LiveData for each view, observed with the view's lifecycle, so a result that
        // arrives after the view is destroyed is not delivered.
        val userInfoResult = MutableLiveData<Resource<UserInfo>>()
        // Runs in the view model's scope, so the request itself is not tied to the view; only the
        // delivery is.
        viewModel.scope.launch {
            UserInfoLoader(userInfoResult, viewModel, userId).load()
        }
        userInfoResult.observe(viewLifecycleOwner, Observer {
            it.handleResult(onSuccess = UserInfoCallback(this))
        })
        // Tags and game cards load independently of the user info request.
        bindGameHistory()
    }

    /**
     * 用 viewModel.userInfo 刷新头部、关注数和照片墙
     */
    fun bindUi() {
        // Everything below reads this one snapshot; a later change of userInfo takes effect only
        // through another bindUi call.
        val userInfo = viewModel.userInfo
        imageLoader.display(userInfo.avatar, findView<ImageView>(R.id.ivUserHead), R.drawable.ic_head_default)
        findView<TextView>(R.id.tvName).text = userInfo.name
        findView<TextView>(R.id.tvTitle).text = userInfo.name
        findView<TextView>(R.id.tvUserId).text = "ID:${userInfo.id}"
        findView<TextView>(R.id.tvSignature).text = userInfo.signature
        // A null count shows as 0.
        findView<TextView>(R.id.tvWatchingNum).text = (userInfo.followingAmount ?: 0).toString()
        findView<TextView>(R.id.tvWatchedNum).text = (userInfo.followerAmount ?: 0).toString()
        // 已关注的人不再显示关注按钮
        findView<View>(R.id.flWatch).visibility =
            if (viewModel.isOther && userInfo.isFollowed != 1) View.VISIBLE else View.GONE

        // Copied into a new ArrayList shared by the banner and both listeners; null photos become
        // an empty list.
        val photos = ArrayList(userInfo.photos.orEmpty())
        val banner = findView<LoopBannerView>(R.id.vpPhotos)
        banner.visibility = if (photos.isEmpty()) View.GONE else View.VISIBLE
        banner.setImages(photos) { view, url -> imageLoader.display(url, view) }
        banner.setOnPageChangeListener(BannerPageListener(this, photos))
        val bannerClick = PhotoBannerClickListener(this, photos)
        banner.setOnBannerClickListener(bannerClick)
        // 没有照片时点头图编辑自己的照片
        if (photos.isEmpty() && !viewModel.isOther) {
            // A tap on the empty header reuses the banner's click listener as though page 0 were
            // tapped.
            findView<View>(R.id.ivMyBg).setOnClickListener { bannerClick.onBannerClick(banner, 0) }
        }
        val dots = findView<WhiteDotIndicator>(R.id.llDots)
        if (dots.childCount > 0) dots.setHighlightDot(0)
        // Cleared on each bind, so repeated calls do not add more dots.
        dots.removeAllViews()
        // Dots appear only for two or more photos. For example, 3 photos give 3 dots of 6 dp, each
        // with a margin of half its size on both sides, and the first dot is highlighted.
        if (photos.size > 1) {
            val size = ApiService.dp2px(requireContext(), 6)
            photos.forEach { _ ->
                dots.addView(View(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(size, size).apply {
                        marginStart = size / 2
                        marginEnd = size / 2
                    }
                    background = resources.getDrawable(R.drawable.shape_round_dot_gray_bg, null)
                })
            }
            dots.setHighlightDot(0)
        }
        // Built with the system touch slop and the photo list; its height is set before it starts
        // receiving touches on the scroll view.
        val stretchListener = StretchHeaderTouchListener(this, ViewConfiguration.get(requireContext()).scaledTouchSlop, photos)
        stretchListener.updateHeight()
        findView<View>(R.id.svContainer).setOnTouchListener(stretchListener)

        // 自己的关注数以服务端统计为准
        if (!viewModel.isOther) {
            val followNum = MutableLiveData<Resource<FollowNumInfo>>()
            viewModel.scope.launch { FollowNumFetcher(followNum, viewModel)() }
            // The true flag reaches FollowNumUpdater through the holder.
            followNum.observe(viewLifecycleOwner, FollowNumHolder(this, true))
        }
    }

    /**
     * 加载印象标签和游戏卡片
     */
    fun bindGameHistory() {
        // Each load has its own LiveData and observer, so the two may finish in either order.
        val tags = MutableLiveData<Resource<List<UserTag>>>()
        viewModel.scope.launch {
            UserTagLoader(tags, viewModel, userId).load()
        }
        tags.observe(viewLifecycleOwner, ImpressionsFragmentHolder(this))

        val binds = MutableLiveData<Resource<List<GameBindInfo>>>()
        viewModel.scope.launch {
            loadGameBindInfo(binds, viewModel, userId)
        }
        binds.observe(viewLifecycleOwner, ChatClickAction(this))
    }

    fun setTitleBarShown(shown: Boolean) {
        findView<View>(R.id.clTitleBar).setBackgroundColor(if (shown) Color.WHITE else Color.TRANSPARENT)
        // INVISIBLE rather than GONE keeps the title's space in the bar, so the layout does not
        // shift when the title appears.
        findView<View>(R.id.tvTitle).visibility = if (shown) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 取消关注后重新显示关注按钮
     */
    fun unfollow() {
        // Only shows the button; userInfo.isFollowed is left as it is, so a later bindUi decides
        // again from it.
        findView<View>(R.id.flWatch).visibility = View.VISIBLE
    }

    fun trackFollowing(followingAmount: Int) {
        // Sends the count under the key num; the callers decide when it is logged.
        AnalyticsReporter.logEvent2("following", mapOf("num" to followingAmount))
    }

    /**
     * type 1 为减速曲线 1-(1-t)^power，其他为 t^power；输入限制在 0..1
     */
    class PowerInterpolator(private val type: Int, private val power: Int = 2) : Interpolator {
        override fun getInterpolation(input: Float): Float {
            val t = input.coerceIn(0f, 1f)
            // Example with power 2 and input 0.5: type 1 gives 1 - 0.5² = 0.75, any other type
            // gives 0.25. An input of 1.5 is clamped to 1 and gives 1 for both.
            return if (type == 1) 1 - (1 - t).pow(power) else t.pow(power)
        }
    }

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_IS_OTHER = "extra_is_other"

        /**
         * The only place the two arguments are set; onCreate falls back to a blank id and own-page
         * mode when they are missing.
         */
        fun newInstance(userId: String, isOther: Boolean) = UserProfileFragment().apply {
            arguments = bundleOf(EXTRA_USER_ID to userId, EXTRA_IS_OTHER to isOther)
        }
    }
}
