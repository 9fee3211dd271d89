/*
 * Builds a dash-joined path of statistic fields in one shared instance whose list is kept in
 * mStrs. Callers chain the mutators, since each returns the singleton: firstItem or
 * staticFieldValue starts a path, addNext and addPlayOrPlayList append levels, and replaceCurrent,
 * removeLastItem and toIndexFirstItem edit the tail. toString produces the output by joining the
 * non-empty entries with "-", adding an "ANDROID" prefix only when two or more entries remain.
 * Each mutator does nothing when mStrs is null.
 */
package com.quaviro.statistics;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 统计数据辅助类，单例
 */
public class OperationStatisticsHelper {
    public static final String TAG = "TAG   OperationStatisticsHelper   ";

    private String mFieldValue;

    private static OperationStatisticsHelper instance = null;

    /**
     * Ordered path entries, oldest first. toIndexFirstItem swaps in a new list, so references to
     * an earlier list stop reflecting later changes.
     */
    private ArrayList<String> mStrs = new ArrayList<String>();

    /**
     * Static, so the saved size is shared process-wide; saveIndex writes it.
     */
    private static int afterIndex = 0;

    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the instance exists,
     * and the locked check stops two threads from both constructing it.
     */
    public static OperationStatisticsHelper getInstance() {
        if (instance == null) {
            synchronized (OperationStatisticsHelper.class) {
                if (instance == null) {
                    instance = new OperationStatisticsHelper();
                }
            }
        }
        return instance;
    }

    private OperationStatisticsHelper() {

    }

    /**
     * 替换当前字段
     * 
     */
    public OperationStatisticsHelper replaceCurrent(String fieldValue) {
        if (mStrs == null)
            return instance;
        // On an empty list the remove is skipped, so this just appends fieldValue.
        removeLastItem();
        addNext(fieldValue);
        return instance;
    }

    public OperationStatisticsHelper saveIndex() {
        if (mStrs == null)
            return instance;
        // Records the current path length, e.g. 3 after three addNext calls.
        afterIndex = mStrs.size();
        return instance;
    }

    /**
     * 清空统计数据
     * 
     */
    public OperationStatisticsHelper clear() {
        if (mStrs == null)
            return instance;
        mStrs.clear();
        return instance;
    }

    /**
     * 第一项
     * 
     */
    public OperationStatisticsHelper firstItem(String fieldValue) {
        if (mStrs == null)
            return instance;
        // Clearing first makes fieldValue the only entry, whatever path existed before.
        clear();
        mStrs.add(fieldValue);
        return instance;
    }

    /**
     * 点击的是播放还是播放列表
     * 
     */
    public OperationStatisticsHelper addPlayOrPlayList(String fieldValue) {
        if (mStrs == null)
            return instance;
        // Only these four spellings add an entry, normalised to lower case; any other value, null
        // included, adds nothing.
        if ("playlist".equals(fieldValue) || "PLAYLIST".equals(fieldValue)) {
            mStrs.add("playlist");
        } else if ("play".equals(fieldValue) || "PLAY".equals(fieldValue)) {
            mStrs.add("play");
        }
        return instance;
    }

    /**
     * 添加下一级
     * 
     */
    public OperationStatisticsHelper addNext(String fieldValue) {
        if (mStrs == null)
            return instance;
        // Null or empty values are stored, but toString skips them.
        mStrs.add(fieldValue);
        return instance;
    }

    public String getLast() {
        if (mStrs == null || mStrs.isEmpty())
            return "";
        // Returns "" rather than null when there are no entries.
        return mStrs.get(mStrs.size() - 1);
    }

    /**
     * 移除最后一个
     * 
     */
    public OperationStatisticsHelper removeLastItem() {
        if (mStrs == null)
            return instance;
        if (mStrs.size() > 0) {
            mStrs.remove(mStrs.size() - 1);
        }
        return instance;
    }

    /**
     * 返回到第N项
     * 
     */
    public OperationStatisticsHelper toIndexFirstItem(int index) {
        if (mStrs == null)
            return instance;
        // Keeps the first index entries; for [a, b, c], index 2 gives [a, b]. An index of 0 or
        // larger than the size leaves the list unchanged.
        if (index > 0 && index <= mStrs.size()) {
            // Copied into a new ArrayList so mStrs does not stay a view backed by the old list.
            ArrayList<String> most = new ArrayList<String>(mStrs.subList(0, index));
            mStrs = most;
        }
        return instance;
    }

    /**
     * 返回统计的字段
     * 
     */
    public OperationStatisticsHelper staticFieldValue(String fieldValue) {
        // Same outcome as firstItem: the path becomes just fieldValue.
        clear();
        addNext(fieldValue);
        return instance;
    }

    /**
     * 生成最终的统计字段集合，输出
     * 
     */
    @Override
    public String toString() {
        String str = "";
        if (mStrs == null) {
            return str;
        }
        int count = 0;
        for (int i = 0; i < mStrs.size(); i++) {
            // Null or empty entries are skipped and add no separator; for ["home", "", "mv"] the
            // loop builds "home-mv" with count 2.
            if (!TextUtils.isEmpty(mStrs.get(i))) {
                if (count > 0) {
                    str = str + "-";
                }
                str = str + mStrs.get(i);
                count++;
            }
        }
        // The prefix is added only for two or more joined entries: "home-mv" becomes
        // "ANDROIDhome-mv", while a lone "home" is returned as is.
        if (count > 1) {
            str = "ANDROID" + str;
        }
        return str;
    }
}
