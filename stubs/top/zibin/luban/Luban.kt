// Stands in for the Luban image compressor (not served): an image above the ignoreBy size (KB) is
// written to the target folder under a new name and that copy is returned; a smaller one is returned
// as it is.
package top.zibin.luban

import android.content.Context
import java.io.File
import java.io.IOException

object Luban {
    @JvmStatic
    fun with(context: Context) = Builder()

    class Builder {
        private val paths = ArrayList<String>()
        private var ignoreByKb = 100
        private var targetDir: String? = null

        fun load(path: String) = apply { paths.add(path) }

        fun ignoreBy(sizeInKb: Int) = apply { ignoreByKb = sizeInKb }

        fun setTargetDir(targetDir: String) = apply { this.targetDir = targetDir }

        @Throws(IOException::class)
        fun get(): List<File> = paths.map { path ->
            val source = File(path)
            if (source.length() <= ignoreByKb * 1024L) {
                source
            } else {
                val name = "${System.currentTimeMillis()}${(Math.random() * 1000).toInt()}.${source.extension.ifEmpty { "jpg" }}"
                source.copyTo(File(targetDir, name))
            }
        }
    }
}
