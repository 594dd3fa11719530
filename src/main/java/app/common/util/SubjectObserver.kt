/*
 * Receives the key and the new value each time a keyed registry notifies its subscribers.
 */
package app.common.util

/**
 * 订阅者泛型参数分别是键类型和值类型
 */
interface SubjectObserver<K, V> {
    fun onValueChanged(key: K, it: V)
}
