package com.netease.gamechat.ui.hall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.base.ChatRoomBaseActivity
import app.room.topic.ChooseTopicFragment
import com.netease.gamechat.R
import com.netease.gamechat.api.clickWithTrigger
import com.netease.gamechat.api.getStatusBarHeight
import com.netease.gamechat.api.setEnableFullScreenMode
import com.netease.gamechat.api.setLightStatusBar

class ChooseTopicActivity : ChatRoomBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen mode draws the layout under the status bar, so the title bar is given a top
        // margin equal to the status-bar height.
        setEnableFullScreenMode()
        setLightStatusBar()
        setContentView(R.layout.activity_choose_topic)

        (findViewById<FrameLayout>(R.id.flTitleBar).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            getStatusBarHeight(this)

        val defaultSelectedTopicId = intent.getStringExtra("EXTRA_DEFAULT_SELECTED_TOPIC_ID")
        val fragment =
            ChooseTopicFragment.newInstance(
                needCheckTipsAndMakeSureFindGameBreak = false,
                defaultSelectedTopicId = defaultSelectedTopicId
            )
        // The picked topic's id goes back to the caller under "extra_data_topic_id" with
        // RESULT_OK, and then this screen closes.
        fragment.setTopicListener {
            val intent = Intent()
            intent.putExtra("extra_data_topic_id", it.id)
            setResult(Activity.RESULT_OK, intent)
            finish()
            return@setTopicListener true
        }
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the fragment possibly not being restored.
        supportFragmentManager.beginTransaction().add(R.id.flContainer, fragment).commitAllowingStateLoss()

        // Backing out sets no result, so the caller gets RESULT_CANCELED.
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger { finish() }
    }
}
