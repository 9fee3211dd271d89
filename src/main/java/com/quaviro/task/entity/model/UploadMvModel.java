package com.quaviro.task.entity.model;

import com.quaviro.task.entity.ArtistsEntity;

import java.io.Serializable;
import java.util.List;

public class UploadMvModel extends BaseNetModel {
    private List<UploadMvEntity> data;

    public List<UploadMvEntity> getData() {
        return data;
    }

    public void setData(List<UploadMvEntity> data) {
        this.data = data;
    }

    public static class UploadMvEntity implements Serializable {
        private int videoId;
        private String title;
        private String desc;
        private String posterPic;
        private List<ArtistsEntity> artists;
        private List<Integer> videoTypes;

        public int getVideoId() {
            return videoId;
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

        public List<ArtistsEntity> getArtists() {
            return artists;
        }

        public List<Integer> getVideoTypes() {
            return videoTypes;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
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

        public void setArtists(List<ArtistsEntity> artists) {
            this.artists = artists;
        }

        public void setVideoTypes(List<Integer> videoTypes) {
            this.videoTypes = videoTypes;
        }
    }
}
