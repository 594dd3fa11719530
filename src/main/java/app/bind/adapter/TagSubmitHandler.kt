/*
 * A function object run with the chosen tags. It shows a loading dialog, serializes the tag ids to
 * JSON and launches TaggingUserAction in the view model's scope with the user's id. The result
 * comes back through a local LiveData tied to the fragment's view lifecycle.
 */
package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.room.widget.LoadingDialog
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserTag
import kotlinx.coroutines.launch

/**
 * 打标签
 */
internal class TagSubmitHandler(
    private val holder: TagSelectionHolder
) : (List<UserTag>) -> Unit {

    override fun invoke(tags: List<UserTag>) {
        val dialog = LoadingDialog(holder.fragment.requireActivity())
        dialog.show()

        val viewModel = holder.fragment.viewModel
        val uid = viewModel.userInfo.id
        val resultLive = MutableLiveData<Resource<Any?>>()
        val tagIds = tags.map { it.id }
        // The request is launched only when toJson returns a body.
        ApiService.toJson(tagIds)?.let { body ->
            viewModel.scope.launch {
                TaggingUserAction(resultLive, body, viewModel, tags, uid).execute()
            }
        }

        // Observing after the launch still works, because LiveData delivers its latest value to a
        // newly active observer.
        resultLive.observe(
            holder.fragment.viewLifecycleOwner,
            DialogDismissObserver(holder.fragment, dialog)
        )
    }
}
