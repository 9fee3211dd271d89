package com.quaviro.task.entity;

import com.quaviro.task.entity.ad.AdEntity;
import com.quaviro.task.entity.model.MediaUserRankContentCreatorsEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaylistRankEntity implements Serializable {
    private int playListId;
    private String title;
    private String desc;
    private String posterPic;
    private int totalView;
    private int totalVideo;
    private int totalFavorite;
    private MediaUserRankContentCreatorsEntity creator;
    private ArrayList<AdEntity> contentAdList;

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

    public int getTotalVideo() {
        return totalVideo;
    }

    public int getTotalFavorite() {
        return totalFavorite;
    }

    public MediaUserRankContentCreatorsEntity getCreator() {
        return creator;
    }

    public ArrayList<AdEntity> getContentAdList() {
        return contentAdList;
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

    public void setTotalVideo(int totalVideo) {
        this.totalVideo = totalVideo;
    }

    public void setTotalFavorite(int totalFavorite) {
        this.totalFavorite = totalFavorite;
    }

    public void setCreator(MediaUserRankContentCreatorsEntity creator) {
        this.creator = creator;
    }

    public void setContentAdList(ArrayList<AdEntity> contentAdList) {
        this.contentAdList = contentAdList;
    }
}
