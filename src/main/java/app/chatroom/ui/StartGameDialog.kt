/*
 * Builds a non-cancelable dialog for the pre-game countdown, laid out one way for the player who
 * started the game and another for everyone else, with mic users in a grid sized by their count.
 * The owner calls setCountdown with the seconds left to fill in labels and attach click handlers.
 * Each click dismisses or redraws the dialog and launches a view-model coroutine, passing it a
 * MutableLiveData observed on the activity. show() waits for the activity window to attach.
 */
package app.chatroom.ui

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.gone
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.MicInfo
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import me.jessyan.autosize.AutoSizeCompat
import app.chatroom.adapter.MicListAdapter
import app.chatroom.adapter.OffsetDecoration
import app.base.ChatRoomBaseActivity
import app.model.Resource
import app.model.Status
import app.common.util.AppLogger
import kotlinx.coroutines.launch
import java.util.ArrayList

class StartGameDialog(val activity: ChatRoomBaseActivity,
                      private val roomId: String,
                      private val viewModel: ChatRoomViewModel,
                      val isStarter: Boolean,
                      starterNick: String,
                      starterAccId: String,
                      private val micList: ArrayList<MicInfo>
): AppCompatDialog(activity, R.style.QMUI_Dialog) {
    /**
     * Set once a non-starter taps get ready; setCountdown reads it to choose between the get-ready
     * layout and the disabled-ready and exit-team layout.
     */
    var isReady = false
    /**
     * Last value passed to setCountdown, in seconds; only this class can change it.
     */
    var countdown: Long = 0L
        private set
    var adapter: MicListAdapter

    init {
        // Rescales the resources' density against a 375-wide design width before the layout is
        // inflated.
        AutoSizeCompat.autoConvertDensityBaseOnWidth(context.resources, 375f)
        // Must run before every findViewById below, which would otherwise return null and throw on
        // !!.
        setContentView(R.layout.dialog_start_game)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        if (isStarter) {
            // The starter has no secondary link and gets a grey cancel button whose label
            // setCountdown later extends with the seconds.
            findViewById<TextView>(R.id.textBtn)!!.gone()
            findViewById<TextView>(R.id.title)!!.text = context.getString(R.string.begin_in_minute)
            findViewById<TextView>(R.id.desc)!!.text = context.getString(R.string.start_game_tips)
            findViewById<QMUIRoundButton>(R.id.btn)!!.text = context.getString(R.string.cancel_invite)
            (findViewById<QMUIRoundButton>(R.id.btn)!!.background as QMUIRoundButtonDrawable).setColor(
                ColorStateList.valueOf(Color.parseColor("#EDEFF2"))
            )
            findViewById<QMUIRoundButton>(R.id.btn)!!.setTextColor(Color.parseColor("#CC000000"))
        } else {
            findViewById<TextView>(R.id.title)!!.text = context.getString(R.string.is_ready_play_game)
            findViewById<TextView>(R.id.desc)!!.text = String.format(context.getString(R.string.user_start_game), starterNick)
            findViewById<QMUIRoundButton>(R.id.btn)!!.text = context.getString(R.string.get_ready)
            findViewById<TextView>(R.id.textBtn)!!.text = context.getString(R.string.wait_later)
        }
        // Back presses and outside taps cannot close the dialog; only the click handlers set in
        // setCountdown dismiss it.
        setCancelable(false)
        // Sorts the caller's list in place, so both the grid and the caller's list follow
        // MicOrderComparator order.
        micList.sortWith(MicOrderComparator)
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        adapter = MicListAdapter(activity.imageLoader, micList, starterAccId)
        // Column count (and spacing for uneven rows) depends on how many users are on the mic
        when (micList.size) {
            1 -> {
                findViewById<RecyclerView>(R.id.userList)!!.layoutManager = GridLayoutManager(activity, 1)
            }
            2 -> {
                findViewById<RecyclerView>(R.id.userList)!!.layoutManager = GridLayoutManager(activity, 2)
            }
            3 -> {
                findViewById<RecyclerView>(R.id.userList)!!.layoutManager = GridLayoutManager(activity, 3)
            }
            4 -> {
                findViewById<RecyclerView>(R.id.userList)!!.layoutManager = GridLayoutManager(activity, 4)
            }
            5 -> {
                // Five users fill a row of three and a row of two; the offset decoration, given
                // the column count and a dp gap, is added only for counts that leave the last row
                // partly filled: 5, 7 and 9.
                findViewById<RecyclerView>(R.id.userList)!!.layoutManager = GridLayoutManager(activity, 3)
                findViewById<RecyclerView>(R.id.userList)!!.addItemDecoration(OffsetDecoration(3, ApiService.dp2px(activity, 29) * 1f))
            }
            6 -> {
                findViewById<RecyclerView>(R.id.userList)!!.layoutManager = GridLayoutManager(activity, 3)
            }
            7 -> {
                // Seven users give a row of four and a row of three, with a 24dp gap instead of
                // 29dp.
                findViewById<RecyclerView>(R.id.userList)!!.layoutManager = GridLayoutManager(activity, 4)
                findViewById<RecyclerView>(R.id.userList)!!.addItemDecoration(OffsetDecoration(4, ApiService.dp2px(activity, 24) * 1f))
            }
            8 -> {
                findViewById<RecyclerView>(R.id.userList)!!.layoutManager = GridLayoutManager(activity, 4)
            }
            9 -> {
                findViewById<RecyclerView>(R.id.userList)!!.layoutManager = GridLayoutManager(activity, 5)
                findViewById<RecyclerView>(R.id.userList)!!.addItemDecoration(OffsetDecoration(5, ApiService.dp2px(activity, 29) * 1f))
            }
            10 -> {
                findViewById<RecyclerView>(R.id.userList)!!.layoutManager = GridLayoutManager(activity, 5)
            }
        }
        // Any count outside 1..10 matches no branch, so the list gets its adapter but no layout
        // manager.
        findViewById<RecyclerView>(R.id.userList)!!.adapter = adapter
    }

    /**
     * Called repeatedly with the seconds left; each call rewrites labels and reattaches handlers,
     * which capture the c of that call. Example: for the starter with c = 5 the button reads the
     * cancel_invite string followed by (5s).
     */
    fun setCountdown(c: Long) {
        this.countdown = c
        if (this.isStarter) {
            findViewById<QMUIRoundButton>(R.id.btn)!!.text = context.getString(R.string.cancel_invite) + "(${c}s)"
            // Dismisses first, then seeds the LiveData with LOADING before handing it to the
            // cancel coroutine; the observer uses the activity as lifecycle owner, so it outlives
            // the dismissed dialog.
            findViewById<QMUIRoundButton>(R.id.btn)!!.onSingleClick {
                dismiss()
                val liveData = MutableLiveData<Resource<Any?>>()
                liveData.value = Resource(Status.LOADING, null, null)
                viewModel.scope.launch { viewModel.cancelInviteCoroutine(roomId, liveData) }
                liveData.observe(activity, ErrorToastObserver(this@StartGameDialog))
            }
        } else {
            // Ready state: the main button is dimmed to half opacity and disabled, leaving exit
            // team as the only action.
            if (this.isReady) {
                findViewById<QMUIRoundButton>(R.id.btn)!!.text = context.getString(R.string.ready)
                findViewById<QMUIRoundButton>(R.id.btn)!!.alpha = 0.5f
                findViewById<QMUIRoundButton>(R.id.btn)!!.isEnabled = false

                findViewById<TextView>(R.id.textBtn)!!.text = buildString {
                    append(context.getString(R.string.exit_team))
                    append('(')
                    append(c)
                    append("s)")
                }

                // Exiting dismisses the dialog and runs performExitTeam, with results going to
                // ChatRoomErrorObserverAlt.
                findViewById<TextView>(R.id.textBtn)!!.onSingleClick {
                    dismiss()
                    val liveData = MutableLiveData<Resource<Any?>>()
                    liveData.value = Resource(Status.LOADING, null, null)
                    viewModel.scope.launch { viewModel.performExitTeam(roomId, liveData) }
                    liveData.observe(activity, ChatRoomErrorObserverAlt(this@StartGameDialog))
                }
            } else {
                findViewById<QMUIRoundButton>(R.id.btn)!!.text = context.getString(R.string.get_ready)

                findViewById<TextView>(R.id.textBtn)!!.text = buildString {
                    append(context.getString(R.string.wait_later))
                    append('(')
                    append(c)
                    append("s)")
                }

                // Flips isReady and calls setCountdown again with the same c, so the ready layout
                // appears before the ready request finishes; ErrorToastObserver2 only toasts on
                // error and does not reset isReady.
                findViewById<QMUIRoundButton>(R.id.btn)!!.onSingleClick {
                    this.isReady = true
                    // Redraw the buttons in the "ready" state
                    this.setCountdown(c)
                    val liveData = MutableLiveData<Resource<Any?>>()
                    liveData.value = Resource(Status.LOADING, null, null)
                    viewModel.scope.launch { ReadyRoomCoroutine(viewModel, roomId, liveData).run() }
                    liveData.observe(activity, ErrorToastObserver2(this@StartGameDialog))
                }
                // Waiting later dismisses and runs cancelTeamWait, with results going to
                // ChatRoomErrorObserver.
                findViewById<TextView>(R.id.textBtn)!!.onSingleClick {
                    dismiss()
                    val liveData = MutableLiveData<Resource<Any?>>()
                    liveData.value = Resource(Status.LOADING, null, null)
                    viewModel.scope.launch { cancelTeamWait(viewModel, roomId, liveData) }
                    liveData.observe(activity, ChatRoomErrorObserver(this@StartGameDialog))
                }
            }
        }
    }

    override fun show() {
        // Showing before the activity window is attached would fail, so wait for the attach
        if (activity.window.decorView.isAttachedToWindow.not()) {
            // The listener removes itself on the first attach, so it fires once; detaching does
            // nothing.
            activity.window.decorView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {
                    AppLogger.info("onViewAttachedToWindow======")
                    view.removeOnAttachStateChangeListener(this)
                    // Calls the superclass show directly, so this override's attach check does not
                    // run again.
                    super@StartGameDialog.show()
                }

                override fun onViewDetachedFromWindow(view: View) {

                }

            })
        } else {
            super.show()
        }
    }
}
