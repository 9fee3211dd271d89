/*
 * Runs filtered searches for MVs, wyatts and artists, plus the lookup of their filter conditions,
 * through TaskHelper, with this object as the listener. Each list keeps its own offset. A
 * first-page search resets it to 0, each successful response adds 20, and MORE searches send it as
 * is. querySuccess sorts responses by request code: condition codes fill one shared condition
 * list, LIST and LIST_UPDATE replace a result list, and LIST_MORE merges into it. Every response
 * is then forwarded to the TaskCallback. The MV and wyatt search calls also return a flag, worked
 * out from the filter, saying whether play counts should be shown.
 */
package com.quaviro.helper;

import android.content.Context;

import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.entity.SearchArtistEntity;
import com.quaviro.task.entity.SearchConditionDetailEntity;
import com.quaviro.task.entity.SearchConditionEntity;
import com.quaviro.task.entity.SearchVideoEntity;
import com.quaviro.task.entity.SearchWyattEntity;
import com.quaviro.task.entity.model.SearchArtistModel;
import com.quaviro.task.entity.model.SearchConditionModel;
import com.quaviro.task.entity.model.SearchVideoModel;
import com.quaviro.task.entity.model.SearchWyattModel;
import com.quaviro.ui.R;

import java.util.ArrayList;

public class SearchHelper implements ITaskListener {
    /**
     * Request codes echoed back as queryIndex. LIST and LIST_UPDATE are handled the same way
     * (replace the list and advance the offset), while LIST_MORE merges into the list.
     */
    public static final int REQ_MV_CONDITION = 0;
    public static final int REQ_MV_LIST_UPDATE = 1;
    public static final int REQ_MV_LIST = 2;
    public static final int REQ_MV_LIST_MORE = 3;
    public static final int REQ_WYATT_CONDITION = 4;
    public static final int REQ_WYATT_LIST_UPDATE = 5;
    public static final int REQ_WYATT_LIST = 6;
    public static final int REQ_WYATT_LIST_MORE = 7;
    public static final int REQ_ARTIST_CONDITION = 8;
    public static final int REQ_ARTIST_LIST_UPDATE = 9;
    public static final int REQ_ARTIST_LIST = 10;
    public static final int REQ_ARTIST_LIST_MORE = 11;
    private Context yContext;
    private TaskCallback yListener;
    /**
     * One list is shared by the MV, wyatt and artist condition requests, so whichever condition
     * response arrives last overwrites it.
     */
    private ArrayList<SearchConditionDetailEntity> ySearchConditionList;
    private ArrayList<SearchVideoEntity> ySearchMvList;
    private ArrayList<SearchWyattEntity> ySearchWyattList;
    private ArrayList<SearchArtistEntity> ySearchArtistList;
    /**
     * Offsets for the next page of each result list, in steps of 20 per successful response.
     */
    private int yMVOffset = 0;
    private int yWyattOffset = 0;
    private int yArtistOffset = 0;

    public SearchHelper(Context context, TaskCallback listener) {
        this.yContext = context;
        this.yListener = listener;
    }

    /**
     * 获得视频查询条件
     *
     * @param holder
     * @param conditionKey 显示的帅选条件
     * @param fromList     请求序号
     */
    public void getSearchMVCondition(ITaskHolder holder, String conditionKey, int fromList) {
        // The caller's fromList becomes the request code. querySuccess stores the result only when
        // it equals REQ_MV_CONDITION, REQ_WYATT_CONDITION or REQ_ARTIST_CONDITION; any other value
        // is just forwarded.
        TaskHelper.getSearchMVCondition(holder, this, fromList, conditionKey);
    }

    /**
     * 获得查询条件设置之后的值
     *
     * @return
     */
    public ArrayList<SearchConditionDetailEntity> getSearchConditon() {
        return ySearchConditionList;
    }

    /***
     * 请求最新mv
     * @param holder
     * @param keyword
     * @param filter
     * @param searchFrom 请求序号
     * @return
     */
    public boolean getSearchMvList(ITaskHolder holder, String keyword, ArrayList<SearchConditionEntity> filter, int searchFrom) {
        // searchFrom is the request code. Only REQ_MV_LIST or REQ_MV_LIST_UPDATE make querySuccess
        // replace ySearchMvList and advance yMVOffset.
        yMVOffset = 0;
        TaskHelper.getSearchMV(holder, this, searchFrom, yMVOffset, keyword, filter);
        // The flag is computed from the filter at call time, before any response arrives, and does
        // not depend on the result.
        return isShowPlayTimes(filter);

    }

    /***
     * 加载更多mv
     * @param holder
     * @param keyword
     * @param filter
     * @return
     */
    public boolean getSearchMvListMore(ITaskHolder holder, String keyword, ArrayList<SearchConditionEntity> filter) {

        // The same keyword and filter as the first-page search are expected here. Only the offset
        // carries the paging state, and it is sent unchanged.
        TaskHelper.getSearchMV(holder, this, REQ_MV_LIST_MORE, yMVOffset, keyword, filter);
        return isShowPlayTimes(filter);

    }

    /**
     * 获得视频查询列表
     *
     * @return
     */
    public ArrayList<SearchVideoEntity> getSearchMvList() {
        return ySearchMvList;
    }

    /**
     * 插入视频数据到list中，如果有重复就不再添加
     *
     * @param moreList
     */
    private void insertMvData(ArrayList<SearchVideoEntity> moreList) {
        if (moreList == null || moreList.size() == 0) {
            return;
        }
        // Items are deduplicated with contains, that is with equals. When the list is null or
        // empty, moreList itself becomes the held list.
        if (ySearchMvList != null && ySearchMvList.size() != 0) {
            for (SearchVideoEntity entity : moreList) {
                if (!ySearchMvList.contains(entity)) {
                    ySearchMvList.add(entity);
                }
            }
        } else {
            ySearchMvList = moreList;
        }
    }

    /***
     * 查询舞恋
     * @param holder
     * @param keyword
     * @param filter
     * @param reFrom 请求序号
     */
    public boolean getSearchWyattList(ITaskHolder holder, String keyword, ArrayList<SearchConditionEntity> filter, int reFrom) {
        yWyattOffset = 0;
        // reFrom is the request code. Only REQ_WYATT_LIST or REQ_WYATT_LIST_UPDATE make
        // querySuccess replace the wyatt list.
        TaskHelper.getSearchWyatt(holder, this, reFrom, yWyattOffset, keyword, filter);
        return isShowPlayTimes(filter);
    }

    /***
     * 加载更多舞恋
     * @param holder
     * @param keyword
     * @param filter
     */
    public boolean getSearchWyattListMore(ITaskHolder holder, String keyword, ArrayList<SearchConditionEntity> filter) {
        TaskHelper.getSearchWyatt(holder, this, REQ_WYATT_LIST_MORE, yWyattOffset, keyword, filter);
        return isShowPlayTimes(filter);
    }

    /**
     * 获得舞恋查询列表
     *
     * @return
     */
    public ArrayList<SearchWyattEntity> getSearchWyattList() {
        return ySearchWyattList;
    }

    /**
     * 插入舞恋数据到list中，如果有重复就不再添加
     *
     * @param moreList
     */
    private void insertWyattData(ArrayList<SearchWyattEntity> moreList) {
        if (moreList == null || moreList.size() == 0) {
            return;
        }
        if (ySearchWyattList != null && ySearchWyattList.size() != 0) {
            for (SearchWyattEntity entity : moreList) {
                if (!ySearchWyattList.contains(entity)) {
                    ySearchWyattList.add(entity);
                }
            }
        } else {
            ySearchWyattList = moreList;
        }
    }

    /***
     * 查询艺人
     * @param holder
     * @param keyword
     * @param filter
     * @param searchFrom 请求序号
     */
    public void getSearchArtistList(ITaskHolder holder, String keyword, ArrayList<SearchConditionEntity> filter, int searchFrom) {
        yArtistOffset = 0;
        // Unlike the MV and wyatt searches, nothing is returned here and isShowPlayTimes is not
        // consulted.
        TaskHelper.getSearchArtist(holder, this, searchFrom, yArtistOffset, keyword, filter);
    }

    /***
     * 加载更多艺人
     * @param holder
     * @param keyword
     * @param filter
     */
    public void getSearchArtistListMore(ITaskHolder holder, String keyword, ArrayList<SearchConditionEntity> filter) {
        TaskHelper.getSearchArtist(holder, this, REQ_ARTIST_LIST_MORE, yArtistOffset, keyword, filter);
    }

    /**
     * 获得艺人查询列表
     *
     * @return
     */
    public ArrayList<SearchArtistEntity> getSearchArtistList() {
        return ySearchArtistList;
    }

    /**
     * 插入艺人数据到list中，如果有重复就不再添加
     *
     * @param moreList
     */
    private void insertArtistData(ArrayList<SearchArtistEntity> moreList) {
        if (moreList == null || moreList.size() == 0) {
            return;
        }
        if (ySearchArtistList != null && ySearchArtistList.size() != 0) {
            for (SearchArtistEntity entity : moreList) {
                if (!ySearchArtistList.contains(entity)) {
                    ySearchArtistList.add(entity);
                }
            }
        } else {
            ySearchArtistList = moreList;
        }
    }

    /**
     * 判断是否有热度这个选择
     */
    private boolean isShowPlayTimes(ArrayList<SearchConditionEntity> filter) {
        // A null or empty filter counts as showing play times.
        if (filter == null || filter.size() == 0) {
            return true;
        }
        for (int i = 0; i < filter.size(); i++) {
            // The method returns false as soon as any non-null entry has parent key "order" and a
            // value equal to the resolved text of search_correlation_high or search_upload_new.
            // Because the match is against resource text, it follows the current locale. Example:
            // an "order" entry whose value is the search_upload_new text gives false, while the
            // same value under another parent key gives true.
            if (filter.get(i) != null && "order".equals(filter.get(i).getParentKey())
                    && (yContext.getString(R.string.search_correlation_high).equals(filter.get(i).getValue()) || yContext.getString(R.string.search_upload_new).equals(filter.get(i).getValue()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object entity) {
        if (entity != null) {
            // The three condition codes share one branch, so all of them write to
            // ySearchConditionList.
            if (queryIndex == REQ_MV_CONDITION || REQ_WYATT_CONDITION == queryIndex || REQ_ARTIST_CONDITION == queryIndex) {
                SearchConditionModel model = (SearchConditionModel) entity;
                if (model != null) {
                    ySearchConditionList = model.getData();
                }

            } else if (REQ_MV_LIST_UPDATE == queryIndex || REQ_MV_LIST == queryIndex) {
                SearchVideoModel model = (SearchVideoModel) entity;
                if (model != null) {
                    // A first-page or update response replaces the MV list wholesale. The offset
                    // then moves from 0 to 20.
                    ySearchMvList = model.getData();
                    yMVOffset = yMVOffset + 20;
                }

            } else if (REQ_MV_LIST_MORE == queryIndex) {
                SearchVideoModel model = (SearchVideoModel) entity;
                if (model != null) {
                    ArrayList<SearchVideoEntity> temp = model.getData();
                    // A merge that adds nothing, for example when the page holds only duplicates,
                    // still advances the offset by 20.
                    insertMvData(temp);
                    yMVOffset = yMVOffset + 20;
                }

            } else if (REQ_WYATT_LIST == queryIndex || REQ_WYATT_LIST_UPDATE == queryIndex) {
                SearchWyattModel model = (SearchWyattModel) entity;
                if (model != null) {
                    ySearchWyattList = model.getData();
                    yWyattOffset = yWyattOffset + 20;
                }

            } else if (REQ_WYATT_LIST_MORE == queryIndex) {
                SearchWyattModel model = (SearchWyattModel) entity;
                if (model != null) {
                    ArrayList<SearchWyattEntity> temp = model.getData();
                    insertWyattData(temp);
                    yWyattOffset = yWyattOffset + 20;
                }

            } else if (REQ_ARTIST_LIST == queryIndex || REQ_ARTIST_LIST_UPDATE == queryIndex) {
                SearchArtistModel model = (SearchArtistModel) entity;
                if (model != null) {
                    ySearchArtistList = model.getData();
                    yArtistOffset = yArtistOffset + 20;
                }

            } else if (REQ_ARTIST_LIST_MORE == queryIndex) {
                SearchArtistModel model = (SearchArtistModel) entity;
                if (model != null) {
                    ArrayList<SearchArtistEntity> temp = model.getData();
                    insertArtistData(temp);
                    yArtistOffset = yArtistOffset + 20;
                }
            }
        }
        // The response is forwarded after the lists are updated, including when entity is null and
        // nothing was stored.
        yListener.querySuccess(queryIndex, resultType, resultCode, entity);
    }

    @Override
    public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity) {
        // Offsets are left unchanged on failure, so a repeated MORE call asks for the same page.
        yListener.queryFailed(queryIndex, resultType, resultCode, entity);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }

}
