/*
 * Holds one filter category for MV lists as a serializable bean: a lookup key and display name,
 * the list of child options, the selected position and a show flag.
 */
package com.quaviro.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 父容器取值列表类
 */
public class MVFliterEntity  implements Serializable{
    /**
     * Null until setChildren is called; getChildren returns the stored list itself, so changes
     * made through it show up in this object.
     */
    private ArrayList<MVFliterChildrenEntity> children;// ============= 下层菜单待选参数键
    private String parentKey; // ================ 父容器取值列表类检索键
    private String parentValue;// ================ 父容器取值列表类名字
    /**
     * An int that starts at 0 when never set, which reads the same as an explicit 0.
     */
    private int position;// ==================== 父容器显示的选择的位置
    private boolean show;// ====================是否有子菜单

    public ArrayList<MVFliterChildrenEntity> getChildren() {
        return children;
    }

    public String getParentKey() {
        return parentKey;
    }

    public String getParentValue() {
        return parentValue;
    }

    public int getPosition() {
        return position;
    }

    public boolean isShow() {
        return show;
    }

    public void setChildren(ArrayList<MVFliterChildrenEntity> children) {
        this.children = children;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setParentValue(String parentValue) {
        this.parentValue = parentValue;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
