/*
 * Holds one in-memory list of subscription tab entries for the process, behind a lazily created
 * singleton; nothing is persisted.
 */
package com.quaviro.controller;

import com.quaviro.task.entity.SearchConditionDetailEntity;

import java.util.ArrayList;

public class TabController {

    private static TabController mInstatnc;

    private ArrayList<SearchConditionDetailEntity> mSubscribeTabList;

    public static TabController getInstance() {
        if (mInstatnc == null) {
            synchronized (TabController.class) {
                mInstatnc = new TabController();
            }
        }
        return mInstatnc;
    }

    public void setSubscribeRecommend(ArrayList<SearchConditionDetailEntity> subscTabList) {
        // Copies the given list, so later changes to the caller's list do not show here; a null
        // argument throws from the ArrayList constructor.
        this.mSubscribeTabList = new ArrayList<SearchConditionDetailEntity>(subscTabList);
    }

    public ArrayList<SearchConditionDetailEntity> getSubscribeTabList() {
        // Returns the stored copy itself, or null until setSubscribeRecommend has been called.
        return mSubscribeTabList;
    }
}
