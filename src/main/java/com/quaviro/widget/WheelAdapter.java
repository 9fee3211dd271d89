package com.quaviro.widget;

/**
 * wheel加载数据的接口
 */
public interface WheelAdapter {
    /**
     * 返回data数据item
     *
     * @param index the item index
     * @return the item
     */
    public String getItem(int index);

    /**
     * 返回数据item个数
     *
     * @return the items count
     */
    public int getItemsCount();

    /**
     * 返回item最大的长度
     *
     * @return the maximum length
     */
    public int getMaximumLength();


}
