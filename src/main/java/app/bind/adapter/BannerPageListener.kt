/*
 * Keeps the profile header in step with the looping banner: any scroll hides the static background
 * image, and selecting a page loads that page's image into the same view and moves the dot
 * indicator to it.
 */
package app.bind.adapter

import android.view.View
import android.widget.ImageView
import com.netease.gamechat.R
import com.netease.gamechat.ui.common.widget.LoopBannerView
import com.netease.gamechat.ui.common.widget.WhiteDotIndicator

/**
 * 头图banner翻页监听
 */
class BannerPageListener(
    private val owner: UserProfileFragment,
    private val images: List<String>
) : LoopBannerView.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        owner.view?.apply {
            if (owner.findView<ImageView>(R.id.ivMyBg).visibility == View.VISIBLE) {
                owner.findView<ImageView>(R.id.ivMyBg).visibility = View.GONE
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // 切换图片
        if (position in images.indices) {
            images[position].let { url ->
                owner.imageLoader.display(url, owner.findView<ImageView>(R.id.ivMyBg))
            }
        }
        // The dot is highlighted even when position falls outside images, since only the image
        // load is guarded by the range check.
        owner.findView<WhiteDotIndicator>(R.id.llDots).setHighlightDot(position)
    }
}
