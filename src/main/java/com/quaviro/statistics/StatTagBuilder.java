/*
 * Holds a trail of page labels in one shared instance, which callers build by chaining calls that
 * each return that instance. toString joins the non-empty entries with "-" and puts "ANDROID" in
 * front once more than one entry is present.
 */
package com.quaviro.statistics;

import android.text.TextUtils;

import java.util.ArrayList;

public class StatTagBuilder {
    /**
     * List size recorded by the last saveIndex call; it is static and so shared through the class.
     */
    private static int savedIndex = 0;
    private static StatTagBuilder instance = null;
    /**
     * The trail itself; toIndexFirstItem swaps in a new list.
     */
    private ArrayList<String> items = new ArrayList<>();

    private StatTagBuilder() {

    }

    private StatTagBuilder clear() {
        if (items == null) {
            return instance;
        }

        items.clear();
        return instance;
    }

    public static StatTagBuilder getInstance() {
        if (instance == null) {
            synchronized (StatTagBuilder.class) {
                if (instance == null) {
                    instance = new StatTagBuilder();
                }
            }
        }
        return instance;
    }

    public StatTagBuilder addNext(String str) {
        if (items == null) {
            return instance;
        }

        items.add(str);
        return instance;
    }

    /**
     * 向items添加页面的唯一标识
     */
    public StatTagBuilder addPlayOrPlayList(String className) {
        if (items == null) {
            return instance;
        }

        // Only these four spellings add an entry; any other name leaves the list unchanged.
        if ("playlist".equals(className) || "PLAYLIST".equals(className)) {
            items.add("playlist");
        } else if ("play".equals(className) || "PLAY".equals(className)) {
            items.add("play");
        }
        return instance;
    }

    /**
     * 第一次进入该页面，指定第一个元素，先clear调之前的，再第一次addNext
     */
    public StatTagBuilder firstItem(String str) {

        if (items == null) {
            return instance;
        }

        // Clearing first makes str the only entry.
        clear();
        items.add(str);
        return instance;
    }

    public String getLast() {
        if (items == null || items.isEmpty()) {
            return "";
        }
        return items.get(items.size() - 1);
    }

    public StatTagBuilder removeLastItem() {
        if (items == null) {
            return instance;
        }

        if (items.size() > 0) {
            items.remove(items.size() - 1);
        }
        return instance;
    }

    /**
     * On an empty list the removal does nothing, so this just appends.
     */
    public StatTagBuilder replaceCurrent(String str) {
        if (items == null) {
            return instance;
        }

        removeLastItem();
        addNext(str);
        return instance;
    }

    public StatTagBuilder saveIndex() {
        if (items == null) {
            return instance;
        }

        savedIndex = items.size();
        return instance;
    }

    public StatTagBuilder staticFieldValue(String str) {
        clear();
        addNext(str);
        return instance;
    }

    /**
     * Keeps the first index entries, e.g. [a, b, c] with index 2 becomes [a, b]; index 0 or larger
     * than the size leaves the list as it is. The sublist is copied, so the new list is not a view
     * of the old one.
     */
    public StatTagBuilder toIndexFirstItem(int index) {
        if (items == null) {
            return instance;
        }

        if (index > 0 && index <= items.size()) {
            items = new ArrayList<>(items.subList(0, index));
        }
        return instance;
    }

    @Override
    public String toString() {
        if (items == null) {
            return "";
        }

        String label = "";
        ArrayList<String> validItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            if (!validItems.isEmpty()) {
                label += "-" + item;
            } else {
                label += item;
            }
            validItems.add(items.get(i));
        }

        if (validItems.size() > 1) {
            label = "ANDROID" + label;
        }

        return label;
    }
}
