/*
 * Observer that accepts any `Resource` value and does nothing with it.
 */
package app.bind.adapter

import androidx.lifecycle.Observer
import app.model.Resource

/**
 * 忽略处理结果
 */
internal object IgnoreResultObserver : Observer<Resource<*>> {

    override fun onChanged(value: Resource<*>) {}
}
