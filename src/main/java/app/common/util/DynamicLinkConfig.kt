/*
 * Configures a Firebase Dynamic Link builder with the target link and a domain prefix chosen by
 * ApiService.isTestServer(). It adds default Android parameters, the iOS bundle and App Store ids,
 * and social preview tags from SocialMetaTagConfigurer. Because it is a function type, an instance
 * can be passed wherever a DynamicLink.Builder initializer lambda is expected.
 */
package app.common.util

import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.netease.gamechat.api.ApiService

class DynamicLinkConfig(val link: String, val iosBundleId: String, val appStoreId: String) :
    (DynamicLink.Builder) -> Unit {
    override fun invoke(builder: DynamicLink.Builder) {
        // Uri.parse does not validate link, so a malformed string is passed on as given.
        builder.setLink(Uri.parse(link))
        // 测试环境与线上环境使用不同的链接域名
        builder.setDomainUriPrefix(
            if (ApiService.isTestServer()) {
                "https://test-links.example"
            } else {
                "https://links.example"
            }
        )
        builder.androidParameters(DefaultAndroidParams)
        builder.iosParameters(iosBundleId) {
            setAppStoreId(appStoreId)
        }
        builder.socialMetaTagParameters(SocialMetaTagConfigurer)
    }
}
