/*
 * Defines paging objects that process their data and report the next page.
 */
package com.quaviro.ui.fragment.support;

import java.io.Serializable;

/**
 * 功能描述 :为了分页， 以及保存数据<br/>
 */
public interface IPaging extends Serializable {
    void processData();

    String getNextPage();
}
