/*
 * Click listener that opens EditPersonalPhotoActivity from the fragment's context with
 * EXTRA_WITH_OPEN_MULTI set to false. The clicked position is ignored.
 */
package app.bind.adapter

import android.content.Intent
import com.netease.gamechat.ui.my.EditPersonalPhotoActivity

/**
 * 个人照片点击处理器
 * 
 * 点击后启动 EditPersonalPhotoActivity。
 */
class OpenPersonalPhotoClickHandler(
    private val fragment: UserProfileFragment
) : (Int) -> Unit {
    
    override fun invoke(p1: Int) {
        val context = fragment.requireContext()
        val intent = Intent(context, EditPersonalPhotoActivity::class.java)
        intent.putExtra("EXTRA_WITH_OPEN_MULTI", false)
        context.startActivity(intent)
    }
}
