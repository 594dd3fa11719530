/*
 * Shows a two-step registration flow in a pager under a transparent status bar. The pager's top
 * margin is set to the status bar height so its pages are not drawn under the status bar. The
 * adapter builds step one for page 0 and step two for any other page. The view model is created in
 * this activity's scope. The pager opens on page 0 with swiping turned off.
 */
package com.netease.gamechat.ui.login

import com.netease.gamechat.api.ApiService
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.base.ChatRoomBaseActivity
import app.di.providers.RegisterViewModel
import app.di.providers.RegisterStepOneFragment
import app.di.providers.RegisterStepTwoFragment
import app.common.util.AppLogger
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainViewPager
import com.umeng.analytics.MobclickAgent

class RegisterActivity : ChatRoomBaseActivity() {

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible step is moved to the resumed
     * state.
     */
    class RegisterPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Page 0 gives step one, and any other index gives step two; with a count of 2, that
            // is only page 1.
            if (position == 0) {
                return RegisterStepOneFragment()
            } else {
                return RegisterStepTwoFragment()
            }
        }

        override fun getCount(): Int {
            return 2
        }

    }

    lateinit var mViewModel: RegisterViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this)
        setContentView(R.layout.activity_register)

        AppLogger.info("[report event] eventId register_user_view params ${null}")
        MobclickAgent.onEvent(this, "register_user_view")

        (findViewById<MainViewPager>(R.id.registerViewPager).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ApiService.getStatusBarHeight(this)

        // The view model is obtained with this activity as owner, so it lives as long as this
        // activity.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(RegisterViewModel::class.java)
        findViewById<MainViewPager>(R.id.registerViewPager).setAdapter(
            RegisterPagerAdapter(
                supportFragmentManager
            )
        )
        findViewById<MainViewPager>(R.id.registerViewPager).setCurrentItem(0)
        // With swiping off, the user cannot drag between the two steps.
        findViewById<MainViewPager>(R.id.registerViewPager).enableSwipe = false
    }
}
