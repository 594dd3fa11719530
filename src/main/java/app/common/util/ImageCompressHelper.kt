/*
 * Compresses an image with Luban into the external cache directory and returns the compressed
 * file's path. It falls back to the original path when there is no external cache or Luban returns
 * no files.
 */
package app.common.util

import android.content.Context
import top.zibin.luban.Luban
import java.io.IOException

object ImageCompressHelper {
    // 请勿在主线程中调用
    @JvmStatic
    @Throws(IOException::class)
    fun resolveCompressedPath(context: Context, rawPath: String): String {
        var sourcePath = rawPath
        val mDir = context.externalCacheDir ?: return sourcePath
        val builder = Luban.with(context)
            .load(sourcePath)
            .ignoreBy(500)
            .setTargetDir(mDir.absolutePath)
        // get() compresses synchronously and blocks until the files are written.
        val compressFiles = builder.get()
        if (compressFiles.isNotEmpty()) {
            sourcePath = compressFiles[0].path
        }
        return sourcePath
    }
}
