/*
 * Defines a callback that a tab fragment uses to load its data lazily.
 */
package com.quaviro.ui.fragment.support;

/**
 * 用于延迟加载界面数据
 */
public interface StripTabRequestListener {
    void onStripTabRequestData();
}
