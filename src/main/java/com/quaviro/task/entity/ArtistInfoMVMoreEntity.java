package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class ArtistInfoMVMoreEntity implements Serializable {
    private List<Integer> position;
    private List<ComponentSelectedEntity> selected;

    public List<Integer> getPosition() {
        return position;
    }

    public List<ComponentSelectedEntity> getSelected() {
        return selected;
    }

    public void setPosition(List<Integer> position) {
        this.position = position;
    }

    public void setSelected(List<ComponentSelectedEntity> selected) {
        this.selected = selected;
    }
}
