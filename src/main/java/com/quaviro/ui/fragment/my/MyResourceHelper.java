/*
 * Static helpers that turn numeric codes into drawable ids or display text, and format counts and
 * lists. None of them keeps state, so they can be called in any order.
 */
package com.quaviro.ui.fragment.my;

import android.text.TextUtils;

import com.quaviro.task.entity.ProductStatusEntity;
import com.quaviro.ui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyResourceHelper {

    /**
     * Levels 2 to 5 each have their own icon. Any other value, including 0, negatives and anything
     * above 5, falls to the level 1 icon.
     */
    public static int getLevelResId(int level) {
        int result;
        switch (level) {
            case 2:
                result = R.mipmap.my_level_2;
                break;
            case 3:
                result = R.mipmap.my_level_3;
                break;
            case 4:
                result = R.mipmap.my_level_4;
                break;
            case 5:
                result = R.mipmap.my_level_5;
                break;
            default:
                result = R.mipmap.my_level_1;
                break;
        }
        return result;
    }


    /**
     * Same pattern over 2 to 9. Any value outside that range, such as 0 or 10, gets the first vip
     * icon.
     */
    public static int getWoResId(int level) {
        int result;
        switch (level) {
            case 2:
                result = R.mipmap.my_vip_2;
                break;
            case 3:
                result = R.mipmap.my_vip_3;
                break;
            case 4:
                result = R.mipmap.my_vip_4;
                break;
            case 5:
                result = R.mipmap.my_vip_5;
                break;
            case 6:
                result = R.mipmap.my_vip_6;
                break;
            case 7:
                result = R.mipmap.my_vip_7;
                break;
            case 8:
                result = R.mipmap.my_vip_8;
                break;
            case 9:
                result = R.mipmap.my_vip_9;
                break;
            default:
                result = R.mipmap.my_vip_1;
                break;
        }
        return result;
    }


    /**
     * Counts above 99 give an empty string, so 100 yields "" while 99 yields "99".
     */
    public static String getMaxMessageValue(int comAndSysMsgCount) {
        return comAndSysMsgCount > 99 ? "" : String.valueOf(comAndSysMsgCount);
    }

    /**
     * Counts above 99 keep the full number and add a plus sign, so 150 yields "150+".
     */
    public static String getMaxMessageValues(int comAndSysMsgCount) {
        return comAndSysMsgCount > 99 ? comAndSysMsgCount + "+" : String.valueOf(comAndSysMsgCount);
    }


    /**
     * Status 3 is split by spare time: zero or less picks the first text, a positive value the
     * second. Status 4 and any unlisted code fall to the default text.
     */
    public static String getProductStatusInfo(ProductStatusEntity entity) {
        String text;
        switch (entity.getProductStatus()) {
            case 1:
                text = "未开通";
                break;
            case 2:
                text = "已开通";
                break;
            case 3:
                text = entity.getSpareTime() <= 0 ? "已退订" : "退订中";
                break;
            case 5:
                text = "试用中";
                break;
            default:
                text = "未知状态";
        }
        return text;
    }

    /**
     * Groups digits in threes, so 1234567 becomes "1,234,567". A new formatter is built on each
     * call.
     */
    public static String getNumFormat(int number) {
        DecimalFormat df = new DecimalFormat("###,###,###");
        return df.format(number);
    }

    /**
     * Each element is followed by a comma, then the text from the last comma on is cut. So [a, b]
     * becomes "a,b" and an empty list gives "".
     */
    public static String transformParams(ArrayList params) {
        StringBuilder sb = new StringBuilder();
        for (Object object : params) {
            sb.append(object).append(",");
        }
        String result = sb.toString();
        if (!TextUtils.isEmpty(result)) {
            result = sb.substring(0, sb.lastIndexOf(","));
        } else {
            result = "";
        }
        return result;
    }


}
