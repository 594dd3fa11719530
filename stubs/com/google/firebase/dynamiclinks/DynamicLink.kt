// Stands in for Firebase Dynamic Links' link and its builders (not served). The long link is made
// from the parameters the way the service reads them (link, apn, ibi, isi, st, sd, si); the short
// link comes from FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks

import android.app.ActivityThread
import android.net.Uri
import com.google.android.gms.tasks.Task

class DynamicLink internal constructor(val uri: Uri) {

    class Builder internal constructor(private val links: FirebaseDynamicLinks) {
        private var link: Uri? = null
        private var domainUriPrefix: String? = null
        private var longLink: Uri? = null
        private var androidParameters: AndroidParameters? = null
        private var iosParameters: IosParameters? = null
        private var socialMetaTagParameters: SocialMetaTagParameters? = null

        fun setLink(link: Uri) = apply { this.link = link }

        fun setDomainUriPrefix(domainUriPrefix: String) = apply { this.domainUriPrefix = domainUriPrefix }

        fun setLongLink(longLink: Uri) = apply { this.longLink = longLink }

        fun setAndroidParameters(parameters: AndroidParameters) = apply { androidParameters = parameters }

        fun setIosParameters(parameters: IosParameters) = apply { iosParameters = parameters }

        fun setSocialMetaTagParameters(parameters: SocialMetaTagParameters) =
            apply { socialMetaTagParameters = parameters }

        /**
         * Builds the long link locally from only link, apn, ibi, isi, st, sd and si; the library's
         * other parameters (fallback URLs, minimum versions, analytics) have no setters in this
         * stub.
         */
        fun buildDynamicLink(): DynamicLink {
            val prefix = requireNotNull(domainUriPrefix) { "FDL domain is missing" }
            val query = linkedMapOf(
                "link" to link?.toString(),
                "apn" to androidParameters?.packageName,
                "ibi" to iosParameters?.bundleId,
                "isi" to iosParameters?.appStoreId,
                "st" to socialMetaTagParameters?.title,
                "sd" to socialMetaTagParameters?.description,
                "si" to socialMetaTagParameters?.imageUrl?.toString()
            )
            val builder = Uri.parse(prefix).buildUpon().path("/")
            for ((key, value) in query) if (value != null) builder.appendQueryParameter(key, value)
            return DynamicLink(builder.build())
        }

        /**
         * Shortens at once in memory through FirebaseDynamicLinks, where the library asks the
         * Dynamic Links service and can fail.
         */
        fun buildShortDynamicLink(): Task<ShortDynamicLink> = links.shorten(longLink ?: buildDynamicLink().uri)
    }

    class AndroidParameters internal constructor(val packageName: String?) {
        /** For this app's own package when none is given. */
        class Builder(private val packageName: String? = ActivityThread.currentApplication()?.packageName) {
            fun build() = AndroidParameters(packageName)
        }
    }

    class IosParameters internal constructor(val bundleId: String, val appStoreId: String?) {
        class Builder(private val bundleId: String) {
            private var appStoreId: String? = null

            fun setAppStoreId(appStoreId: String) = apply { this.appStoreId = appStoreId }

            fun build() = IosParameters(bundleId, appStoreId)
        }
    }

    class SocialMetaTagParameters internal constructor(val title: String?, val description: String?, val imageUrl: Uri?) {
        class Builder {
            private var title: String? = null
            private var description: String? = null
            private var imageUrl: Uri? = null

            fun setTitle(title: String) = apply { this.title = title }

            fun setDescription(description: String) = apply { this.description = description }

            fun setImageUrl(imageUrl: Uri) = apply { this.imageUrl = imageUrl }

            fun build() = SocialMetaTagParameters(title, description, imageUrl)
        }
    }
}
