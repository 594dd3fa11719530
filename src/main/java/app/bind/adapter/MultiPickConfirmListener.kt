/*
 * On a confirm click, shows a loading dialog and turns the selected images into content-URI
 * strings. It then runs `loadPhotos` in the view model's scope, which writes into a fresh
 * `LiveData`, and hands that result to `ActivityResultObserver`.
 */
package app.bind.adapter

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.netease.gamechat.model.PickedImageData
import com.netease.gamechat.ui.my.MultiPickPhotosActivity
import kotlinx.coroutines.launch

/**
 * 已选照片处理
 */
class MultiPickConfirmListener(val activity: MultiPickPhotosActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.showLoadingDialog()
        val list: List<PickedImageData> = activity.viewModel.images
        val ctx = view.context
        val strList = list.map { it.contentUri.toString() }
        val result = MutableLiveData<List<String>?>()
        activity.viewModel.scope.launch {
            loadPhotos(result, activity.viewModel, strList, ctx)
        }
        // Observing after the launch still works, since `LiveData` hands its latest value to a new
        // observer. The observation stops when the activity is destroyed.
        result.observe(activity, ActivityResultObserver(this))
    }
}
