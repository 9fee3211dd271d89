/*
 * Handles clicks on entry buttons and "more" links: it reads the clicked view's tag, sends an
 * analytics event through MobclickAgent, records the tag's path key with
 * OperationStatisticsHelper, and hands off to NavigationPrefectureHelper. Views tagged with
 * anything other than PlayEntity or NavigationPrefectureDataEntity are ignored.
 */
package com.quaviro.helper;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.statistics.OperationStatisticsHelper;
import com.quaviro.task.entity.NavigationPrefectureDataEntity;
import com.quaviro.task.entity.PlayEntity;

public class SingleButtonOrMoreDataClickListener implements View.OnClickListener {
    private Context context;

    public SingleButtonOrMoreDataClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        // The event is sent for every PlayEntity tag, but path recording and navigation happen
        // only when getExtend is non-null.
        if (object instanceof PlayEntity) {
            PlayEntity playEntity = (PlayEntity) object;
            MobclickAgent.onEvent(context, "2016_home_mainentrance", playEntity.getTitle());
            if (playEntity.getExtend() != null) {
                OperationStatisticsHelper.getInstance().addNext(playEntity.getPathKey());
                NavigationPrefectureHelper.clickOnButton(context, playEntity);
            }
        } else if (object instanceof NavigationPrefectureDataEntity) {
            NavigationPrefectureDataEntity navigationPrefectureDataEntity = (NavigationPrefectureDataEntity) object;
            // fromWhere 101 sends a fans-channel event chosen by statistic mark. Marks other than
            // the three listed send no event but still navigate below. fromWhere 100 sends a home
            // event with the title, and any other value sends no event.
            if (navigationPrefectureDataEntity.getFromWhere() == 101) {
                switch (String.valueOf(navigationPrefectureDataEntity.getMoreData().getStatisticMark())) {
                    case "FANFOUCS_IDOL_PLAYLIST":
                        MobclickAgent.onEvent(context, "2016_channel_fans_more", "偶像悦单");
                        break;
                    case "FANFOUCS_TODAYHOT":
                        MobclickAgent.onEvent(context, "2016_channel_fans_more", "今日热播");
                        break;
                    case "FANFOUCS_RECOMMEND":
                        MobclickAgent.onEvent(context, "2016_channel_fans_more", "台哥推荐");
                        break;
                }
            } else if (navigationPrefectureDataEntity.getFromWhere() == 100) {
                MobclickAgent.onEvent(context, "2016_home_more", navigationPrefectureDataEntity.getTitle());
            }

            if (null != navigationPrefectureDataEntity) {
                // The path key is recorded before clickMoreData, so the statistics entry exists
                // before navigation starts.
                OperationStatisticsHelper.getInstance().addNext(navigationPrefectureDataEntity.getPathKey());
                NavigationPrefectureHelper.clickMoreData(context, navigationPrefectureDataEntity);
            }
        }
    }
}
