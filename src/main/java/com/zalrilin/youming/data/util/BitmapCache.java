/*
 * Caches bitmaps in memory by string key, holding each one through a SoftReference so the garbage
 * collector may reclaim it under memory pressure.
 */
package com.zalrilin.youming.data.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
    private HashMap<String, SoftReference<Bitmap>> bitmapMap;

    public BitmapCache(int init_capacity) {
        bitmapMap = new HashMap<String, SoftReference<Bitmap>>(init_capacity);
    }

    public void put(String id, Bitmap bitmap) {
        bitmapMap.put(id, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * Returns null both for an unknown key and for an entry whose bitmap was already reclaimed;
     * the emptied entry stays in the map until remove or clear.
     */
    public Bitmap get(String id) {
        SoftReference<Bitmap> memBitmap = bitmapMap.get(id);
        Bitmap bitmap = null;
        if (memBitmap != null) {
            bitmap = memBitmap.get();
        }

        return bitmap;
    }

    public void clear() {
        bitmapMap.clear();
    }

    public void remove(String id) {
        bitmapMap.remove(id);
    }
}
