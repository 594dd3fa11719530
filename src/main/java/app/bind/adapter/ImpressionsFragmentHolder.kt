/*
 * Observes impression-tag results and passes only an onSuccess handler, ImpressionListUpdater
 * built with this holder, to handleResult.
 */
package app.bind.adapter

import androidx.lifecycle.Observer
import app.model.Resource
import com.netease.gamechat.model.UserTag

/**
 * 印象标签结果观察者
 */
class ImpressionsFragmentHolder(val fragment: UserProfileFragment) : Observer<Resource<List<UserTag>>> {
    override fun onChanged(value: Resource<List<UserTag>>) {
        value.handleResult(onSuccess = ImpressionListUpdater(this))
    }
}
