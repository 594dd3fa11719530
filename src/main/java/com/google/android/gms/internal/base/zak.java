/*
 * An LRU cache from any key to a Drawable, capped at ten entries.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

public final class zak extends LruCache<Object, Drawable> {

    public zak() {
        super(10);
    }

}
