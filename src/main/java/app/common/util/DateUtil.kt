/*
 * Formats message timestamps as a day label plus a clock time, and compares calendar days.
 * formatMessageTime first picks a day label from where the time falls relative to local midnight
 * today. It then builds the time part from the device's 12/24-hour setting and joins the two
 * differently for session lists and message views.
 */
package app.common.util

import android.content.Context
import android.text.format.DateFormat
import com.netease.gamechat.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    /**
     * 消息时间格式化
     *
     * @param milliseconds 实际的毫秒数
     * @param isSessionTime 是否是在会话列表里获取的时间，这个时间格式是有区别的
     */
    @JvmStatic
    fun formatMessageTime(
        context: Context,
        milliseconds: Long,
        isSessionTime: Boolean
    ): String {
        val date = Date(milliseconds)
        // 今天开始的时间
        val instanceToday = Calendar.getInstance()
        instanceToday[Calendar.HOUR_OF_DAY] = 0
        instanceToday[Calendar.MINUTE] = 0
        instanceToday[Calendar.SECOND] = 0
        instanceToday[Calendar.MILLISECOND] = 0
        val today = instanceToday.time
        // One day is 86,400,000 ms; yesterday, weekAgo and tomorrow are offsets from today's
        // midnight, so the buckets follow calendar days rather than the last 24 hours.
        val oneDay: Long = 1000 * 60 * 60 * 24
        val yesterday = Date(today.time - oneDay)
        val weekAgo = Date(today.time - oneDay * 7)
        val tomorrow = Date(today.time + oneDay)
        var result = ""

        //判断日期
        if (date < today) {
            if (date >= yesterday) {
                result = context.getString(R.string.yesterday)
            } else if (date >= weekAgo) {

                //显示**天前
                val iofNum = date.getIofDaysBetween(Date())
                result = iofNum.toString() + context.getString(R.string.day_before)
            } else {
                //显示**年/**月/**日
                result = SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(date)
            }
        } else if (date < tomorrow) {
            result = context.getString(R.string.today)
        } else {
            result = SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(date)
        }


        //判断时刻
        val is24Hour = DateFormat.is24HourFormat(context)
        // hh yields 01–12 with no marker in the pattern, so the am or pm string is prefixed below.
        val pattern1 = if (is24Hour) "HH:mm" else "hh:mm"
        var time = SimpleDateFormat(pattern1, Locale.getDefault()).format(date)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = milliseconds
        val isAm = calendar[Calendar.AM_PM] == Calendar.AM
        // is24Hour true 24 小时制， false 12小时制
        if (!is24Hour) {
            time =
                if (isAm) context.getString(R.string.am) + " " + time else context.getString(R.string.pm) + " " + time
        }

        // Session lists show only the time for today and only the day label otherwise. Message
        // views show the time alone for today and the label plus time otherwise, e.g. the
        // yesterday string followed by " 14:05".
        if (isSessionTime) {
            if (date < tomorrow && date >= today) result = time
        } else {
            result = if (date >= tomorrow) {
                "$result $time"
            } else if (date < today) {
                "$result $time"
            } else {
                time
            }
        }
        return result
    }

    @JvmStatic
    fun isSameDay(date1: Date, date2: Date): Boolean {
        val calDateA = Calendar.getInstance()
        val calDateB = Calendar.getInstance()
        calDateA.time = date1
        calDateB.time = date2
        return calDateA[Calendar.YEAR] == calDateB[Calendar.YEAR] &&
                calDateA[Calendar.DAY_OF_YEAR] == calDateB[Calendar.DAY_OF_YEAR]
    }

    /**
     * Returns signed calendar days from this date to start: positive when this is earlier,
     * negative when later, 0 on the same day. Each step moves exactly 24 hours until isSameDay
     * matches.
     */
    private fun Date.getIofDaysBetween(start: Date): Int {
        val oneDay: Long = 1000 * 60 * 60 * 24
        var startDate = Date(this.time)
        val endDate = start

        var day = 0
        // 如果日期相同
        when {
            isSameDay(startDate, endDate) -> day *= 0
            startDate > endDate -> do {
                day -= 1
                startDate = Date(startDate.time - oneDay)
            } while (!isSameDay(startDate, endDate))
            startDate < endDate -> do {
                day += 1
                startDate = Date(startDate.time + oneDay)
            } while (!isSameDay(startDate, endDate))
            else -> throw IllegalStateException()
        }

        return day
    }

}
