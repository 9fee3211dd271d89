package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

public class ArtistInfoMVMoreEntity implements Serializable {
    private List<String> position;
    private List<ComponentSelectedEntity> selected;

    public List<String> getPosition() {
        return position;
    }

    public List<ComponentSelectedEntity> getSelected() {
        return selected;
    }

    public void setPosition(List<String> position) {
        this.position = position;
    }

    public void setSelected(List<ComponentSelectedEntity> selected) {
        this.selected = selected;
    }
}
