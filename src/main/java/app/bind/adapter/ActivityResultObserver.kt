package app.bind.adapter

import android.app.Activity
import android.content.Intent
import com.netease.gamechat.api.ApiService
import androidx.lifecycle.Observer

class ActivityResultObserver<T>(val host: MultiPickConfirmListener) : Observer<T> {
    /**
     * The value must be a List, or the cast throws. It is returned as JSON under
     * "EXTRA_IMAGES_DATA".
     */
    override fun onChanged(value: T) {
        val result = value as List<*>
        val intent = Intent().apply {
            putExtra("EXTRA_IMAGES_DATA", ApiService.toJson(result))
        }
        // The result is set before finishing so the caller receives it.
        host.activity.setResult(Activity.RESULT_OK, intent)
        host.activity.onConfirmed()
        host.activity.finishAfterTransition()
    }
}
