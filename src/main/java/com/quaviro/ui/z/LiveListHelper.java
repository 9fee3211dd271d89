/*
 * Builds the text and numbers for live list entries: strings with alternating foreground colors, a
 * check on the user's credits, and progress values on a 0 to 10000 scale.
 */
package com.quaviro.ui.z;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.quaviro.controller.UserDataController;
import com.quaviro.data.UserShowEntity;
import com.quaviro.utils.LogUtil;

public class LiveListHelper {

    /**
     * 
     * @param args
     *            - 字体颜色不同的字符串
     */
    public static SpannableStringBuilder getColorTextBuilder(String... args) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < args.length; i++) {
            builder.append(args[i]);
            int wordNum = args[i].length();
            // Parts alternate between two colors by position, so for ("a", "b", "c") the parts "a"
            // and "c" share one color and "b" gets the other.
            if (i % 2 == 0) {
                // The span covers only the text just appended, from builder.length() - wordNum to
                // the end.
                builder.setSpan(new ForegroundColorSpan(-0x555556), builder.length() - wordNum, builder.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(-0xe03c67), builder.length() - wordNum, builder.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static boolean canTui() {
        UserShowEntity entity = UserDataController.getInstance().getUserShow();
        LogUtil.e("entity.getCredits() --- " + entity.getCredits());
        // The threshold is inclusive: exactly 20 credits returns true.
        if (entity.getCredits() >= 20) {
            return true;
        } else {
            return false;
        }
    }

    public static int progressValue(long aValue, long mMaxPopularity) {
        // The log ratio is raised to the fourth power, scaled by 0.8 and shifted by 0.1. For
        // aValue 0, log(1) is 0, so d2 is 0.1 and the result is 1000. While aValue stays at or
        // below mMaxPopularity the ratio is below 1, so the result stays between 1000 and 9000.
        double d2 = (0.8 * Math.pow(Math.log(aValue + 1) / Math.log(2 + mMaxPopularity), 4)) + 0.1;
        LogUtil.e("返回数据  d2 : " + d2);
        return (int) (10000 * d2);
    }

    public static int progressAddValue(long aValue, long mMaxPopularity) {
        // 200000 / mMaxPopularity is integer division done before the addition, so aValue 5 with
        // max 1000 gives 205; a max of 0 throws ArithmeticException.
        return (int) (aValue + 200000 / mMaxPopularity);
    }
}
