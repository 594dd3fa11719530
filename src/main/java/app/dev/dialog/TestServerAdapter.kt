/*
 * Shows a list of server entries where tapping one makes it the only selected entry and redraws
 * every row. The selection lives in the shared ServerInfo objects, so any holder of the same list
 * sees it.
 */
package app.dev.dialog

import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R

class TestServerAdapter(val data: List<ServerSettingDialog.ServerInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ServerViewHolder.
        holder as ServerViewHolder
        val serverInfo = data[position]
        holder.serverName.text = serverInfo.name
        // Set on every bind, since recycled rows would otherwise keep an old highlight.
        holder.serverName.isSelected = serverInfo.isSelect
        holder.serverName.onSingleClick {
            // Clearing every flag first keeps exactly one entry selected, and the full rebind
            // removes the old row's highlight.
            data.forEach {
                it.isSelect = false
            }
            serverInfo.isSelect = true
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ServerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_test_server_list,
                parent,
                false
            )
        )
    }

    inner class ServerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val serverName: TextView = itemView.findViewById(R.id.serverName)
    }


}
