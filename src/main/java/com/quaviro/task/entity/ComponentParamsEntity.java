/*
 * Holds an int array of positions, a list of selected entries and an exist flag, each set and read
 * through plain accessors.
 */
package com.quaviro.task.entity;

import java.util.List;

public class ComponentParamsEntity {
    /**
     * The getter returns this same array reference, so writes made through it are seen by this
     * entity.
     */
    private int[] position;
    private List<ComponentSelectedEntity> selected;
    private boolean exist;

    public int[] getPosition() {
        return position;
    }

    public List<ComponentSelectedEntity> getSelected() {
        return selected;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setPosition(int[] position) {
        this.position = position;
    }

    public void setSelected(List<ComponentSelectedEntity> selected) {
        this.selected = selected;
    }
}
