package com.quaviro.widget;

import java.util.List;

/**
 * 列表数据的滚轮适配器，显示各项的 toString
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (T item : items) {
            max = Math.max(max, String.valueOf(item).length());
        }
        return max;
    }
}
