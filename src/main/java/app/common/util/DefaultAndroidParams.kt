/*
 * Android-parameters configurer that sets nothing and leaves the builder's defaults for
 * DynamicLinkConfig.
 */
package app.common.util

import com.google.firebase.dynamiclinks.DynamicLink

object DefaultAndroidParams : (DynamicLink.AndroidParameters.Builder) -> Unit {
    override fun invoke(buidler: DynamicLink.AndroidParameters.Builder) {
    }
}
