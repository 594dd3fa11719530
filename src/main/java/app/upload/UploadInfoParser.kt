package app.upload

import com.netease.gamechat.model.FilepickerUploadInfo
import org.json.JSONException
import org.json.JSONObject

object UploadInfoParser {

    /**
     * Reads {code, msg, data: {sign, body, url}} from a 2xx answer whose code is 200; null for any
     * other answer. type is the file type stored with it (1 for images).
     */
    fun parseUploadInfo(response: UploadResponse, type: Int): FilepickerUploadInfo? {
        if (response.code !in 200..299) return null
        return try {
            val json = JSONObject(response.text)
            if (json.optInt("code", 200) != 200) return null
            val data = json.getJSONObject("data")
            FilepickerUploadInfo(data.getString("sign"), data.getString("body"), type, data.optString("url"))
        } catch (e: JSONException) {
            null
        }
    }
}
