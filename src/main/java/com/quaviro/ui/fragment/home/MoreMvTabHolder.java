/*
 * Process-wide cache of tab lists keyed by a position string, held in a lazily created singleton.
 * Saving stores a new ArrayList holding the same items, so later changes to the caller's list do
 * not affect the cache; reading returns the stored list itself, or null when the key is absent.
 */
package com.quaviro.ui.fragment.home;

import com.quaviro.ui.fragment.support.StripTabItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MoreMvTabHolder {

    private static MoreMvTabHolder instance = null;
    private Map<String, ArrayList<StripTabItem>> mMap = new HashMap<>();

    public static MoreMvTabHolder getInstance() {
        if (instance == null) {
            synchronized (MoreMvTabHolder.class) {
                if (instance == null) {
                    instance = new MoreMvTabHolder();
                }
            }
        }
        return instance;
    }


    private MoreMvTabHolder() {

    }

    public boolean hasPosition(String position) {
        return mMap.containsKey(position);
    }

    /**
     * tablist保存
     */
    public void savePositionTabList(String position, ArrayList<StripTabItem> tabList) {
        // A null list is ignored and any existing entry is kept; saving again under the same key
        // replaces the stored list.
        if (tabList != null) {
            ArrayList<StripTabItem> list = new ArrayList<>(tabList);
            mMap.put(position, list);
        }
    }

    /**
     * tabList读取
     */
    public ArrayList<StripTabItem> getPositionTabList(String position) {
        // A linear scan over the keys that matches like get; a null position throws
        // NullPointerException once the map has any key, and returns null while the map is empty.
        Set<String> hashMap = mMap.keySet();
        for (String p : hashMap) {
            if (position.equals(p)) {
                return mMap.get(p);
            }
        }
        return null;
    }
}
