/*
 * Splits a flat channel list into consecutive groups whose sizes alternate between the given size
 * and the other of 2 and 3, consuming the input list.
 */
package com.quaviro.utils;

import com.quaviro.data.ChannelDataEntity;

import java.util.ArrayList;

public class ListUtils {

    /**
     * 将list依次拆分为交替大小（2和3）的分组，添加到listTotal中
     */
    public static void diviseArray(ArrayList<ArrayList<ChannelDataEntity>> listTotal,
            ArrayList<ChannelDataEntity> list, int num) {
        ArrayList<ChannelDataEntity> list_ = new ArrayList<ChannelDataEntity>();
        for (int i = 0; i < num; i++) {
            if (list.size() > 0) {
                list_.add(list.get(0));
                list.remove(0);
            }
        }
        listTotal.add(list_);
        if (list.size() > 0) {
            // Each recursion flips the size, so seven items starting at 2 become groups of 2, 3
            // and 2.
            diviseArray(listTotal, list, num == 2 ? 3 : 2);
        }
    }

}
