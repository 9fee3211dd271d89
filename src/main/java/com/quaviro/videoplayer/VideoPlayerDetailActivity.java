package com.quaviro.videoplayer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.quaviro.ui.activity.basic.BaseActivity;

/**
 * 旧版MV详情播放页的入口：读取旧版页面传入的参数(videoId / yplId / myyplId / downvideoId / NOTIFICATION_DATA_ID)，
 * 转到现在的播放页 VideoPlayerFragment 播放后关闭本页。其余方法供旧版页面在本页存活期间调用。
 */
public class VideoPlayerDetailActivity extends BaseActivity {

    private String mPlayType = "";
    private String videoId;
    private boolean lockStatus;
    private boolean mengbanUsed;
    private RelativeLayout mengbanRl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        int id = 0;
        String type = "mv";
        if (extras != null) {
            for (String key : new String[]{"videoId", "NOTIFICATION_DATA_ID", "downvideoId", "yplId", "myyplId"}) {
                if (extras.get(key) != null) {
                    id = parseId(extras.get(key));
                    type = key.contains("ypl") ? "playlist" : "mv";
                    mPlayType = "downvideoId".equals(key) ? "downvideo" : type;
                    break;
                }
            }
        }
        if (id > 0) {
            VideoPlayerFragment.launchByJumpActivity(this, null, type, id);
        }
        finish();
    }

    private static int parseId(Object value) {
        try {
            return (int) Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 播放类型："mv"、"playlist" 或离线播放 "downvideo" */
    public String getmPlayType() {
        return mPlayType;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setLockStatus(boolean lockStatus) {
        this.lockStatus = lockStatus;
    }

    public void setMengbanRLUsed() {
        mengbanUsed = true;
    }

    public void setMemgbanRl(RelativeLayout mengbanRl) {
        this.mengbanRl = mengbanRl;
    }
}
