// Stands in for AndroidAutoSize (not served): the screen size kept in AutoSizeConfig, and the density
// conversion that makes the screen sizeInDp wide (or high) in dp.
package me.jessyan.autosize

import android.content.res.Resources

class AutoSizeConfig private constructor() {
    var screenWidth = Resources.getSystem().displayMetrics.widthPixels
    var screenHeight = Resources.getSystem().displayMetrics.heightPixels

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}

object AutoSizeCompat {
    @JvmStatic
    fun autoConvertDensityBaseOnWidth(resources: Resources, designWidthInDp: Float) {
        autoConvertDensity(resources, designWidthInDp, true)
    }

    @JvmStatic
    fun autoConvertDensity(resources: Resources, sizeInDp: Float, isBaseOnWidth: Boolean) {
        val config = AutoSizeConfig.getInstance()
        val system = Resources.getSystem().displayMetrics
        val density = (if (isBaseOnWidth) config.screenWidth else config.screenHeight) / sizeInDp
        resources.displayMetrics.apply {
            this.density = density
            densityDpi = (density * 160).toInt()
            scaledDensity = density * (system.scaledDensity / system.density)
        }
    }
}
