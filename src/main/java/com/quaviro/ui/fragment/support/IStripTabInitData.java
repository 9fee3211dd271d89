/*
 * Single-method contract for starting a tab page's first data request.
 */
package com.quaviro.ui.fragment.support;

/**
 * Tab初始化数据接口
 */
public interface IStripTabInitData {

   void onStripTabRequestData();

}
