/*
 * A frame view that lists the rooms for one topic and acts as its own lifecycle and view-model
 * owner, so its LiveData observers and SuggestRoomsViewModel last only while it is attached.
 * Construction wires the activity-wide TopicViewModel signals, the load-more footer and the
 * empty-state link, then marks the lifecycle CREATED. Attaching resumes the lifecycle, and
 * detaching destroys it and clears the store. setupList builds the room adapter, the load-more
 * listener and the filter chips. Every full refresh goes through loadRooms, which resets paging
 * and receives its result through a fresh LiveData. A room click either confirms a switch, reopens
 * the current room or calls joinRoom.
 */
package app.room.topic

import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.gamechat.R
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.Room
import com.netease.gamechat.model.RoomInfo
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.launch
import app.base.ChatRoomBaseActivity
import app.chatroom.ui.ChatRoomManager
import app.common.util.AppLogger
import app.model.Resource
import app.model.Status
import app.room.widget.ConfirmDialog
import app.room.widget.LoadMoreView

class RoomListView(context: Context, val topicId: String) : FrameLayout(context),
    LifecycleOwner, ViewModelStoreOwner {

    /**
     * Cleared in onDetachedFromWindow, which ends every view model obtained through this view's
     * store.
     */
    private val mViewModelStore = ViewModelStore()
    /**
     * Observers registered with this view become active only once the state reaches STARTED on
     * attach, and they are removed on ON_DESTROY.
     */
    private val mLifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    /**
     * The cast requires the view to be built with a ChatRoomBaseActivity context; any other
     * context throws ClassCastException during construction.
     */
    val activity = (context as ChatRoomBaseActivity)
    private val loadMoreView: LoadMoreView = LoadMoreView(activity)
    var adapter: RoomListAdapter? = null
    lateinit var hallViewModel: TopicViewModel
    lateinit var viewModel: SuggestRoomsViewModel



    init {
        inflate(context, R.layout.layout_room_list, this)
        // TopicViewModel comes from the activity's store, so it is shared with other views of that
        // activity, while SuggestRoomsViewModel comes from this view's own store, so each list
        // gets its own instance.
        hallViewModel = ViewModelProvider(activity, activity.viewModelFactory)[TopicViewModel::class.java]
        viewModel = ViewModelProvider(this, activity.viewModelFactory)[SuggestRoomsViewModel::class.java]

        // Registered before ON_CREATE is handled, so it receives nothing until attach. It rebuilds
        // the list only when the emitted value equals this view's topicId.
        hallViewModel.topicNameData.observe(this, Observer {
            if (it == topicId) {
                setupList(topicId = topicId)
            }
        })

        // Any emission, whatever its value, scrolls the list back to the top.
        hallViewModel.topicVisibleData.observe(this, Observer {
            findViewById<SwipeRecyclerView>(R.id.roomList).scrollToPosition(0)
        })

        loadMoreView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        // The same view serves as both the footer row and the list's load-more indicator.
        findViewById<SwipeRecyclerView>(R.id.roomList).addFooterView(loadMoreView)
        findViewById<SwipeRecyclerView>(R.id.roomList).setLoadMoreView(loadMoreView)
        // First build of the list; later rebuilds come from topicNameData.
        setupList(topicId = topicId)
        val empty = context.getString(R.string.room_list_empty)
        val linkText = context.getString(R.string.room_list_empty_link_text)
        // The clickable span covers only the part of the empty-list message that matches the link
        // text.
        val linkStart = empty.indexOf(linkText)
        val emptyTextSpannableStr = SpannableString(context.getString(R.string.room_list_empty))
        // 0xFF6D4BFF is an opaque ARGB colour; the literal is a Long because it exceeds Int range,
        // so toInt() is needed.
        val linkTextColor = 0xFF6D4BFF.toInt()
        emptyTextSpannableStr.setSpan(
            CreateRoomClickListener(this, linkTextColor, linkTextColor, 0xFFFFFF, 0xFFFFF),
            linkStart, linkStart + linkText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.emptyText).text = emptyTextSpannableStr
        // Without LinkMovementMethod, taps on the span would not reach CreateRoomClickListener.
        findViewById<TextView>(R.id.emptyText).movementMethod = LinkMovementMethod.getInstance()
        // Done last, so every observer above is attached to a lifecycle that has just reached
        // CREATED.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Moving to RESUMED passes through STARTED, which activates the observers registered on
        // this view.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // ON_DESTROY removes every observer tied to this owner before the view models are cleared.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        mViewModelStore.clear()
    }

    override fun getViewModelStore(): ViewModelStore = mViewModelStore

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    /**
     * Replaces the adapter on each call and reloads from the first page.
     */
    private fun setupList(topicId: String) {
        adapter = RoomListAdapter(activity.imageLoader, itemClickCallback = {
            AppLogger.info("[report event] eventId click_room params null")
            MobclickAgent.onEvent(context, "click_room")
            val currentRoom = ChatRoomManager.currentRoom
            if (currentRoom != null) {
                // Another room is active, so the user is asked before switching, and
                // EnterRoomAction runs on confirm.
                if (currentRoom.roomId != it.roomId) {
                    val title = context.getString(R.string.enter_room_tip_title)
                    val msg = context.getString(R.string.enter_room_tip_msg)
                    val enterTxt = context.getString(R.string.enter_room)
                    val cancel = context.getString(R.string.cancel)
                    ConfirmDialog(activity, title, msg, enterTxt, EnterRoomAction(this, it), cancel).show()
                } else {
                    // The clicked room is already the current one: its chat screen is reopened
                    // without joining again.
                    ChatRoomManager.currentRoom?.let { room -> ChatRoomActivity.start(activity, room) }
                }
            } else {
                // No room is active, so the room is joined directly.
                joinRoom(this, it)
            }
        })

        findViewById<SwipeRecyclerView>(R.id.roomList).layoutManager = LinearLayoutManager(activity)
        findViewById<SwipeRecyclerView>(R.id.roomList).adapter = adapter
        loadRooms(topicId = topicId)

        // Each load-more request gets a new LiveData whose result goes to RoomListObserver. Unlike
        // loadRooms, it does not reset pageIndex or lastRoomId here.
        findViewById<SwipeRecyclerView>(R.id.roomList).setLoadMoreListener {
            val d = MutableLiveData<Resource<List<Room>?>>()
            d.value = Resource.loading()
            viewModel.scope.launch(block = SuggestRoomsCoroutine2(d, viewModel, topicId))
            d.observe(this, RoomListObserver(this))
        }

        findViewById<RecyclerView>(R.id.filterOptionList).layoutManager = FlexboxLayoutManager(activity)
        // The chips show the values of every option flattened into one list; a null options result
        // gives an empty list.
        findViewById<RecyclerView>(R.id.filterOptionList).adapter = FilterOptionAdapter(
            options = (viewModel.topicRepository.getOptions(topicId))?.let { list ->
                ArrayList<String>().also {
                    if (list.isNotEmpty()) {
                        list.forEach { o -> it.addAll(o.value) }
                    }
                }
            } ?: arrayListOf()
            , displayNames = viewModel.topicRepository.optionCache[topicId] ?: emptyMap(),
            onDeleteCallback = { option ->
                viewModel.topicRepository.optionsByTopic[topicId]?.let {
                    // The stored option list is mutable; each value list is replaced by a copy
                    // without the deleted value. Options whose value list becomes empty are
                    // dropped.
                    var iterator = (it as MutableList<Option>).listIterator()
                    // Walking with a list iterator lets entries be removed or replaced in place.
                    // For example, deleting a from an option with values [a, b] leaves [b], while
                    // an option with only [a] is removed.
                    while (iterator.hasNext()) {
                        val op = iterator.next()
                        if (op.value.contains(option)) {
                            val opLits = op.value - option
                            if (opLits.isEmpty()) {
                                iterator.remove()
                            } else {
                                iterator.set(op.copy(value = opLits))
                            }
                        }
                    }
                    // When the topic has no options left, both its option entry and its
                    // display-name entry are removed.
                    if (it.isEmpty()) {
                        viewModel.topicRepository.optionsByTopic.remove(topicId)
                        viewModel.topicRepository.optionCache.remove(topicId)
                    }
                }
                loadRooms(topicId)
            }) {
            // The trailing lambda clears all of the topic's options and display names, then
            // reloads the rooms.
            viewModel.topicRepository.optionsByTopic.remove(topicId)
            viewModel.topicRepository.optionCache.remove(topicId)
            loadRooms(topicId)
        }
    }

    /**
     * Always restarts from the first page: pageIndex and lastRoomId are reset before
     * SuggestRoomsCoroutine is launched.
     */
    private fun loadRooms(topicId: String) {
        viewModel.pageIndex = 0
        viewModel.lastRoomId = null
        val d = MutableLiveData<Resource<List<Room>?>>()
        d.value = Resource.loading()
        viewModel.scope.launch(block = SuggestRoomsCoroutine(d, viewModel, topicId))
        d.observe(this, Observer {
            // Only SUCCESS with non-null data and ERROR change the view; loading and other states
            // do nothing.
            when (it.status) {
                Status.SUCCESS -> {
                    val rooms = it.data
                    if (rooms != null) {
                        adapter?.apply {
                            // Clearing and then adding replaces the whole list with this page,
                            // rather than appending to it.
                            this.rooms.clear()
                            notifyDataSetChanged()
                        }
                        adapter?.apply {
                            this.rooms.addAll(rooms)
                            notifyDataSetChanged()
                        }
                        // Reports whether the result is empty and whether more may follow. Exactly
                        // 20 rooms means another page may exist, while 13 rooms, for example,
                        // marks the end.
                        findViewById<SwipeRecyclerView>(R.id.roomList).loadMoreFinish(rooms.isEmpty(), rooms.size == 20)
                        val empty = findViewById<LinearLayout>(R.id.emptyLayout)
                        if (rooms.isEmpty()) {
                            empty.visible()
                        } else {
                            empty.gone()
                        }
                    }
                }
                Status.ERROR -> {
                    // The failure goes to the load-more footer, and its message, when present, is
                    // also shown as a toast.
                    findViewById<SwipeRecyclerView>(R.id.roomList).loadMoreError(it.code, it.message)
                    it.message?.let { msg -> activity.showToast(msg) }
                }
                else -> {
                   //Nothing
                }
            }
        })
    }

    companion object {
        /**
         * Kept in the companion so it can be called with any RoomListView. It launches
         * EnterRoomCoroutine for the room and passes the result to a RoomEnterObserver tied to
         * that view's lifecycle.
         */
        fun joinRoom(view: RoomListView, room: Room) {
            val viewModel = view.viewModel
            val roomId = room.roomId
            val d = MutableLiveData<Resource<RoomInfo>>()
            d.value = Resource.loading()
            viewModel.scope.launch(block = EnterRoomCoroutine(d, viewModel, roomId))
            d.observe(view, RoomEnterObserver(view))
        }
    }
}
