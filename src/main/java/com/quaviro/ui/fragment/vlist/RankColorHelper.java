/*
 * Static helpers for rank list rows. One returns a flag that depends on login, VIP status and
 * rank. The other colours a row's rank text, with separate colours for ranks 1, 2 and 3 and a
 * shared colour for every other rank.
 */
package com.quaviro.ui.fragment.vlist;

import android.content.res.Resources;

import com.quaviro.AppPreferences;
import com.quaviro.account.UserSession;
import com.quaviro.task.entity.AlbumPeriodRankVideoEntity;
import com.quaviro.ui.R;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

public class RankColorHelper {
    public static boolean isShowSales(AlbumPeriodRankVideoEntity entity) {
        // True only for a logged-in VIP user when the rank is 5 or lower, so rank 6 gives false
        // even for a VIP; a rank of 0 or below also passes.
        return UserSession.isLogin() && AppPreferences.isVip() && entity.getRank() <= 5;
    }

    public static void renderRankColor(RecyclerViewHolder holder, int rank, int viewId, Resources resources){
        int color;
        // Ranks 1 to 3 each get their own colour, and any other value, including 0 or a negative
        // rank, gets the default colour.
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
        holder.setTextColor(viewId,color);
    }

}
