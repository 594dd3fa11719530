/*
 * Reads and writes single values in the private gamechat SharedPreferences file. The typed getter
 * or setter is picked from the runtime type of the default or of the value. String sets are passed
 * as SafeStringSet so they can be told apart from other objects.
 */
package app.common.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 基于SharedPreferences做存取数据
 *
 */
object SharedPrefs {
    @Suppress("UNCHECKED_CAST")
    fun <T> getPref(
        context: Context,
        key: String,
        default: T
    ): T {
        val pref = context.getSharedPreferences("gamechat", Context.MODE_PRIVATE)
        var result = default
        // The type of default picks the getter; a default of any other type, including null, comes
        // back unchanged without reading the file.
        when (default) {
            is String -> result = pref.getString(key, default) as T
            is Int -> result = pref.getInt(key, default) as T
            is Boolean -> result = pref.getBoolean(key, default) as T
            is Float -> result = pref.getFloat(key, default) as T
            is Long -> result = pref.getLong(key, default) as T
            is SafeStringSet -> {
                // The stored set is copied into a new SafeStringSet, so the caller's changes do
                // not touch the set returned by the preferences.
                val stringSet = pref.getStringSet(key, default) as HashSet<String>
                result = SafeStringSet(stringSet) as T
            }
        }
        return result
    }

    /**
     * remove and contains reach the HashSet only for String elements and return false for anything
     * else.
     */
    class SafeStringSet(collection: MutableCollection<out String>) : HashSet<String>(collection) {
        override fun remove(element: String): Boolean {
            if (element is String) {
                return super.remove(element)
            } else {
                return false
            }
        }

        override fun contains(element: String): Boolean {
            if (element is String) {
                return super.contains(element)
            } else {
                return false
            }
        }
    }

    fun putPref(context: Context, key: String, obj: Any) {
        val edit = context.getSharedPreferences("gamechat", Context.MODE_PRIVATE).edit()
        // Any other type, including a plain Set, is stored as its toString text and can then be
        // read back only with a String default.
        when (obj) {
            is String -> edit.putString(key, obj)
            is Int -> edit.putInt(key, obj)
            is Boolean -> edit.putBoolean(key, obj)
            is Float -> edit.putFloat(key, obj)
            is Long -> edit.putLong(key, obj)
            is SafeStringSet -> edit.putStringSet(key, obj)
            else -> {
                edit.putString(key, obj.toString())
            }
        }
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting failure.
        edit.apply()
    }
}
