/*
 * Params block with an exist flag, a List of integer positions and a List of ParamsSelectedEntity
 * selections, plus a toString that lists all three.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable like NavigationPredectureMoreDataEntity, which holds it.
 */
public class NavigationPredectureMoreDataParamsEntity implements Serializable {

    private boolean exist;
    /**
     * The list is stored as passed, so later changes to the caller's list show up here. When this
     * object is serialized, the list's implementation and its elements must be serializable too.
     */
    private List<Integer> position;
    private List<ParamsSelectedEntity> selected;

    public List<Integer> getPosition() {
        return position;
    }

    public List<ParamsSelectedEntity> getSelected() {
        return selected;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setPosition(List<Integer> position) {
        this.position = position;
    }

    public void setSelected(List<ParamsSelectedEntity> selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "NavigationPredectureMoreDataParamsEntity{" +
                "exist=" + exist +
                ", position=" + position +
                ", selected=" + selected +
                '}';
    }
}
