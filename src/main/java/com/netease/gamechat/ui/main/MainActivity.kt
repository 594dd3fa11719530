package com.netease.gamechat.ui.main

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.gone
import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.model.UpdateVersionInfo
import com.umeng.analytics.MobclickAgent
import app.di.providers.mapping.InstantMatchDialog
import app.di.providers.mapping.UpdateCheckHandler
import app.di.providers.mapping.FollowUserObserver
import app.di.providers.mapping.UpdateCheckContinuation
import app.di.providers.mapping.DynamicLinkContinuation
import app.di.providers.mapping.UnreadCountObserver
import app.di.providers.mapping.LoginStatusObserver
import app.di.providers.mapping.SyncBindAccountContinuation
import app.di.providers.mapping.JalnoliaViewModel
import app.di.providers.mapping.HomePagerAdapter
import app.di.providers.mapping.MessageBadgeObserver
import app.di.providers.mapping.MainPageChangeListener
import app.base.ChatRoomBaseActivity
import app.model.Resource
import app.login.UserSession
import analytics.AnalyticsReporter
import app.di.AppInjector
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.launch
import unnamed.MainClickHandler
import permissions.dispatcher.PermissionUtils

class MainActivity :ChatRoomBaseActivity(){
    var dialogFragment: InstantMatchDialog? = null
    lateinit var viewModel: JalnoliaViewModel

    override fun onCreate(savedInstanceState : Bundle?){
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarTransparent(this)
        setContentView(R.layout.activity_main)
        viewModel = ViewModelProvider(this, viewModelFactory).get(JalnoliaViewModel::class.java)
        val updateCheckResult = MutableLiveData<Resource<UpdateVersionInfo>>()
        viewModel.scope.launch(block = UpdateCheckContinuation(updateCheckResult, viewModel))
        updateCheckResult.observe(this@MainActivity) { it.handleResult(onSuccess = UpdateCheckHandler(this@MainActivity)) }
        viewModel.scope.launch(block = SyncBindAccountContinuation(viewModel))
        // Restores the tab saved in onSaveInstanceState; with no saved state the pager opens on
        // index 1.
        val currentTab = savedInstanceState?.getInt(SAVE_CURRENT_TAB_INDEX) ?: 1
        // Merges unread count and login status so the badge observer runs when either one changes.
        val messageBadge = MediatorLiveData<Any>()
        messageBadge.addSource(viewModel.jalnoliaService.unreadCount, UnreadCountObserver(messageBadge))
        messageBadge.addSource(viewModel.jalnoliaService.statusLiveData, LoginStatusObserver(messageBadge))
        messageBadge.observe(this@MainActivity, MessageBadgeObserver(this@MainActivity))
        viewPager.addOnPageChangeListener(MainPageChangeListener(this@MainActivity))
        viewPager.adapter = HomePagerAdapter(supportFragmentManager)
        // With three pages and a limit of 2, every page stays alive from any position.
        viewPager.offscreenPageLimit = 2
        // Swiping between pages is off, so pages change only through setCurrentItem calls.
        viewPager.enableSwipe = false
        viewPager.setCurrentItem(currentTab, false)

        // Tab highlight states are set here only when starting on index 0.
        if (currentTab == DEFAULT_TAB_INDEX.toInt()) {
            setTabSelected(chat, true)
            setTabSelected(hall, false)
            setTabSelected(my, false)
        }
        viewModel.jalnoliaService.loginOnView()
        //消息
        chat.onSingleClick(action = MainClickHandler(0, this))
        //即时匹配
        hall.onSingleClick(action = MainClickHandler(1, this))
        //我的
        my.onSingleClick(action = MainClickHandler(2, this))
        //匹配按钮
        matchingBtn.onSingleClick(action = MainClickHandler(3, this))
        val abTestFlag = SharedPrefs.getPref(this@MainActivity, "ab_test_flag", 0)
        var testGroup = "a"
        // A missing flag reads as 0 and goes to group "a"; any nonzero value goes to group "b".
        if (abTestFlag == 0) {
            testGroup = "a"
        } else {
            testGroup = "b"
        }
        AppLogger.info("ABTest flag:$abTestFlag")
        if (testGroup == "a") {
            AppLogger.info("[report event] eventId user_enter_a params null")
            MobclickAgent.onEvent(this@MainActivity, "user_enter_a")
        } else {
            AppLogger.info("[report event] eventId user_enter_b params null")
            MobclickAgent.onEvent(this@MainActivity, "user_enter_b")
        }

        AnalyticsReporter.logEvent2("login")
        var dLUid = SharedPrefs.getPref(this@MainActivity, "dynamic_link_uid", "")
        // Takes the session's login info first. Otherwise it parses the stored "user_info" JSON
        // and caches the result back into the session. Blank JSON leaves it null, which makes
        // currentAccount "".
        val loginInfo: LoginInfo? = if (UserSession.loginInfo == null) {
            val userInfoJson = SharedPrefs.getPref(AppInjector.app, "user_info", "")
            if (userInfoJson.isBlank()) {
                null
            } else {
                UserSession.loginInfo = ApiService.fromJson(userInfoJson, LoginInfo::class.java)
                UserSession.loginInfo
            }
        } else {
            UserSession.loginInfo
        }
        UserSession.currentAccount = loginInfo?.userId ?: ""
        val currentAccountStr = UserSession.currentAccount
        // Follows the linked user only when both ids are non-blank and differ, so a link to one's
        // own account does nothing.
        if(dLUid.isNotBlank()&&currentAccountStr.isNotBlank()&&currentAccountStr!=dLUid){
            val userInfo = MutableLiveData<Resource<Any>>()
            viewModel.scope.launch(block = DynamicLinkContinuation(userInfo, viewModel, dLUid))
            userInfo.observe(this@MainActivity,FollowUserObserver(this@MainActivity,dLUid))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so these events are sent again each time while the permission
        // stays granted.
        if(NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled()){
            AppLogger.info("[report event] eventId push_authority_open params null")
            MobclickAgent.onEvent(this@MainActivity,"push_authority_open")
            AnalyticsReporter.logEvent2("notification")
        }
        if(PermissionUtils.hasSelfPermissions(this, Manifest.permission.RECORD_AUDIO)){
            AppLogger.info("[report event] eventId mic_authority_open params null")
            MobclickAgent.onEvent(this@MainActivity,"mic_authority_open")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate to reopen the same tab after recreation.
        outState.putInt(SAVE_CURRENT_TAB_INDEX, viewPager.currentItem)
    }

    /**
     * Sets the selected state on the tab and its direct children only. Deeper descendants are left
     * unchanged.
     */
    fun setTabSelected(tab: ConstraintLayout, select: Boolean) {
        tab.isSelected = select
        for (i in 0 until tab.childCount) {
            val itemTab = tab.getChildAt(i)
            itemTab.isSelected = select
        }
        if (tab == hall) {
            if (select) {
                hallText.text = getString(R.string.instant_match)
                // Animates only when the button was hidden, so selecting an already selected hall
                // tab does not replay it.
                if (matchingBtn.visibility != View.VISIBLE) {
                    matchingBtn.visibility = View.VISIBLE
                    // The button moves from 8dp below to 12dp above its position, overshooting
                    // over 300 ms, while scaling from 0 to 1 in 100 ms.
                    val anim0 = ObjectAnimator.ofFloat(matchingBtn, "translationY", 1f * ApiService.dp2px(this, 8), -1f * ApiService.dp2px(this, 12))
                    anim0.interpolator = OvershootInterpolator()
                    anim0.duration = 300
                    val anim1 = ObjectAnimator.ofFloat(matchingBtn, "scaleX", 0f, 1f)
                    anim1.interpolator = AccelerateDecelerateInterpolator()
                    anim1.duration = 100
                    val anim2 = ObjectAnimator.ofFloat(matchingBtn, "scaleY", 0f, 1f)
                    anim2.interpolator = AccelerateDecelerateInterpolator()
                    anim2.duration = 100
                    anim0.start()
                    anim1.start()
                    anim2.start()
                }
            } else {
                hallText.text = getString(R.string.matching_hall)
                matchingBtn.gone()
            }
        }
    }

    /**
     * Redraws the messages badge from the IM service's unread count.
     */
    fun refreshTabBadge() {
        MessageBadgeObserver<Int>(this).onChanged(viewModel.jalnoliaService.unreadCount.value)
    }

    //匹配弹窗未显示时回到首页
    fun selectHomeTab() {
        // Leaves the current page while the match dialog is showing.
        if (dialogFragment?.dialog?.isShowing == true) {
            return
        }
        viewModel.jalnoliaService.loginOnView()
        // Jumps to index 0 without scroll animation.
        viewPager.setCurrentItem(DEFAULT_TAB_INDEX, false)
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }

        private const val SAVE_CURRENT_TAB_INDEX = "tab_index"
        const val DEFAULT_TAB_INDEX = 0
    }
}
