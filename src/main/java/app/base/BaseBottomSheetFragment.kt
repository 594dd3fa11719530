/*
 * Base bottom sheet for screens that Dagger injects. onAttach injects the fields and then builds
 * the toaster that the toast helpers use, so those helpers work only after the sheet has been
 * attached. The sheet also acts as the injector for fragments nested inside it. It calls the
 * releaseViews hook once its view is destroyed, and loadingDialog is only a holder field here.
 */
package app.base

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.gamechat.R
import app.room.widget.LoadingDialog
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection

open class BaseBottomSheetFragment : BottomSheetDialogFragment(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var mToaster: Toaster

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    fun showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.show(message, null, duration)
    }

    fun showFailToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.show(message, R.drawable.ic_tips_fail, duration);
    }

    fun showInformToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        mToaster.show(message, R.drawable.ic_tips_inform, duration);
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // The toaster is built from the host activity rather than the attach context, and
        // activity!! throws if no activity is set.
        mToaster = DefaultToaster(activity!!)
    }

    /**
     * This is an empty hook that runs after super.onDestroyView, and subclasses override it to
     * drop what they hold on their views.
     */
    protected open fun releaseViews() {

    }

    var loadingDialog: LoadingDialog? = null

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

}
