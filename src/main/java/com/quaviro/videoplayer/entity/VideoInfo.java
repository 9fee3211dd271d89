/*
 * Holds a named video, its list of candidate play URLs and the one currently chosen for playback;
 * the chosen URL can be set directly or picked by its position in the list.
 */
package com.quaviro.videoplayer.entity;

import java.util.ArrayList;

public class VideoInfo {
    private String videoName;
	private ArrayList<VideoUrl> videoUrl;
    private VideoUrl playUrl;//当前播放

    /**
     * Matches by name alone; a null argument gives false, and videoName on this object must
     * already be set.
     */
    public boolean equal(VideoInfo videoInfo){
        return videoInfo!= null ? videoName.equals(videoInfo.getVideoName()): false;
    }

	public VideoUrl getPlayUrl() {
		return playUrl;
	}

	public String getVideoName() {
		return videoName;
	}

	public ArrayList<VideoUrl> getVideoUrl() {
		return videoUrl;
	}

    /**
     * Out-of-range indexes leave the current URL unchanged; with three URLs, index 3 or -1 does
     * nothing. The list must be set first.
     */
    public void setPlayUrl(int index) {
        if(index>=0 && index<videoUrl.size()){
            setPlayUrl(videoUrl.get(index));
        }
    }

    public void setPlayUrl(VideoUrl playUrl) {
        this.playUrl = playUrl;
    }
    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
        this.videoUrl = videoUrl;
    }
}
