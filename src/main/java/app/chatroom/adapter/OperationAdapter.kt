/*
 * Shows a fixed list of operations as icon-and-name rows and reports taps as a list position
 * through itemClickCallback. The list is taken once in the constructor and never changes here.
 */
package app.chatroom.adapter

import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.Operation
import com.netease.gamechat.R
import kotlinx.android.synthetic.main.item_operation.view.*

class OperationAdapter(
    private val operationList: List<Operation>,
    private val itemClickCallback: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class OperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_operation, parent, false)
        return OperationViewHolder(view)
    }

    override fun getItemCount(): Int = operationList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        holder as OperationViewHolder
        val operation = operationList[i]
        holder.itemView.icon.setImageResource(operation.iconId)
        holder.itemView.name.text = operation.name
        // The position is read when the tap happens, not from the bound index. It can be
        // RecyclerView.NO_POSITION (-1) if the holder has no current adapter position.
        holder.itemView.onSingleClick { itemClickCallback.invoke(holder.adapterPosition) }
    }

}
