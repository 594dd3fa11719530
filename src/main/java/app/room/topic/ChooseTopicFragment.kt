/*
 * Shows a list of topics to pick from, with an optional styled hint above it. newInstance stores
 * the hint flag and a default topic id in the arguments. onCreate builds the view model, and
 * onViewCreated styles the hint and observes the filtered topic list. Each successful load goes
 * through TopicsObserver to TopicListRenderer, which reads selectedIndex, itemDecoration and
 * showDescription from here. Item taps come back through TopicSelectedAction into selectedIndex
 * and topicListener.
 */
package app.room.topic

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import app.base.BaseFragment
import app.repository.NonEmptyTopicFilter
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.TopicInfo

/**
 * @Name：ChooseTopicFragment
 * @Description：选择话题
 */
class ChooseTopicFragment : BaseFragment() {

    companion object {
        /**
         * These argument keys must match the ones read by showDescription and TopicListRenderer. A
         * null topicId leaves no default selection.
         */
        fun newInstance(
            isShowDesc: Boolean,
            topicId: String?
        ): ChooseTopicFragment {
            val chooseTopicFragment = ChooseTopicFragment()
            chooseTopicFragment.arguments = bundleOf(
                "isShowDesc" to isShowDesc,
                "EXTRA_DEFAULT_SELECTED_TOPIC_ID" to topicId
            )
            return chooseTopicFragment
        }
    }

    /**
     * Assigned in onCreate, and reading it before then throws because it is lateinit.
     */
    lateinit var mViewModel: ChooseTopicViewModel

    /**
     * Read from the arguments once and cached, and false when there are no arguments. It also
     * picks the adapter's card mode.
     */
    val showDescription: Boolean by lazy {
        arguments?.getBoolean("isShowDesc") ?: false
    }

    /**
     * A value of -1 means nothing is chosen yet, so TopicListRenderer may apply the default topic
     * id. Any other value is kept across reloads and passed to the adapter.
     */
    var selectedIndex = -1
    /**
     * TopicSelectedAction returns this Boolean to the adapter, or true when no listener is set.
     */
    internal var topicListener: ((TopicInfo) -> Boolean)? = null


    fun setTopicListener(listener: (TopicInfo) -> Boolean) {
        this.topicListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition =
            TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_right)
        // Scoped to this fragment, so the same instance survives configuration changes.
        mViewModel = ViewModelProvider(this, viewModelFactory)[ChooseTopicViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_room_choose_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hint is filled and shown only when showDescription is true. Otherwise it is hidden
        // and its text is left as is.
        requireView().findViewById<TextView>(R.id.tvDesc).apply {
            if (showDescription) {
                this.isVisible = true
                val spanString =
                    getString(R.string.create_room_funny_hint_1) + "\n" + getString(R.string.create_room_funny_hint_2)
                val enjoyAccompanyStr = getString(R.string.create_room_funny_hint_2)
                val sb = SpannableStringBuilder(spanString)
                // indexOf takes the first match. For example, hint_1 "ab" and hint_2 "cd" give
                // "ab\ncd", with start 3 and end 5.
                val startIndex = spanString.indexOf(enjoyAccompanyStr)
                val endIndex = startIndex + enjoyAccompanyStr.length
                // The spans below size the text to 16dp in pixels, make it bold and recolor it,
                // over that range only.
                val textSize = ApiService.dp2px(requireContext(), 16)
                sb.setSpan(
                    AbsoluteSizeSpan(textSize),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                sb.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                sb.setSpan(
                    ForegroundColorSpan(0xFF000000.toInt()),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                this.text = sb
            } else {
                this.isVisible = false
            }
        }
        // Each result is mapped through NonEmptyTopicFilter before the observer sees it.
        val topicLiveData = Transformations.map(
            mViewModel.topicRepository.loadTopicList(false),
            NonEmptyTopicFilter
        )
        // Bound to the view lifecycle, so a recreated view registers a fresh observer.
        topicLiveData.observe(viewLifecycleOwner, TopicsObserver(this))
    }

    /**
     * A single shared instance lets TopicListRenderer remove it before re-adding it, so offsets
     * never stack.
     */
    val itemDecoration = TopicSpacingDecoration()

    /**
     * Gives each row 16dp left and right and 6dp below. The top gap is 10dp for adapter position 0
     * and 2dp for every other row.
     */
    class TopicSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val context = parent.context
            // This returns NO_POSITION (-1) for an unbound view, which takes the 2dp branch.
            val pos = parent.getChildAdapterPosition(view)
            val top = if (pos == 0) ApiService.dp2px(context, 10) else ApiService.dp2px(context, 2)
            val horizontal = ApiService.dp2px(context, 16)
            val bottom = ApiService.dp2px(context, 6)
            outRect.top = top
            outRect.left = horizontal
            outRect.right = horizontal
            outRect.bottom = bottom
        }
    }

}
