/*
 * Uncaught-exception handler that gathers the app version and the Build fields into deviceInfo,
 * then appends the exception's stack trace and the trace of each cause. It writes the report to a
 * timestamped log file under savePath, then passes the exception on to defaultHandler. The private
 * constructor allows only the single INSTANCE. uncaughtException expects context and savePath to
 * be set before it runs.
 */
package app.common.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.Thread.UncaughtExceptionHandler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class CrashHandler private constructor() : UncaughtExceptionHandler {
    /**
     * Entries build up across calls, so keys from an earlier crash stay until they are
     * overwritten.
     */
    private val deviceInfo = HashMap<String, String>()
    private var defaultHandler: UncaughtExceptionHandler? = null
    private var context: Context? = null
    /**
     * Formats the wall-clock part of the file name; the fixed locale keeps the name independent of
     * the device locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA)

    companion object {
        val INSTANCE = CrashHandler()
    }

    private lateinit var savePath: String

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        try {
            val pi = context!!.packageManager.getPackageInfo(context!!.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                // A missing versionName is stored as the text null.
                val versionName = if (pi.versionName == null) "null" else pi.versionName
                val versionCode = pi.versionCode.toString() + ""
                deviceInfo["versionName"] = versionName
                deviceInfo["versionCode"] = versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            AppLogger.error("an error occured when collect package info:" + e.message)
        }
        // Reads every static field of Build, such as MODEL or BRAND, by reflection; field[null]
        // works because the fields are static, and any field that throws is logged and skipped.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                deviceInfo[field.name] = field[null].toString()
                AppLogger.info(field.name + " : " + field[null])
            } catch (e: Exception) {
                AppLogger.error("an error occured when collect crash info:" + e.message)
            }
        }
        val sb = StringBuffer()
        for ((key, value) in deviceInfo) {
            sb.append("$key=$value\n")
        }
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // Prints the trace of each cause in the chain again, so every nested cause's trace also
        // lands in the report.
        var cause = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        val result = writer.toString()
        sb.append(result)
        try {
            val timestamp = System.currentTimeMillis()
            val time = dateFormat.format(Date())
            // The name has the form crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the
            // millisecond part keeps apart two crashes in the same second.
            val fileName = "crash-$time-$timestamp" + ".log"
            // Nothing is written unless external storage is mounted.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val dir = File(savePath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // savePath is joined to the name with no separator, so it must end with one; use
                // closes the stream even when write throws.
                FileOutputStream(savePath + fileName).use { fos ->
                    fos.write(sb.toString().toByteArray(Charsets.UTF_8))
                }
            }
        } catch (e: Exception) {
            AppLogger.error("an error occured while writing file...")
        }
        // Runs last, so the handler installed before this one, if any, still gets the original
        // thread and exception after the report is saved.
        defaultHandler?.uncaughtException(thread, ex)
    }
}
