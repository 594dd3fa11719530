/*
 * Passes a tag-group resource to handleResult with an ImpressionsListObserver as the success
 * handler. That handler holds this observer so it can reach the owning dialog.
 */
package app.bind.adapter

import androidx.lifecycle.Observer
import app.model.Resource
import com.netease.gamechat.model.AvailableTagGroupInfo

class ImpressionsObserver(
    val owner: OpenBlackImpressionDialog
) : Observer<Resource<List<AvailableTagGroupInfo>>> {
    override fun onChanged(resource: Resource<List<AvailableTagGroupInfo>>) {
        resource.handleResult(
            onSuccess = ImpressionsListObserver(this)
        )
        return
    }
}
