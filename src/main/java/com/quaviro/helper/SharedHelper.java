package com.quaviro.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.quaviro.data.ShareWordEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.data.YplayListEntity;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.task.entity.ShareHtmlEntity;

/**
 * 分享弹框与分享统计，分享流程沿用 utils.OperatorHelper。
 */
public class SharedHelper extends com.quaviro.utils.OperatorHelper {

    public SharedHelper(Context context, ProgressDialog loadingDialog) {
        super(context, null, null, loadingDialog, null, null, null);
    }

    public void setmMai(View main) {
        setmMain(main);
    }

    /** 旧分享流程只分享视频、悦单与下载的 MV；网页内容 shareHtml 不在其中 */
    public void showSharePop(Context context, ShareWordEntity words, VideoEntity video, YplayListEntity yPlayEntity,
                             DownloadMvEntity downloadMvEntity, String type, final OperatorHelper.ImageResource imageResource,
                             ShareHtmlEntity shareHtml) {
        showSharePop(context, words, video, yPlayEntity, downloadMvEntity, type, imageResource == null ? null
                : new com.quaviro.utils.OperatorHelper.ImageResource() {
                    @Override
                    public void shareStatics(int shareCode, String platform) {
                        imageResource.shareStatics(shareCode, platform);
                    }

                    @Override
                    public void loadStatistics(VideoEntity play) {
                        imageResource.loadStatistics(play);
                    }
                });
    }
}
