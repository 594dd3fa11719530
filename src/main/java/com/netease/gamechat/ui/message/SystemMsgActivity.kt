/*
 * Shows the conversation with the fixed session id "system" through a ChatViewModel. onCreate sets
 * msgAdapter, then wires the message observers and loads recent messages. The view model's
 * newMessageObserver is attached to the shared newMessages LiveData without a lifecycle, so
 * onDestroy has to detach it. onResume and onPause tell the NIM message service whether this
 * session is the one on screen.
 */
package com.netease.gamechat.ui.message

import com.netease.gamechat.api.onSingleClick
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatRoomBaseActivity
import app.jalnolia.UserInfoCache
import app.room.settings.ChatViewModel
import app.room.settings.CloseActivityClick
import app.room.settings.SystemMsgListObserver
import app.room.settings.SystemMsgObserver
import app.room.settings.SystemMsgScrollListener
import app.chat.item.LayoutResolver
import app.chat.item.MsgListAdapter
import app.chat.item.ViewHolderFactory2
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import kotlinx.android.synthetic.main.activity_system_msg.*

class SystemMsgActivity : ChatRoomBaseActivity() {

    lateinit var apiService: ApiService
    lateinit var viewModel: ChatViewModel

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SystemMsgActivity::class.java))
        }

        /**
         * Scrolls to index itemCount - 1, for example 19 when there are 20 items. msgAdapter must
         * already be set.
         */
        fun scrollToBottom(activity: SystemMsgActivity, smooth: Boolean) {
            if (smooth) {
                activity.findViewById<RecyclerView>(R.id.msgList).smoothScrollToPosition(activity.msgAdapter.itemCount - 1)
            } else {
                activity.findViewById<RecyclerView>(R.id.msgList).scrollToPosition(activity.msgAdapter.itemCount - 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarTransparent(this@SystemMsgActivity)
        ApiService.setStatusBarLightMode(this@SystemMsgActivity)
        viewModel = ViewModelProvider(this, viewModelFactory).get(ChatViewModel::class.java)
        setContentView(R.layout.activity_system_msg)
        back.onSingleClick(action = CloseActivityClick(this))
        // If the cache has no entry, the name is set to null and shows as empty text.
        name.text = UserInfoCache.getUserInfo2("system")?.name
        // The adapter is assigned before the observers below, because they can call back into this
        // activity.
        msgAdapter = MsgListAdapter(ViewHolderFactory2(imageLoader, this), LayoutResolver())
        val layoutManager = LinearLayoutManager(this)
        msgList.layoutManager = layoutManager
        msgList.adapter = msgAdapter
        msgList.addOnScrollListener(SystemMsgScrollListener(this, layoutManager))
        viewModel.sessionId = "system"
        // observeForever delivers the current value at once, so clearing it first keeps a message
        // left from earlier from reaching the new observer.
        viewModel.imService.newMessages.value = null
        viewModel.imService.newMessages.observeForever(viewModel.newMessageObserver)
        viewModel.messages.observe(this, SystemMsgObserver(this))
        viewModel.loadRecentMessages("system")
                .observe(this, SystemMsgListObserver(this))
    }


    override fun onDestroy() {
        super.onDestroy()
        // This removal pairs with the observeForever in onCreate; without it, the observer
        // outlives the activity.
        viewModel.imService.newMessages.removeObserver(viewModel.newMessageObserver)
    }

    lateinit var msgAdapter: MsgListAdapter

    override fun onPause() {
        super.onPause()
        // Passing MSG_CHATTING_ACCOUNT_NONE tells the service that no conversation is on screen
        // while paused.
        NIMClient.getService(MsgService::class.java).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    override fun onResume() {
        super.onResume()
        // Marks the "system" session as the open P2P chat each time the screen returns.
        NIMClient.getService(MsgService::class.java).setChattingAccount(viewModel.sessionId, SessionTypeEnum.P2P)
    }
}
