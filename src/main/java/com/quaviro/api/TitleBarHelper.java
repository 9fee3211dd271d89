package com.quaviro.api;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.search.SearchFragment;

/**
 * 页面标题栏的设置，以及按 style 分派跳转。
 */
public class TitleBarHelper {

    /** 各 style 对应的跳转 */
    public interface JumpListener {
        void isWeb();

        void isMv();

        void isArtist();

        void isPrefecture();

        void isPlaylist();

        void isList();

        void isLiveList();

        void isLiveRoom(int id);

        void isButton();

        void isProductOrder();
    }

    /** 按 style 调用 listener 的对应方法，未知的 style 不跳转；id 为直播间 id */
    public static void checkJumpStyle(String style, int id, JumpListener listener) {
        if (style == null || listener == null) return;
        switch (style.toUpperCase()) {
            case "WEB": listener.isWeb(); break;
            case "MV": listener.isMv(); break;
            case "ARTIST": listener.isArtist(); break;
            case "PREFECTURE": listener.isPrefecture(); break;
            case "PLAYLIST": listener.isPlaylist(); break;
            case "LIST": listener.isList(); break;
            case "LIVELIST": case "LIVE_LIST": listener.isLiveList(); break;
            case "LIVE": case "LIVEROOM": case "LIVE_ROOM": listener.isLiveRoom(id); break;
            case "BUTTON": listener.isButton(); break;
            case "PRODUCT": case "PRODUCTORDER": case "PRODUCT_ORDER": listener.isProductOrder(); break;
            default: break;
        }
    }

    public static void topTitle(Object owner, ImageView left, TextView title, ImageView right, String titleText,
                                int rightRes, View.OnClickListener rightListener) {
        topTitle(owner, left, title, right, titleText, rightRes, rightListener, null);
    }

    /**
     * owner 为 Fragment 或 Activity。左侧按钮返回；rightRes 大于 0 或有 rightListener 时显示右侧按钮，
     * 点击执行 rightListener，为 null 时打开搜索页。
     */
    public static void topTitle(Object owner, ImageView left, TextView title, ImageView right, String titleText,
                                int rightRes, final View.OnClickListener rightListener, View titleMain) {
        final Activity activity = owner instanceof Fragment ? ((Fragment) owner).getActivity()
                : owner instanceof android.app.Fragment ? ((android.app.Fragment) owner).getActivity() : (Activity) owner;
        if (titleMain != null) titleMain.setVisibility(View.VISIBLE);
        if (left != null) {
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) activity.onBackPressed();
                }
            });
        }
        if (title != null && titleText != null) title.setText(titleText);
        if (right == null) return;
        if (rightRes <= 0 && rightListener == null) {
            right.setVisibility(View.GONE);
            return;
        }
        right.setVisibility(View.VISIBLE);
        if (rightRes > 0) right.setImageResource(rightRes);
        right.setOnClickListener(rightListener != null ? rightListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) VideoContainerActivity.launch(activity, SearchFragment.class, null);
            }
        });
    }
}
