package com.quaviro.task.entity.videoplay;

import java.io.Serializable;
import java.util.List;

public class FavoriteEntity implements Serializable {
    private List<Integer> favorite;

    public List<Integer> getFavorite() {
        return favorite;
    }

    public void setFavorite(List<Integer> favorite) {
        this.favorite = favorite;
    }
}
