/*
 * Stateless helpers for ranked list cells: one colors a rank label, and one decides whether sales
 * values show. The sales check works out to logged in AND VIP AND rank at most 5. So a logged-in
 * VIP sees the value at rank 5 but not at rank 6.
 */
package com.quaviro.ui.fragment.vlist;

import android.content.res.Resources;

import com.quaviro.AppSettingYYT;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.entity.AlbumPeriodRankVideoEntity;
import com.quaviro.ui.R;
import com.quaviro.view.recyclerview.ExViewHolder;

/**
 * 业务工具类
 */
public class VListBizUtils {
    /**
     * 排名样式
     */
    public static void renderRankColor(ExViewHolder viewHolder, int rank, int resId, Resources resources) {
        // Ranks 1, 2 and 3 each get their own color. Every other value, including 0 or a negative,
        // gets the default.
        int color = 0;
        switch (rank) {
            case 1:
                color = resources.getColor(R.color.Cff6e9f);
                break;

            case 2:
                color = resources.getColor(R.color.C34C4D7);
                break;

            case 3:
                color = resources.getColor(R.color.C34D7C3);
                break;

            default:
                color = resources.getColor(R.color.Cbcd4d1);
                break;
        }
        viewHolder.setTextColor(resId, color);
    }

    /**
     * ### 是否要显示销量值
     * 1. 没有登陆，都不显示
     * 2. 登陆了，但是不是会员，都不显示
     * 3. 登录了，是会员，显示前五的销量值，后面不显示。
     */
    public static boolean isShowSales(AlbumPeriodRankVideoEntity item) {
        // 没有登陆，或者登陆了，但是不是vip
        return !(!UserDataController.isLogin() || !AppSettingYYT.isVip())
                // 显示前5条记录
                && item.getRank() <= 5;
    }
}
