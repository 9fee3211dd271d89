/*
 * Has the same shape as NavigationParamsEntity: an exist flag, a List of positions, a List of
 * ParamsSelectedEntity and a toString. Only the class name and the toString label differ.
 */
package com.quaviro.task.entity;

import java.util.List;

public class NavigationPerfectureDataDataExtendParamsEntity {

    /**
     * exist defaults to false and the lists default to null, so toString on a new object prints
     * exist=false, position=null, selected=null.
     */
    private boolean exist;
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
        return "NavigationPerfectureDataDataExtendParamsEntity{" +
                "exist=" + exist +
                ", position=" + position +
                ", selected=" + selected +
                '}';
    }
}
