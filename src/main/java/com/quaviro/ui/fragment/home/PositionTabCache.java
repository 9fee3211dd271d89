/*
 * Holds one tab list per position string for as long as the single instance lives, and this class
 * never removes entries. The instance is created lazily on the first getInstance call, with a
 * second null check inside the lock. Tab hosts save their list on finish and on later opens check
 * hasPosition before reading it back.
 */
package com.quaviro.ui.fragment.home;

import com.quaviro.ui.fragment.support.StripTabItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PositionTabCache
{
    private static PositionTabCache instance = null;

    private Map<String, ArrayList<StripTabItem>> positionTabLists;

    private PositionTabCache()
    {
        positionTabLists = new HashMap<>();
    }

    public static PositionTabCache getInstance()
    {
        if (instance == null)
        {
            synchronized (PositionTabCache.class)
            {
                if (instance == null)
                {
                    instance = new PositionTabCache();
                }
            }
        }
        return instance;
    }

    /**
     * Scans the keys for one equal to position and returns the stored list itself, not a copy, or
     * null when no key matches.
     */
    public ArrayList<StripTabItem> getPositionTabList(String position)
    {
        ArrayList<StripTabItem> result = null;
        for (String key : positionTabLists.keySet())
        {
            if (position.equals(key))
            {
                result = positionTabLists.get(key);
                break;
            }
        }
        return result;
    }

    public boolean hasPosition(String position)
    {
        return positionTabLists.containsKey(position);
    }

    /**
     * A null list is ignored. Otherwise a shallow copy replaces any list stored under the same
     * position, so later changes to the caller's list do not reach the cache.
     */
    public void savePositionTabList(String position, ArrayList<StripTabItem> items)
    {
        if (items != null)
        {
            ArrayList<StripTabItem> copyList = new ArrayList<>(items);
            positionTabLists.put(position, copyList);
        }
    }

}
