package com.quaviro.account;

import com.quaviro.task.entity.SearchConditionDetailEntity;

import java.util.ArrayList;

/**
 * Memory only, with no persistence. The list is null until setSubscribeRecommend is first called.
 */
public class SubscribeTabCache {
    private static SubscribeTabCache instance;
    private ArrayList<SearchConditionDetailEntity> subscribeTabList;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static SubscribeTabCache getInstance() {
        if (instance == null) {
            synchronized (SubscribeTabCache.class) {
                instance = new SubscribeTabCache();
            }
        }
        return instance;
    }


    /**
     * Gets subscribe tab list.
     *
     * @return the subscribe tab list
     */
    public ArrayList<SearchConditionDetailEntity> getSubscribeTabList() {
        return subscribeTabList;
    }

    /**
     * Sets subscribe recommend.
     *
     * @param entities the entities
     */
    public void setSubscribeRecommend(ArrayList<SearchConditionDetailEntity> entities) {
        // Copies the list, so later changes to the caller's list do not show here. A null argument
        // throws NullPointerException.
        subscribeTabList = new ArrayList<>(entities);
    }
}
