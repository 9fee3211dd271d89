/*
 * Static helpers for the live room: a credit check, text built from segments in alternating
 * colors, and two ways of turning scores into a progress value scaled by 10000.
 */
package com.quaviro.live.net;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.quaviro.account.UserSession;

public class LiveUtils {

    /***************** start:是否可以顶端或关注******************/
    public static boolean canTui(){
        // Reads the signed-in user's credits and allows the action at 20 or more.
        int needReducePoints = UserSession.getUserDetailEntity().getCredits();
        return needReducePoints >= 20;
    }

    /***************** end:是否可以顶端或关注 ******************/

    /** @description:设置spannable字段模式:偶数段灰色，奇数段绿色 **/
    public static SpannableStringBuilder getColorTextBuilder(String... params){
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        for(int i = 0; i < params.length; i++){
            sb.append(params[i]);
            int spanLength = params[i].length();
            // Even-index segments get the first color and odd-index segments the second, each span
            // covering exactly the text just appended.
            if(i % 2 == 0){
                sb.setSpan(new ForegroundColorSpan(-5592406), sb.length()
                        - spanLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                sb.setSpan(new ForegroundColorSpan(-14695527), sb.length()
                        - spanLength, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return sb;
    }

    /**
     * @description:设置累加进度和总进度
     */
    public static int progressAddValue(long beforeScore,long AfterScore){
        // Example: before 80 and after 1000 give (20 + 80) * 10000 / 1000 = 1000; an AfterScore of
        // 0 throws ArithmeticException.
        long progress10K = 20 + beforeScore;
        return (int)(progress10K * 10000 / (AfterScore));
     }

    /** @function:设置进度 */
    public static int progressValue(long beforeScore, long AfterScore){
        // The log ratio to the fourth power maps into 0.1 to 0.9 of 10000: before 0 gives 1000,
        // and before equal to after + 1 gives 9000.
        return (int)((0.1 + 0.8 * Math.pow(Math.log(beforeScore + 1) / Math.log(AfterScore + 2), 4)) * 10000);
    }
}
