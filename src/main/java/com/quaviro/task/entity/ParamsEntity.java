/*
 * Serializable bean holding an exist flag, a list of Integer positions and a list of
 * ParamsSelectedEntity selections, with no logic tying the two lists together.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ParamsEntity implements Serializable
{
    private boolean exist;
    private ArrayList<Integer> position;
    private ArrayList<ParamsSelectedEntity> selected;
    
    /**
     * Both list getters return the stored list itself, not a copy, so a caller's changes land in
     * this object; either may be null if it was never set.
     */
    public ArrayList<Integer> getPosition()
    {
        return position;
    }
    
    public ArrayList<ParamsSelectedEntity> getSelected()
    {
        return selected;
    }
    
    public boolean isExist()
    {
        return exist;
    }
    
    public void setExist(boolean exist)
    {
        this.exist = exist;
    }
    
    public void setPosition(ArrayList<Integer> position)
    {
        this.position = position;
    }
    
    public void setSelected(ArrayList<ParamsSelectedEntity> selected)
    {
        this.selected = selected;
    }
    
}
