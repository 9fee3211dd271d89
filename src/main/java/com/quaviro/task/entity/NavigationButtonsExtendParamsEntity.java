/*
 * Serializable params block that holds an exist flag, a list of integer positions and a list of
 * ParamsSelectedEntity selections. The setters store the lists exactly as passed.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NavigationButtonsExtendParamsEntity implements Serializable{

    private boolean exist;
    /**
     * These fields are declared as ArrayList, so the setters accept only ArrayList instances,
     * unlike the List-typed params classes.
     */
    private ArrayList<Integer> position;
    private ArrayList<ParamsSelectedEntity> selected;

    public ArrayList<Integer> getPosition() {
        return position;
    }

    public ArrayList<ParamsSelectedEntity> getSelected() {
        return selected;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setPosition(ArrayList<Integer> position) {
        this.position = position;
    }

    public void setSelected(ArrayList<ParamsSelectedEntity> selected) {
        this.selected = selected;
    }

    /**
     * Concatenates each list's own toString output. For example, positions 1 and 3 print as
     * position=[1, 3].
     */
    @Override
    public String toString() {
        return "NavigationButtonsExtendParamsEntity{" +
                "exist=" + exist +
                ", position=" + position +
                ", selected=" + selected +
                '}';
    }
}
