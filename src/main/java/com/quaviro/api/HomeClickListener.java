/*
 * Routes taps on home-screen views by the type of object stored in the view's tag. A PlayEntity
 * tag logs a main-entrance analytics event and then opens the entry through
 * NavigationClickHelper.clickOnButton. A NavigationPrefectureDataEntity tag logs a "more" event
 * chosen by its fromWhere value and then opens its target through
 * NavigationClickHelper.clickMoreData. Both paths pass a path string built as pagePath-pathKey,
 * and tags of any other type do nothing.
 */
package com.quaviro.api;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.task.entity.NavigationPrefectureDataEntity;
import com.quaviro.task.entity.PlayEntity;

public class HomeClickListener implements View.OnClickListener {
    private Context context;

    public HomeClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A null tag fails both instanceof checks, so a view bound without a tag ignores the
        // click.
        Object tag = v.getTag();
        if (tag instanceof PlayEntity) {
            PlayEntity playEntity = (PlayEntity) tag;
            MobclickAgent.onEvent(context, "2016_home_mainentrance", playEntity.getTitle());
            // The analytics event is logged even when extend is null; only the navigation is
            // skipped.
            if (playEntity.getExtend() != null) {
                NavigationClickHelper.clickOnButton(context, playEntity, playEntity.getPagePath() + "-" + playEntity.getPathKey());
            }
        } else if (tag instanceof NavigationPrefectureDataEntity) {
            NavigationPrefectureDataEntity data = (NavigationPrefectureDataEntity) tag;
            // fromWhere 101 picks a fan-channel event by statistic mark, 100 picks the generic
            // home "more" event, and any other value logs nothing but still navigates below.
            if (data.getFromWhere() == 101) {
                final NavigationPrefectureDataEntity dataEntity = (NavigationPrefectureDataEntity) tag;
                // A null getMoreData() throws here. A missing statistic mark, like marks other than
                // the three listed, sends no event.
                switch (String.valueOf(dataEntity.getMoreData().getStatisticMark())) {
                    case "FANFOUCS_RECOMMEND":
                        MobclickAgent.onEvent(context, "2016_channel_fans_more", "台哥推荐");
                        break;
                    case "FANFOUCS_IDOL_PLAYLIST":
                        MobclickAgent.onEvent(context, "2016_channel_fans_more", "偶像悦单");
                        break;
                    case "FANFOUCS_TODAYHOT":
                        MobclickAgent.onEvent(context, "2016_channel_fans_more", "今日热播");
                        break;
                }
            } else if (data.getFromWhere() == 100) {
                MobclickAgent.onEvent(context, "2016_home_more", data.getTitle());
            }
            if (data != null) {
                // String concatenation turns a null pagePath or pathKey into the text "null", e.g.
                // "home-null".
                NavigationClickHelper.clickMoreData(context, data, data.getPagePath() + "-" + data.getPathKey());
            }
        }
    }
}
