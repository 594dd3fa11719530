/*
 * A Timber tree that appends each log line to a per-day file on external storage. A log call only
 * queues a task on one background thread, so writes keep call order and both date formatters are
 * used from that thread alone. Tags containing eb_api go to the api folder, all others to debug.
 */
package app.common.util

import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

class FileLogTree : Timber.Tree() {
    private val dateFormat: SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private val timeFormat: SimpleDateFormat =
        SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA)
    private val logDir: String = Environment.getExternalStorageDirectory()
        .path + "/gamechat/log/"
    private val executor: ExecutorService
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?
    ) {
        executor.execute(Runnable {
            try {
                // A null tag goes to debug and is written into the line as "null".
                val dir: String = if (tag != null && tag.contains("eb_api")) "api" else "debug"
                val file = File(logDir, dir)
                if (!file.exists()) file.mkdirs()
                // One file per day and folder, named from the date at write time, e.g. the day's
                // yyyy-MM-dd followed by .api.log.
                val logFile = File(
                    file, dateFormat.format(
                        Date()
                    ) + "." + dir + ".log"
                )
                // createNewFile leaves an existing file alone, and append mode keeps earlier
                // lines.
                logFile.createNewFile()
                if (logFile.exists()) {
                    val fos = FileOutputStream(logFile, true)
                    fos.use {
                        val msg = timeFormat.format(Date()) + "  " + tag + ":  " + message + "\n"
                        fos.write(msg.toByteArray(Charsets.UTF_8))
                    }
                }
            } catch (e: Exception) {
            }
        })
    }

    init {
        executor = Executors.newSingleThreadExecutor()
    }
}
