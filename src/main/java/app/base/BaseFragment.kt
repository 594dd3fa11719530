/*
 * Base fragment for injected screens. onAttach injects the fields, gives imageLoader a weak
 * reference to this fragment and creates the toaster behind the toast helpers. The fragment owns a
 * main-thread coroutine scope whose coroutines are cancelled on detach, a loading dialog it can
 * show and dismiss, a keyboard helper and a recursive check for active child fragments. Its
 * releaseViews hook runs after the view is destroyed.
 */
package app.base

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.common.util.ImageLoader
import app.room.widget.LoadingDialog
import com.netease.gamechat.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import dagger.android.support.AndroidSupportInjection

open class BaseFragment : Fragment(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var imageLoader: ImageLoader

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
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // The reference is weak, so the loader does not keep this fragment reachable on its own.
        imageLoader.fragmentRef = WeakReference(this)
        mToaster = DefaultToaster(activity!!)
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels every coroutine in scope. The job itself stays active, so a fragment
        // reattached later can launch in the same scope again.
        job.cancelChildren()
    }

    protected open fun releaseViews() {

    }

    var loadingDialog: LoadingDialog? = null

    /**
     * Coroutines launched in scope run on the main thread as children of this job, which is what
     * lets onDetach cancel them together.
     */
    val job = Job()
    val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * In this base form the result is true only if some BaseFragment descendant overrides this to
     * return true. Children of other types are skipped, and with no override anywhere the
     * recursion ends false.
     */
    open fun hasActiveChildFragment(): Boolean {
        if (!isAdded) return false
        for (fragment in childFragmentManager.fragments) {
            if (fragment is BaseFragment && fragment.hasActiveChildFragment()) {
                return true
            }
        }
        return false
    }

    fun hideKeyboard(editText: EditText?) {
        // This returns quietly when the field or its context is missing, so callers may pass a
        // view that might be null.
        if (editText == null || editText.context == null) return
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(editText.applicationWindowToken, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    fun showLoadingDialog() {
        if (activity == null) return
        // Any earlier dialog is dismissed before it is replaced, so at most one dialog created
        // here is left showing.
        if (loadingDialog != null) loadingDialog?.let { dialog -> dialog.dismiss() }
        loadingDialog = LoadingDialog(activity!!)
        loadingDialog!!.show()
    }

    fun dismissLoadingDialog() {
        // The reference is kept after dismissing, and a later showLoadingDialog dismisses it again
        // before making a new one.
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

}
