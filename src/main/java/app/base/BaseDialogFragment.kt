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
import lib.support.CoroutineUtils

open class BaseDialogFragment : DialogFragment(), HasAndroidInjector {

    @Inject
    lateinit var mAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    override fun androidInjector(): AndroidInjector<Any> {
        return mAndroidInjector
    }

    /**
     * Assigned only in onAttach, so the toast helpers throw if called before attach.
     */
    lateinit var mToaster: Toaster

    protected fun showFailToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.show(message, R.drawable.ic_tips_fail, duration);
    }

    protected fun showSucceedToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.show(message, R.drawable.ic_tips_succeed, duration);
    }

    override fun onAttach(context: Context) {
        // Must stay first: mImageLoader below is an injected field and is only set once this has
        // run.
        CoroutineUtils.inject(this)
        super.onAttach(context)
        mImageLoader.setContext(context)
        // Throws if the fragment is not hosted by an activity.
        mToaster = DefaultToaster(activity!!)
    }

    protected open fun releaseViews() {

    }

    protected var loadingDialog: LoadingDialog? = null

    @Inject
    lateinit var mImageLoader: ImageLoader

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView. Subclasses override releaseViews to drop view
        // references.
        releaseViews()
    }

}
