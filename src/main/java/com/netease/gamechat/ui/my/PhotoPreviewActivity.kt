/*
 * Shows a list of image paths as full-screen swipeable pages, with a "current / total" counter, an
 * optional delete button and a save action sheet. The companion launcher puts the paths, the start
 * index and a display-only flag into the intent, and onCreate reads them. Every change to the list
 * rebuilds the pager through setupPager. When delete is enabled, each delete stores the shortened
 * list as the RESULT_OK payload. The save option goes through a storage permission request, and
 * onRequestPermissionsResult launches the save coroutine once that permission is granted.
 */
package com.netease.gamechat.ui.my

import com.netease.gamechat.api.onSingleClick
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.ChatRoomBaseActivity
import app.bind.adapter.OpenAppSettingsAction
import app.bind.adapter.PreviewBitmapCallback
import app.bind.adapter.SaveMediaCoroutine
import app.bind.adapter.SaveMediaPermissionAction
import app.bind.adapter.SaveStoragePermissions
import app.common.util.AppLogger
import app.common.util.ImageLoader
import app.room.widget.ActionSheetDialog
import app.room.widget.ActionSheetItem
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.ui.common.widget.ZoomImageView
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionUtils

class PhotoPreviewActivity : ChatRoomBaseActivity() {
    lateinit var imagePaths: ArrayList<String>
    private lateinit var mImageAdapter: ImageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        window.navigationBarColor = Color.BLACK
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_photo_preview)
        // The default result is cancelled, so a caller only gets RESULT_OK after at least one
        // delete has happened.
        setResult(Activity.RESULT_CANCELED)
        // Moves the title bar down by the status bar height so it is not drawn under the
        // transparent status bar.
        findViewById<FrameLayout>(R.id.flTitleBar).run {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                ApiService.getStatusBarHeight(this@PhotoPreviewActivity)
        }
        // If the extra is missing, the activity shows a toast, finishes and returns before any
        // view is wired, so the other code never sees imagePaths uninitialized.
        intent.getStringArrayListExtra("display_images")?.apply {
            imagePaths = this
        } ?: run {
            showToast("display image paths is empty")
            finish()
            return
        }

        findViewById<ImageView>(R.id.ivBack).onSingleClick { finish() }
        // The flag defaults to true, so an intent without it hides delete; only startForResult
        // passes false.
        if (intent.getBooleanExtra("EXTRA_IS_ONLY_DISPLAY", true)) {
            findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
        }

        // Example with three paths: deleting at index 2 leaves size 2, 2 < 1 is false, so
        // setupPager(1) selects the new last page. Deleting at index 0 gives 0 < 1, so index 0
        // stays selected and now shows the former second image. If the last image is deleted,
        // setupPager(-1) runs, an empty list is returned and the activity finishes.
        findViewById<ImageView>(R.id.ivDelete).onSingleClick {
            val currentItem = findViewById<ViewPager>(R.id.vpContainer).currentItem
            imagePaths.removeAt(currentItem)
            if (currentItem < imagePaths.size - 1) {
                setupPager(currentItem)
            } else {
                setupPager(imagePaths.size - 1)
            }
            // Overwritten on every delete, so the caller receives the list as it stands when the
            // activity closes.
            setResult(
                Activity.RESULT_OK,
                Intent().putStringArrayListExtra("key_of_activity_result", imagePaths)
            )
            if (imagePaths.isEmpty()) {
                finish()
            }
        }

        setupPager(intent.getIntExtra("be_selected_index", 0))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Grant state is recomputed from the permission names through ApiService; the passed
        // grantResults array is not read here.
        val checkedGrantResults = ApiService.checkGrantResults(applicationContext, permissions)
        when (requestCode) {
            // Only request code 2 is handled; any other code only reaches super.
            2 -> {
                if (PermissionUtils.verifyPermissions(*checkedGrantResults)) {
                    coroutineScope.launch { SaveMediaCoroutine(this@PhotoPreviewActivity).save() }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this, *SaveStoragePermissions.permissionNames
                    )
                ) {
                    AppLogger.debug("onNeverAskPermission")
                    ConfirmDialog(
                        activity = this,
                        titleText = null,
                        messageText = getString(R.string.permission_access_photo_album),
                        confirmBtnText = getString(R.string.confirm),
                        onConfirm = OpenAppSettingsAction(this),
                        cancelBtnText = getString(R.string.cancel)
                    ).show()
                } else {
                    AppLogger.debug("onPermissionDenied")
                }
            }
        }
    }

    /**
     * Builds a new adapter over the shared imagePaths list and jumps to the index without
     * animation. The adapter's action opens a one-item sheet whose save choice goes through
     * SaveMediaPermissionAction.
     */
    private fun setupPager(beSelectedIndex: Int) {
        mImageAdapter = ImageAdapter(imagePaths, imageLoader)
        mImageAdapter.action = {
            ActionSheetDialog.newInstance(
                arrayListOf(
                    ActionSheetItem(getString(R.string.save), false)
                ), SaveMediaPermissionAction(this)
            ).show(supportFragmentManager, "saveMediaToStorage")
        }

        findViewById<ViewPager>(R.id.vpContainer).adapter = mImageAdapter
        findViewById<ViewPager>(R.id.vpContainer).setCurrentItem(beSelectedIndex, false)

        // With a single image the counter is hidden. Otherwise it is 1-based, so index 0 of 3
        // shows "1 / 3", and page changes update it.
        if (imagePaths.size == 1) {
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).text = "${beSelectedIndex + 1} / ${imagePaths.size}"
            findViewById<ViewPager>(R.id.vpContainer).addOnPageChangeListener(object :
                ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    findViewById<TextView>(R.id.tvTitle).text =
                        "${position + 1} / ${imagePaths.size}"
                }

            })
        }
    }

    /**
     * Creates one ZoomImageView per page. The view is passed, together with this adapter, the
     * position and the container, to PreviewBitmapCallback through imageLoader.preload.
     */
    class ImageAdapter(private val images: List<String>, private val imageLoader: ImageLoader) : PagerAdapter() {
        var action: (() -> Unit)? = null
        val bitmaps = mutableListOf<Bitmap>()

        /**
         * instantiateItem returns the view itself as the page key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return images.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ZoomImageView(container.context)
            imageLoader.preload(
                images[position], PreviewBitmapCallback(imageView, this, position, container)
            )
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView(`object` as View)
        }
    }

    /**
     * start opens a display-only viewer with no result. startForResult enables delete and returns
     * the remaining paths under requestCode.
     */
    companion object Launcher {
        fun start(context: Context, images: ArrayList<String>, index: Int) {
            val intent = Intent(context, PhotoPreviewActivity::class.java)
            intent.putStringArrayListExtra("display_images", images)
            intent.putExtra("be_selected_index", index)
            intent.putExtra("EXTRA_IS_ONLY_DISPLAY", true)
            context.startActivity(intent)
        }

        fun startForResult(activity: Activity, requestCode: Int, images: ArrayList<String>, beSelectedIndex: Int) {
            val intent = Intent(activity, PhotoPreviewActivity::class.java)
            intent.putStringArrayListExtra("display_images", images)
            intent.putExtra("be_selected_index", beSelectedIndex)
            intent.putExtra("EXTRA_IS_ONLY_DISPLAY", false)
            activity.startActivityForResult(
                intent, requestCode
            )
        }
    }
}
