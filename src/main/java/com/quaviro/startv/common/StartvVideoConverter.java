/*
 * Turns a video detail into the player's VideoInfo. Each stream becomes a VideoUrl in the same
 * order, and the id, encryption, video and stream types are copied over. transformToVideo returns
 * null when the detail is null or has no streams, so callers get either null or a VideoInfo with
 * at least one URL.
 */
package com.quaviro.startv.common;

import android.support.annotation.NonNull;

import com.quaviro.startv.video.entity.VideoInfo;
import com.quaviro.startv.video.entity.VideoUrl;
import com.quaviro.task.entity.startv.StreamsEntity;
import com.quaviro.task.entity.startv.VideoDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class StartvVideoConverter {

    private static VideoInfo assemblyVideo(VideoDetailEntity entity, List<VideoUrl> videoUrl) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoUrl(videoUrl);
        videoInfo.setEncryptionType(entity.getEncryptionType());
        videoInfo.setVideoId(entity.getVideoId());
        videoInfo.setVideoType(entity.getVideoType());
        videoInfo.setStreamType(entity.getStreamType());
        return videoInfo;
    }

    @NonNull
    private static List<VideoUrl> getVideoUrls(List<StreamsEntity> streams) {
        List<VideoUrl> videoUrl = new ArrayList<>();
        VideoUrl VideoUrl;
        int size = streams.size();
        StreamsEntity streamsEntity;
        for (int i = 0; i < size; i++) {

            streamsEntity = streams.get(i);

            VideoUrl = new VideoUrl();

            // A non-empty description is preferred as the display name. A stream with an empty
            // desc and the name "hd" is named "hd".
            VideoUrl.setFormatName(streamsEntity.getDesc() != null && streamsEntity.getDesc().length() != 0
                    ? streamsEntity.getDesc()
                    : streamsEntity.getStreamName());

            VideoUrl.setFormatUrl(streamsEntity.getUrl());

            VideoUrl.setProfileType(streamsEntity.getProfileType());

            videoUrl.add(VideoUrl);
        }
        return videoUrl;
    }

    /**
     * 转化成videoInfo
     *
     * @param startvVideoInfo startvVideoInfo
     * @return VideoInfo
     */
    public static VideoInfo transformToVideo(VideoDetailEntity startvVideoInfo) {
        if (null != startvVideoInfo) {
            List<StreamsEntity> streams = startvVideoInfo.getStreams();
            if (null != streams && streams.size() > 0) {
                List<VideoUrl> videoUrl = getVideoUrls(streams);
                return assemblyVideo(startvVideoInfo, videoUrl);
            }
        }
        return null;
    }
}
