/*
 * Parses a search suggestion response, a JSON array, into a list of SearchSuggestEntity stored as
 * the inherited task result.
 */
package com.quaviro.task.utils;

import com.alibaba.fastjson.JSON;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.base.BaseHttpTasks;
import com.quaviro.task.entity.SearchSuggestEntity;
import com.quaviro.task.param.QueryParam;

import java.util.List;

/**
 * 项目名称：YYTMobileHD
 * 类描述：联想酷搜索
 */
public class GetSearchSuggestTask extends BaseHttpTasks {

    public GetSearchSuggestTask(ITaskListener tasksListener, QueryParam param) {
        super(tasksListener, param);
    }

    /**
     * Returns true only when the string is non-empty and parses to at least one entity; otherwise
     * yResult is left unchanged and false is returned.
     */
    @Override
    protected boolean processData(String localData) {
        boolean success = false;
        if (localData != null && !"".equals(localData)) {
            List<SearchSuggestEntity> tSearchSuggests = JSON.parseArray(localData, SearchSuggestEntity.class);
            if (tSearchSuggests != null && tSearchSuggests.size() > 0) {
                yResult = tSearchSuggests;
                success = true;
            }
        }
        return success;
    }

}
