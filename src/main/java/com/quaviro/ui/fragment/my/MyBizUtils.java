/*
 * Static, stateless helpers for the account page: message-count badge text, product status labels,
 * level icon resource lookups, digit grouping and comma-joining list items.
 */
package com.quaviro.ui.fragment.my;

import android.text.TextUtils;

import com.quaviro.task.entity.ProductStatusEntity;
import com.quaviro.ui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyBizUtils {

    /**
     * 获取消息条数
     * @param messageCount
     * @return
     */
    public static String getMaxMessageValue(int messageCount) {
        // Counts above 99 yield an empty string, for example 120 gives "" and 5 gives "5";
        // negative values are returned unchanged.
        return messageCount > 99 ? "" : String.valueOf(messageCount);
    }

    public static String getMaxMessageValues(int messageCount) {
        // Caps the display with a plus sign: 120 gives "120+", while 99 gives "99".
        return messageCount > 99 ? (messageCount + "+") : String.valueOf(messageCount);
    }

    /**
     * 获取产品状态信息
     *
     * @param productStatusEntity
     * @return type  1 未开通    2    已开通  3 退订中    5   试用中
     */
    public static String getProductStatusInfo(ProductStatusEntity productStatusEntity) {
        String result = "";
        // Status 3 depends on the spare time: a negative value gives the same label as status 1,
        // otherwise the unsubscribing label; unlisted codes such as 4 get the unknown-status
        // label, and a null entity throws.
        switch (productStatusEntity.getProductStatus()) {
            case 1:
                result = "未开通";
                break;
            case 2:
                result = "已开通";
                break;
            case 3:
                result = (productStatusEntity.getSpareTime() < 0 ? "未开通" : "退订中");
                break;
            case 5:
                result = "试用中";
                break;
            default:
                result = "未知状态";
                break;
        }
        return result;
    }

    /**
     * 获取会员level图标
     * @param vipLevel
     * @return
     */
    public static int getLevelResId(int vipLevel) {
        // Levels outside 1 to 5, for example 0 or 6, fall back to the level 1 icon.
        int resId = R.mipmap.my_level_1;
        switch (vipLevel) {
            case 1:
                resId = R.mipmap.my_level_1;
                break;
            case 2:
                resId = R.mipmap.my_level_2;
                break;
            case 3:
                resId = R.mipmap.my_level_3;
                break;
            case 4:
                resId = R.mipmap.my_level_4;
                break;
            case 5:
                resId = R.mipmap.my_level_5;
                break;
        }
        return resId;
    }

    /**
     * 获取沃卡图标
     * @param woLevel
     * @return
     */
    public static int getWoResId(int woLevel) {
        // Values outside 1 to 9 fall back to the first vip icon.
        int resId = R.mipmap.my_vip_1;
        switch (woLevel) {
            case 1:
                resId = R.mipmap.my_vip_1;
                break;
            case 2:
                resId = R.mipmap.my_vip_2;
                break;
            case 3:
                resId = R.mipmap.my_vip_3;
                break;
            case 4:
                resId = R.mipmap.my_vip_4;
                break;
            case 5:
                resId = R.mipmap.my_vip_5;
                break;
            case 6:
                resId = R.mipmap.my_vip_6;
                break;
            case 7:
                resId = R.mipmap.my_vip_7;
                break;
            case 8:
                resId = R.mipmap.my_vip_8;
                break;
            case 9:
                resId = R.mipmap.my_vip_9;
                break;
        }
        return resId;
    }

    /**
     * 数字转换逗号
     * @param num
     * @return
     */
    public static String getNumFormat(int num){
        // Groups digits in threes using the default locale's separator: 1234567 gives "1,234,567"
        // where the separator is a comma, and -1234 gives "-1,234".
        DecimalFormat myformat1 = new DecimalFormat("###,###,###");
        return myformat1.format(num);
    }

    /**
     * Appends each item's string form followed by a comma, so null items appear as "null"; for
     * example [1, 2, 3] builds "1,2,3," and is returned as "1,2,3".
     */
    public static String transformParams(ArrayList list) {
        StringBuilder builder = new StringBuilder();
        for (Object object : list) {
            builder.append(object).append(",");
        }
        // The builder is non-empty only if the list had at least one item, so an empty list
        // returns "" instead of calling substring with a -1 index.
        if (!TextUtils.isEmpty(builder.toString())) {
            return builder.substring(0, builder.lastIndexOf(","));
        } else {
            return "";
        }
    }
}
