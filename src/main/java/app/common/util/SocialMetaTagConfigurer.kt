/*
 * Fills the link preview with a title and description from string resources read through
 * AppInjector.app, plus a fixed image URL.
 */
package app.common.util

import android.net.Uri
import app.di.AppInjector
import com.google.firebase.dynamiclinks.DynamicLink
import com.netease.gamechat.R

object SocialMetaTagConfigurer : (DynamicLink.SocialMetaTagParameters.Builder) -> Unit {
    override fun invoke(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        builder.setTitle(AppInjector.app.getString(R.string.dynamic_link_title))
        builder.setDescription(AppInjector.app.getString(R.string.dynamic_link_desc))
        builder.setImageUrl(Uri.parse("https://images.example/file/6040c4e2f5e7bb2024a3230dLkrTbV7F02"))
    }
}
