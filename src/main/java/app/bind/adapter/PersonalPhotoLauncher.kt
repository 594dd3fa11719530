package app.bind.adapter

import android.content.Intent
import android.view.View
import com.netease.gamechat.ui.my.EditPersonalPhotoActivity

/**
 * 编辑个人照片
 */
val openPersonalPhotoClick: (view: View) -> Unit = { view ->
    view.context.startActivity(
        Intent(view.context, EditPersonalPhotoActivity::class.java)
            .putExtra("EXTRA_WITH_OPEN_MULTI", true)
    )
}
