/*
 * Four hooks, create/destroy and onstart/onstop, that the presenter implements.
 */
package com.quaviro.startv.video.contract;

/**
 * 生命周期管理
 */
public interface Lifecycle {
    void create();
    void destroy();

    void onstart();
    void onstop();
}
