package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class ArtistInfoMVEntity implements Serializable {
    private String name;
    private String contentType;
    private List<PlayEntity> list;
    private ArtistInfoMVMoreEntity moreParams;

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    public List<PlayEntity> getList() {
        return list;
    }

    public ArtistInfoMVMoreEntity getMoreParams() {
        return moreParams;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setList(List<PlayEntity> list) {
        this.list = list;
    }

    public void setMoreParams(ArtistInfoMVMoreEntity moreParams) {
        this.moreParams = moreParams;
    }
}
