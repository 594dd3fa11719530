/*
 * Hosts a ChooseTopicFragment in a transparent-status-bar screen and returns the picked topic to
 * the caller. The title bar's top margin is set to the status bar height so it is not drawn under
 * the status bar. The id of the topic chosen by the user comes back as an activity result.
 */
package com.netease.gamechat.ui.hall

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.base.ChatRoomBaseActivity
import app.room.topic.ChooseTopicFragment
import com.netease.gamechat.R

class ChooseTopicActivity : ChatRoomBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this)
        setContentView(R.layout.activity_choose_topic)

        (findViewById<FrameLayout>(R.id.flTitleBar).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ApiService.getStatusBarHeight(this)

        // This id is passed to the fragment as its initial topic and may be null when the caller
        // sent none.
        val defaultSelectedTopicId = intent.getStringExtra("EXTRA_DEFAULT_SELECTED_TOPIC_ID")
        // An existing fragment in the container is reused after recreation; otherwise a new one is
        // built with the description hidden.
        val fragment =
            (supportFragmentManager.findFragmentById(R.id.flContainer) as? ChooseTopicFragment)
                ?: ChooseTopicFragment.newInstance(
                isShowDesc = false,
                topicId = defaultSelectedTopicId
            )
        // Picking a topic returns its id under "extra_data_topic_id" with RESULT_OK and closes the
        // screen; the listener reports true for the handled pick.
        fragment.setTopicListener {
            val intent = Intent()
            intent.putExtra("extra_data_topic_id", it.id)
            setResult(Activity.RESULT_OK, intent)
            finish()
            return@setTopicListener true
        }
        // Adding only when not yet added keeps a reused fragment from being added a second time.
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.flContainer, fragment).commitAllowingStateLoss()
        }

        // Back closes without setting a result, so the caller receives RESULT_CANCELED.
        findViewById<ImageView>(R.id.ivBack).onSingleClick { finish() }
    }
}
