/*
 * Base dialog for injected screens that also receives an ImageLoader. onAttach injects the fields
 * first, then hands the attach context to imageLoader and creates the toaster, so both image
 * loading and the toast helpers depend on the dialog having been attached. The dialog acts as the
 * injector for its child fragments and runs the releaseViews hook after its view is destroyed.
 */
package app.base

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.common.util.ImageLoader
import app.room.widget.LoadingDialog
import com.netease.gamechat.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection

open class BaseDialogFragment : DialogFragment(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    lateinit var mToaster: Toaster

    fun showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.show(message, null, duration)
    }

    fun showFailToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.show(message, R.drawable.ic_tips_fail, duration);
    }

    fun showSucceedToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.show(message, R.drawable.ic_tips_succeed, duration);
    }

    override fun onAttach(context: Context) {
        // Must stay first: imageLoader below is an injected field and is only set once this has
        // run.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        imageLoader.setContext(context)
        // A new toaster is made on each attach. Since mToaster is lateinit, calling a show helper
        // before the first onAttach throws.
        mToaster = DefaultToaster(activity!!)
    }

    /**
     * This is an empty default that runs after super.onDestroyView, for subclasses to release
     * their view references.
     */
    protected open fun releaseViews() {

    }

    var loadingDialog: LoadingDialog? = null

    @Inject
    lateinit var imageLoader: ImageLoader

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}
