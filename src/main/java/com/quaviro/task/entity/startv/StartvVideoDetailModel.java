/*
 * Extends BaseNetModel with a VideoDetailEntity payload, reached through getData.
 */
package com.quaviro.task.entity.startv;

import com.quaviro.task.entity.model.BaseNetModel;

public class StartvVideoDetailModel extends BaseNetModel {
    /**
     * data : {"groupId":0,"bulletCurtain":0,"propValue":0,"channel":{"channelId":1,"channelName":"测试频道","channelPic":"图片地址"},"playtime":0,"posterPic":"xxxx/xxx.jpg","videoName":"这是个聊天室","visitCount":0,"likeCount":0,"screenOrientation":0,"encryptionType":0,"streams":[{"desc":"","streamName":"00","streamValue":0,"url":"","profileType":""}],"charge":true,"onAirTime":0,"multiSeats":true,"hostSeats":true,"videoId":0,"videoType":0,"streamType":"00"}
     */

    private VideoDetailEntity data;

    /**
     * In the sample above videoType is 0, which is VIDEO_TYPE_UNKNOWN, so on that payload isLive
     * and isVod both return false; data itself is null until setData is called.
     */
    public VideoDetailEntity getData() {
        return data;
    }

    public void setData(VideoDetailEntity data) {
        this.data = data;
    }


}
