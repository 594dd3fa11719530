/*
 * Shows a photo list in a RecyclerView, drawing an empty-string entry as an add tile and every
 * other entry as an image loaded through ImageLoader. getItemViewType picks the type from the
 * entry, and onCreateViewHolder inflates the matching layout. onBindViewHolder then wires clicks
 * to onAddClick or onPhotoClick.
 */
package app.bind.adapter

import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoader
import com.netease.gamechat.R

class PersonalPhotoAdapter(private val personalPhotos: List<String>, private val imageLoader: ImageLoader) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ADD_PHOTO = 1001
        private const val VIEW_TYPE_PHOTO = 1002
    }

    override fun getItemCount(): Int {
        return personalPhotos.size
    }

    class AddPhotoViewHolder(root: View) :
        RecyclerView.ViewHolder(root)

    class PhotoViewHolder(root: View) :
        RecyclerView.ViewHolder(root)

    /**
     * Set these before rows bind. Each bind wraps the value current at that moment, so a later
     * change reaches only rows bound afterwards.
     */
    var onAddClick: (() -> Unit)? = null
    var onPhotoClick: ((String) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddPhotoViewHolder -> {
                holder.itemView.onSingleClick(action = ViewClickAction(onAddClick))
            }

            is PhotoViewHolder -> {
                personalPhotos[position].also { photo ->
                    imageLoader.display(photo, holder.itemView as ImageView)
                    holder.itemView.onSingleClick(action = StringClickAction(
                        onPhotoClick,
                        photo
                    ))
                }
            }
        }
    }

    // An empty path marks the slot for adding a new photo.
    override fun getItemViewType(position: Int): Int {
        return if (personalPhotos[position] == "") {
            VIEW_TYPE_ADD_PHOTO
        } else {
            VIEW_TYPE_PHOTO
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_PHOTO) {
            PhotoViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_show_edit_personal_photo, parent, false)
            )
        } else {
            AddPhotoViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_add_edit_personal_photo, parent, false)
            )
        }
}
