/*
 * Binds one chat message row: it shows an optional time header, loads the sender's avatar, and
 * makes the avatar open that user's profile and log an analytics event. Outgoing messages use the
 * logged-in user and incoming ones use UserInfoCache. The holder then registers with MessageCache,
 * and onValueChanged copies pushed status and attachment fields into the bound message. Subclasses
 * supply the body layout, its views and the message-specific binding. Subclasses whose bindMessage
 * uses views found in findViews need initBody to run before bind.
 */
package app.chat.item

import com.netease.gamechat.api.onSingleClick
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.common.util.AppLogger
import app.common.util.DateUtil
import app.common.util.ImageLoader
import app.common.util.SharedPrefs
import app.common.util.SubjectObserver
import app.di.AppInjector
import app.login.UserSession
import app.room.widget.ConfirmDialog
import app.jalnolia.MessageCache
import app.jalnolia.UserInfoCache
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.ui.my.MyActivity
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.umeng.analytics.MobclickAgent

/**
 * Acts as a MessageCache observer with String keys, which onValueChanged compares with the bound
 * message's uuid.
 */
abstract class BaseMessageHolder(
    itemView: View,
    protected val imageLoader: ImageLoader,
    protected val activity: Activity
) :
    ItemViewHolder(itemView), SubjectObserver<String, IMMessage> {

    /**
     * Set on every bind and read by SendResultCallback to find this row in the adapter when it
     * moves it to the bottom.
     */
    lateinit var item: ListItem
    protected val avatarView = itemView.findViewById<View>(R.id.avatar) as ImageView
    private val timeView = itemView.findViewById<View>(R.id.time) as TextView
    protected val bodyView = itemView.findViewById<View>(R.id.body) as FrameLayout
    /**
     * Nullable cast, so a layout without iconAlert gets null here and every status-icon call below
     * does nothing.
     */
    private val statusIcon = itemView.findViewById<View>(R.id.iconAlert) as? ImageView

    /**
     * The bound message. onValueChanged changes it in place, and ResendAction reads it when the
     * user resends.
     */
    var message: IMMessage? = null

    override fun bind(item: ListItem) {
        this.item = item

        // Any ListItem that is not a MessageItem throws ClassCastException here.
        val messageItem = item as MessageItem

        if (messageItem.showHeader) {
            timeView.visibility = View.VISIBLE
            timeView.text = DateUtil.formatMessageTime(itemView.context, messageItem.message.time, false)
        } else {
            timeView.visibility = View.GONE
        }

        // Cleared first so a recycled row never keeps the previous avatar when no new one is
        // found.
        avatarView.setImageDrawable(null)
        if (messageItem.message.direct == MsgDirectionEnum.Out) {
            // cached login info, restored from preferences when missing
            val userInfo: LoginInfo?
            if (UserSession.loginInfo == null) {
                // If the session has no login info, it is parsed from the JSON saved under
                // "user_info" and cached in UserSession, so later binds skip the parse. A blank
                // value leaves the avatar empty.
                val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
                if (json.isBlank()) {
                    userInfo = null
                } else {
                    UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                    userInfo = UserSession.loginInfo
                }
            } else {
                userInfo = UserSession.loginInfo
            }
            if (userInfo != null) {
                imageLoader.display(userInfo.avatar, avatarView)
            }
        } else {
            // For incoming messages the avatar stays empty unless the cache holds info with a
            // non-null avatar for fromAccount.
            UserInfoCache.getUserInfo2(messageItem.message.fromAccount)?.avatar?.let {
                imageLoader.display(it, avatarView)
            }
        }
        // Messages from account "system" get no click handler. The listener is removed so a
        // recycled row doesn't keep the last message's handler.
        if (messageItem.message?.fromAccount != "system") {
            avatarView.onSingleClick {
                if (messageItem.message.direct == MsgDirectionEnum.Out) {
                    val userInfo: LoginInfo?
                    if (UserSession.loginInfo == null) {
                        val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
                        if (json.isBlank()) {
                            userInfo = null
                        } else {
                            UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                            userInfo = UserSession.loginInfo
                        }
                    } else {
                        userInfo = UserSession.loginInfo
                    }
                    if (userInfo != null) {
                        // Throws if the stored login info has a null userId.
                        MyActivity.start(activity,userInfo.userId!!)
                        val context = itemView.context
                        val params = mapOf<String, Any>("path" to "im聊天")
                        AppLogger.info("[report event] eventId user_head_click params $params")
                        MobclickAgent.onEventObject(context, "user_head_click", params)

                    }
                } else {
                    val info = UserInfoCache.getUserInfo2(messageItem.message.fromAccount)
                    // Opens the profile only when the cache has info with a non-empty userId;
                    // otherwise the tap does nothing.
                    if (info != null && !TextUtils.isEmpty(info?.userId)) {
                        MyActivity.start(activity,info.userId!!)
                        val context = itemView.context
                        val params = mapOf<String, Any>("path" to "im聊天")
                        AppLogger.info("[report event] eventId user_head_click params $params")
                        MobclickAgent.onEventObject(context, "user_head_click", params)

                    }
                }
            }
        } else {
            avatarView.setOnClickListener(null)
        }
        // status change will notify here
        val msgCache = MessageCache.instance
        message = messageItem.message
        // Under the cache lock, removes every observer already registered for this message's key
        // before subscribing. Holders bound to this message earlier stop getting its updates, and
        // only this holder stays subscribed.
        synchronized(msgCache) {
            msgCache.subjects[msgCache.keyOf(messageItem.message)]?.let { entry ->
                synchronized(entry) {
                    entry.observers.clear()
                }
            }
        }
        msgCache.subscribe(messageItem.message, this, false)
        // Runs after message is assigned, because the icon state is read from message.
        refreshStatusIcon()

        bindMessage(messageItem.message)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun findViews()

    protected abstract fun bindMessage(message: IMMessage)

    /**
     * Ignores updates whose key is not the bound message's uuid. A match copies only status,
     * attachStatus and attachment, then lets the subclass react.
     */
    override fun onValueChanged(key: String, msg: IMMessage) {
        message?.let {
            if (key == it.uuid) {
                it.status = msg.status
                it.attachStatus = msg.attachStatus
                it.attachment = msg.attachment
                refreshStatusIcon()
                onMessageRefreshed(msg)
            }
        }
    }

    protected open fun onMessageRefreshed(msg: IMMessage) {

    }

    /**
     * Inflates the body layout only while bodyView is empty, so a second call reuses the existing
     * views. findViews runs on every call, and the holder is returned so calls can be chained.
     */
    fun initBody(): BaseMessageHolder {
        if (bodyView.childCount == 0) {
            View.inflate(bodyView.context, getLayoutId(), bodyView)
        }
        findViews()
        return this
    }

    /**
     * A failed message shows the alert icon, and tapping it opens a confirm dialog whose action is
     * ResendAction for this holder. Any other status hides the icon.
     */
    fun refreshStatusIcon() {
        if (message?.status == MsgStatusEnum.fail) {
            statusIcon?.visibility = View.VISIBLE
            statusIcon?.onSingleClick {
                ConfirmDialog(activity,
                    null,
                    itemView.context.getString(R.string.resend_this_msg),
                    itemView.context.getString(R.string.resend),
                    ResendAction(this),
                    itemView.context.getString(R.string.cancel)).show()
            }
        } else {
            statusIcon?.visibility = View.GONE
        }
    }
}
