package com.quaviro.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.data.UserShowEntity;
import com.quaviro.utils.Config;
import com.quaviro.widget.DragLayout;

/**
 * 侧边栏状态：登录用户、套餐状态、签到、下载完成与消息提示。侧边栏打开时按这些状态显示。
 */
public class SlidingMenuHelper {

    private final Activity activity;
    private final DragLayout dragLayout;
    private final ImageView headBg;
    private UserShowEntity user;
    private int productStatus = 1;
    private boolean statusVisible, signedIn, msgUpdate, artistUpdate;
    private int downUnreadCount;

    public SlidingMenuHelper(Activity activity, DragLayout dragLayout, ImageView headBg) {
        this.activity = activity;
        this.dragLayout = dragLayout;
        this.headBg = headBg;
    }

    /** user 为 null 表示未登录 */
    public void setUserData(UserShowEntity user) {
        this.user = user;
        if (user == null) {
            signedIn = false;
            statusVisible = false;
        }
        if (headBg != null) headBg.setVisibility(View.VISIBLE);
    }

    public void setStatusVisiable() {
        statusVisible = true;
    }

    public void setstatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public void signIn() {
        signedIn = true;
    }

    public void setYirenUpdate() {
        artistUpdate = true;
    }

    public void setOnDownFinish() {
        downUnreadCount = Config.getDownUnreadCount();
    }

    public void setOnMsgUpdate(boolean update) {
        msgUpdate = update;
    }

    /** 重新读取下载与消息的未读数 */
    public void updateData() {
        setOnDownFinish();
        msgUpdate = Config.getmCommentUnreadCount() + Config.getmNoticeUnresdCount() + Config.getmRemindunreadCount() > 0;
    }
}
