package app.common.util

import java.lang.ref.WeakReference

/**
 * Store of keyed subjects: a value posted to the store only notifies the observers
 * registered under that value's key.
 */
abstract class KeyedSubjectRegistry<K, V> {
    /**
     * 按 key 保存对应的可观察对象
     */
    val subjects: HashMap<K, ObservableHolder<K, V>> = hashMapOf()

    @Synchronized
    fun subscribe(data: V, subObserver: SubjectObserver<K, V>, isExclusive: Boolean = false) {
        val key = keyOf(data)
        subscribeToKey(key, data, subObserver, isExclusive)
    }

    /**
     * 为 false 时先把该监听者从其他所有 key 上移除
     */
    @Synchronized
    fun subscribeToKey(key: K?, subObjectValue: V?, subObserver: SubjectObserver<K, V>, isExclusive: Boolean = false) {
        // A null key subscribes nothing.
        if (key == null) return
        if (!isExclusive) {
            subjects.forEach { (_, holder) ->
                holder.removeObserver(subObserver)
            }
        }
        // The holder keeps the value from its first subscribe; later subscribes do not replace it.
        if (!subjects.containsKey(key)) {
            subjects[key] = ObservableHolder(key, subObjectValue)
        }
        subjects[key]?.run {
            synchronized(this) {
                // Held weakly, so callers must keep observers alive; keyed by identity, one entry
                // per instance per key.
                observers.put(System.identityHashCode(subObserver), WeakReference(subObserver))
            }
        }
    }

    @Synchronized
    fun unsubscribe(key: K, subObserver: SubjectObserver<K, V>) {
        subjects[key]?.run {
            removeObserver(subObserver)
            // The holder is dropped with its last observer; until someone resubscribes, values for
            // that key notify nobody.
            if (observers.size() == 0) {
                subjects.remove(key)
            }
        }
    }

    /**
     * 先通过 key 找到对应的 holder，然后倒序遍历其监听者并逐一回调，已回收的监听者会被移除。
     */
    fun notifyObservers(value: V) {
        // A value whose key has no holder is dropped unseen.
        val live = ArrayList<SubjectObserver<K, V>>()
        // One lock covers the lookup and the sweep; the callbacks run outside it.
        val holder = synchronized(this) {
            subjects[keyOf(value)]?.also {
                it.value = value
                if (it.observers.size() == 0) return
                // Reverse order keeps removeAt(i) from shifting entries not yet visited.
                for (i in (0 until it.observers.size()).reversed()) {
                    val observer = it.observers.valueAt(i).get()

                    if (observer == null) {
                        it.observers.removeAt(i)
                        continue
                    }
                    live.add(observer)
                }
            }
        } ?: return
        for (observer in live) {
            observer.onValueChanged(holder.key, value)
        }
    }

    /**
     * @return 数据对应的唯一键
     */
    abstract fun keyOf(data: V): K
}
