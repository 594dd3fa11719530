/*
 * Holds one value and hands each change to observers bound to a LifecycleOwner, following
 * LiveData's dispatch rules. setValue bumps a version counter and walks every registered wrapper.
 * A wrapper is notified only while its owner is at least CREATED and its lastVersion is behind the
 * current version. observe always builds its wrapper with sticky set to false, so the wrapper
 * starts at the current version and sees only values set afterwards. Wrappers are kept in a map
 * keyed by the caller's Observer, and destroying the owner removes both the map entry and the
 * lifecycle registration.
 */
package com.netease.gamechat.util

import android.os.Looper
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

class CustomStickyLiveData<T> {
    /**
     * Keyed by the caller's Observer, so the same Observer cannot be registered twice.
     */
    private val observers = ConcurrentHashMap<Observer<T>, ObserverWrapper>()
    @Volatile
    private var data:Any? = NOT_SET
    private var version = START_VERSION

    /**
     * True while a dispatch loop is running. A nested dispatch only sets dispatchInvalidated,
     * which makes the running loop restart.
     */
    private var dispatchingValue = false
    @Suppress("PropertyName")
    @SuppressWarnings("WeakerAccess")
    var dispatchInvalidated:Boolean = false
    @MainThread
    fun setValue(value: T) {
        assertMainThread("setValue")
        // Example: the first call moves version from -1 to 0, so every active wrapper still at -1
        // is notified once.
        version++
        data = value
        dispatchingValue(null)
    }

    private companion object {
        val NOT_SET = Any()
        const val START_VERSION = -1
    }

    private fun considerNotify(observer: ObserverWrapper) {
        if (!observer.active) {
            return
        }
        // Check latest state b4 dispatch. Maybe it changed state but we didn't get the event yet.
        //
        // we still first check observer.active to keep it as the entrance for events. So even if
        // the observer moved to an active state, if we've not received that event, we better not
        // notify for a more predictable notification order.
        if (!observer.shouldBeActive()) {
            observer.activeStateChanged(false)
            return
        }
        // A wrapper whose lastVersion is already current has seen this value, which prevents
        // repeat delivery when it becomes active again.
        if (observer.lastVersion >= version) {
            return
        }
        observer.lastVersion = version
        observer.observer.onChanged(data as T)
    }

    private fun dispatchingValue(initiator: ObserverWrapper?) {
        var pending = initiator
        // This is a re-entrant call, made from an onChanged callback or from an activation during
        // dispatch. It marks the running pass as stale and lets the outer call redo it.
        if (dispatchingValue) {
            dispatchInvalidated = true
            return
        }
        dispatchingValue = true
        do {
            dispatchInvalidated = false
            // A non-null initiator is a single wrapper that just became active, so only that
            // wrapper is checked; null comes from setValue, which checks all of them.
            if (pending != null) {
                considerNotify(pending)
                pending = null
            } else {
                for (valueEntry in observers) {
                    considerNotify(valueEntry.value)
                    // The pass stops as soon as a nested change arrives; the do-while then starts
                    // again from the first entry with the newest version.
                    if (dispatchInvalidated) {
                        break
                    }
                }
            }
        } while (dispatchInvalidated)
        dispatchingValue = false
    }

    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        if (owner.lifecycle.currentState === Lifecycle.State.DESTROYED) {
            // ignore
            return
        }
        // The wrapper is built before the lookup but is stored only if no wrapper exists yet for
        // this Observer.
        val wrapper = LifecycleBoundObserver(owner, observer, false)
        var existing = observers[observer]
        if(existing == null){
            existing = observers.put(observer, wrapper)
        }
        // The same Observer with a different owner is rejected; with the same owner the call does
        // nothing.
        if (existing != null && !existing.isAttachedTo(owner)) {
            throw IllegalArgumentException("Cannot add the same observer"
                + " with different lifecycles")
        }
        if (existing != null) {
            return
        }
        // Adding to the lifecycle makes it deliver the owner's current state to onStateChanged,
        // which activates the wrapper and runs a dispatch for that wrapper alone.
        owner.lifecycle.addObserver(wrapper)
    }

    @MainThread
    fun removeObserver(observer: Observer<T>) {
        assertMainThread("removeObserver")
        // An Observer that is not in the map is ignored. Detaching from the lifecycle before
        // deactivating stops further state events from reaching the removed wrapper.
        val removed = observers.remove(observer) ?: return
        removed.detachFromLifecycle()
        removed.activeStateChanged(false)
    }


    internal inline fun assertMainThread(methodName: String) {
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "Cannot invoke $methodName on a background" +
                " thread"
        }
    }
    @MainThread
    fun removeObservers(owner: LifecycleOwner) {
        assertMainThread("removeObservers")
        // Removing entries while iterating is allowed, because ConcurrentHashMap iterators do not
        // throw on concurrent modification.
        for ((key, value) in observers) {
            if (value.isAttachedTo(owner)) {
                removeObserver(key)
            }
        }
    }


    abstract inner class ObserverWrapper(
            val observer: Observer<T>,  isSticky: Boolean) {
        var active = false
        /**
         * A sticky wrapper starts at START_VERSION and so receives the current value on
         * activation; a non-sticky one starts at the current version and receives only later
         * values.
         */
        var lastVersion = if (isSticky) START_VERSION else version
        open fun isAttachedTo(owner: LifecycleOwner): Boolean {
            return false
        }

        open fun detachFromLifecycle() {}
        abstract fun shouldBeActive(): Boolean
        fun activeStateChanged(newActive: Boolean) {
            if (newActive == active) {
                return
            }
            // immediately set active state, so we'd never dispatch anything to inactive
            // owner
            active = newActive
            // Only the switch to active triggers a dispatch, so the observer catches up on any
            // value set while it was inactive.
            if (active) {
                dispatchingValue(this)
            }
        }
    }

    inner class LifecycleBoundObserver(
            val lifecycleOwner: LifecycleOwner, observer: Observer<T>, sticky: Boolean):
        ObserverWrapper(observer,  sticky), LifecycleEventObserver {
        override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
        ) {
            // Once the owner is destroyed, the map entry and the lifecycle registration are both
            // dropped, so bound observers are cleaned up without an explicit removeObserver call.
            if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                removeObserver(observer)
                return
            }
            activeStateChanged(shouldBeActive())
        }

        override fun isAttachedTo(owner: LifecycleOwner): Boolean {
            return lifecycleOwner === owner
        }

        override fun shouldBeActive(): Boolean {
            // The threshold is CREATED rather than STARTED, so observers of a stopped but not
            // destroyed owner keep receiving values.
            return lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
        }

        override fun detachFromLifecycle() {
            lifecycleOwner.lifecycle.removeObserver(this)
        }
    }
}
