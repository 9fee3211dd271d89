package com.quaviro.task.entity;

import java.io.Serializable;

public class PlaylistNewsEntity implements Serializable {
    private int playListId;
    private String title;
    private String desc;
    private String posterPic;
    private int totalView;
    private String pagePath;

    public int getPlayListId() {
        return playListId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public int getTotalView() {
        return totalView;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPlayListId(int playListId) {
        this.playListId = playListId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }
}
