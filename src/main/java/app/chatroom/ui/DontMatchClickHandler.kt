/*
 * Handles a click that marks the card's user as never to be matched. It logs and reports an
 * analytics event, runs NeverMatchAction in the view model's scope, and watches the result so that
 * NeverMatchHintObserver can toast on success.
 */
package app.chatroom.ui

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.common.util.AppLogger
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

class DontMatchClickHandler(val fragment: UserCardDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.requireContext().run {
            AppLogger.info("[report event] eventId dont_match_click params null")
            MobclickAgent.onEvent(this, "dont_match_click")
        }

        fragment.viewModel.run {
            val userId = userInfo.id
            // Each click gets a fresh LiveData, observed with the view's lifecycle so the observer
            // goes away with the view.
            val result = MutableLiveData<Resource<Any?>>()

            scope.launch {
                NeverMatchAction(result, this@run, userId)()
            }

            result.observe(fragment.viewLifecycleOwner, NeverMatchHintObserver(this@DontMatchClickHandler))
        }
    }
}
