/*
 * Shows the device's images in a three-column grid and lets the user tick up to a set number of
 * them, with loading gated on storage permission. start passes the limit in an intent extra, and
 * onCreate copies that limit into the adapter along with its limit and toggle callbacks. onCreate
 * also pipes the view model's image lists into the adapter through ListDiffObserver, then posts
 * LoadImagesPermissionRunnable on the grid. Permission results either load images through the view
 * model, offer a dialog that leads to app settings, or close the screen. onResume finishes the
 * settings detour by loading once the permission has been granted.
 */
package com.netease.gamechat.ui.my

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.transition.Slide
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatRoomBaseActivity
import app.bind.adapter.ListDiffObserver
import app.bind.adapter.LoadImagesPermissionRunnable
import app.bind.adapter.MultiPickConfirmListener
import app.bind.adapter.PhotoPickViewModel
import app.bind.adapter.PickLimitToastAction
import app.bind.adapter.SelectionChangedHandler
import app.bind.adapter.SpacingItemDecoration
import app.bind.adapter.FinishActivityAction
import app.bind.adapter.StoragePermissions
import app.room.widget.ConfirmDialog
import app.common.util.AppLogger
import app.common.util.ImageLoader
import com.bumptech.glide.Glide
import com.netease.gamechat.R
import com.netease.gamechat.model.PickedImageData
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import permissions.dispatcher.PermissionUtils
import kotlin.math.roundToInt

class MultiPickPhotosActivity : ChatRoomBaseActivity() {

    companion object {
        fun start(activity: Activity, requestCode: Int, limit: Int) {
            val i = Intent(activity, MultiPickPhotosActivity::class.java)
            i.putExtra("EXTRA_PICK_LIMIT_NUM", limit)
            // A requestCode of -1 means no result is wanted, so plain startActivity is used. Both
            // branches pass a scene-transition bundle, so the Slide enter transition set in
            // onCreate can play.
            if(requestCode == -1) {
                activity.startActivity(i, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle())
            } else {
                activity.startActivityForResult(i, requestCode, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle())
            }
        }
    }

    private val itemDecoration by lazy {
        SpacingItemDecoration()
    }

    class PhotoAdapter(
        val imageLoader: ImageLoader
    ) : ListAdapter<PickedImageData, PhotoViewHolder>(PickedImageData.DIFF_CALLBACK) {
        /**
         * Holds adapter positions, not items. Its size is compared with pickLimit to cap how many
         * can be ticked, and onBindViewHolder reads it to draw each checkbox.
         */
        val selectedPositions = mutableSetOf<Int>()
        var itemSize = 0
        /**
         * With -1, which is both the default and what onCreate passes when the extra is missing,
         * selectedPositions.size < pickLimit is never true, so every tap on an unticked item goes
         * to onLimitReached.
         */
        var pickLimit: Int = -1
        var onLimitReached: (() -> Unit)? = null
        var onItemToggled: ((PickedImageData, Int, Boolean) -> Unit)? = null
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_layout, parent, false)
            if(itemSize == 0) {
                // Computed from the first parent and then reused for every holder: the screen
                // width minus 8dp of spacing, divided across three columns and rounded. For
                // example, 1080px at 3x density gives (1080 - 24) / 3 + 0.5 = 352.5, which
                // roundToInt turns into 353.
                itemSize = ((ApiService.getScreenWidth(parent.context) - ApiService.dp2px(parent.context, 8)).toFloat() / 3 + 0.5f).roundToInt()
            }
            view.layoutParams.width = itemSize
            view.layoutParams.height = itemSize
            return PhotoViewHolder(view)
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            val item = getItem(position) ?: return
            val isSelected = selectedPositions.contains(position)

            holder.checkIcon.setImageResource(
                if (isSelected) R.drawable.ic_checkbox_on
                else R.drawable.ic_checkbox_off
            )

            // The 0.33 thumbnail shows a smaller version first, and dontAnimate stops Glide's
            // default fade from playing when recycled holders rebind.
            Glide.with(holder.imageView).asDrawable().load(item.contentUri).thumbnail(0.33f).dontAnimate().into(holder.imageView)

            holder.itemView.onSingleClick {
                // The click toggles the position this holder currently holds.
                val adapterPosition = holder.adapterPosition
                // The position is read at click time rather than captured from onBindViewHolder,
                // because a holder can be bound again at a different position. Taps on a holder
                // with no current position are ignored.
                if (adapterPosition == RecyclerView.NO_POSITION) return@onSingleClick
                val clickedItem = getItem(adapterPosition) ?: return@onSingleClick

                // Unticking is always allowed, but ticking is allowed only below the limit. With a
                // limit of 3 and three items ticked, a fourth tap only calls onLimitReached and
                // leaves the set unchanged.
                if (selectedPositions.contains(adapterPosition)) {
                    selectedPositions.remove(adapterPosition)
                    onItemToggled?.invoke(clickedItem, adapterPosition, false)
                } else {
                    if (selectedPositions.size < pickLimit) {
                        selectedPositions.add(adapterPosition)
                        onItemToggled?.invoke(clickedItem, adapterPosition, true)
                    } else {
                        onLimitReached?.invoke()
                    }
                }
            }
        }
    }

    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image)
        val checkIcon: ImageView = view.findViewById(R.id.ivCheck)
    }
    
    /**
     * Set only by the settings dialog's confirm action. onResume reads it so that images load
     * after the user comes back from the settings screen.
     */
    var pendingPermissionCheck = false
    lateinit var viewModel: PhotoPickViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this and the enter
        // transition come ahead of super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        window.enterTransition = Slide()
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this)

        setContentView(R.layout.activity_multi_pick_photos)

        viewModel = ViewModelProvider(this, viewModelFactory)[PhotoPickViewModel::class.java]

        findViewById<ImageView>(R.id.ivBack).onSingleClick(action = FinishActivityAction(this))
        findViewById<QMUIRoundButton>(R.id.btnFinish).onSingleClick(action = MultiPickConfirmListener(this))

        val limit = intent.getIntExtra("EXTRA_PICK_LIMIT_NUM", -1)

        val adapter = PhotoAdapter(imageLoader)
        adapter.pickLimit = limit
        adapter.onLimitReached = PickLimitToastAction(this, limit)
        adapter.onItemToggled = SelectionChangedHandler(this, limit)
        findViewById<RecyclerView>(R.id.rvGallery).apply {
            itemAnimator = null
            addItemDecoration(itemDecoration)
            layoutManager = GridLayoutManager(this@MultiPickPhotosActivity, 3)
            this.adapter = adapter
        }

        viewModel.imagesLiveData.observe(
            this,
            ListDiffObserver(adapter)
        )

        // The permission check is posted on the grid, so it runs on the main thread after onCreate
        // returns rather than inside it.
        findViewById<RecyclerView>(R.id.rvGallery).post(LoadImagesPermissionRunnable(this))
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val res = ApiService.checkGrantResults(applicationContext, permissions)

        when (requestCode) {
            1 -> {
                when {
                    // Request code 1 is the storage request. If every permission is granted,
                    // images load. If the system would no longer show a rationale, this is treated
                    // as a permanent denial and the settings dialog appears. Otherwise the screen
                    // closes.
                    PermissionUtils.verifyPermissions(*res) -> viewModel.loadImages()
                    !PermissionUtils.shouldShowRequestPermissionRationale(this, *StoragePermissions.permissionNames) ->
                        onNeverAskPermission()
                    else -> onPermissionDenied()
                }
            }
        }
    }

    private fun onNeverAskPermission() {
        AppLogger.debug("onNeverAskPermission")
        // Confirming sets pendingPermissionCheck and then opens this app's details page in system
        // settings. If that screen cannot be started, the exception is only logged and this screen
        // stays open. Cancelling closes the screen with its exit transition.
        ConfirmDialog(this,
            titleText = null,
            messageText =  getString(R.string.permission_access_photo_album),
            confirmBtnText = getString(R.string.confirm),
            onConfirm = {
            pendingPermissionCheck = true
            try {
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    "package:${packageName}".toUri()
                ).apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }.also {
                    startActivity(it)
                }
            } catch (e: Exception) {
                AppLogger.debug("ActivityNotFoundException startActivity ACTION_APPLICATION_DETAILS_SETTINGS")
            }
        },
        cancelBtnText = getString(R.string.cancel),
        onCancel = { finishAfterTransition() })
            .show()
    }

    private fun onPermissionDenied() {
        AppLogger.debug("onPermissionDenied")
        finishAfterTransition()
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared before loading, so a later resume does not trigger a second load.
        if (pendingPermissionCheck && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            pendingPermissionCheck = false
            viewModel.loadImages()
        }
    }
}
