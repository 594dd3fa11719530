/*
 * Pairs a key and its current value with observers held weakly in a SparseArray keyed by
 * System.identityHashCode. pruneDeadObservers and removeObserver lock the holder while they change
 * it.
 */
package app.common.util

import android.util.SparseArray
import java.lang.ref.WeakReference

class ObservableHolder<K, V>(val key: K, var value: V?) {

    val observers = SparseArray<WeakReference<SubjectObserver<K, V>>>()

    @Synchronized
    fun pruneDeadObservers() {
        if (observers.size() == 0) {
            return
        }
        // Walks backwards so that removeAt does not shift entries not yet visited.
        for (i in observers.size() - 1 downTo 0) {
            if (observers.valueAt(i).get() == null) {
                observers.removeAt(i)
            }
        }
    }

    @Synchronized
    fun removeObserver(observer: SubjectObserver<K, V>) {
        observers.remove(System.identityHashCode(observer))
    }
}
