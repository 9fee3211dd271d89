/*
 * Holds a count, a string and an array of float statistics with plain accessors. Unlike most
 * entities in this package, it does not implement Serializable.
 */
package com.quaviro.task.entity;

public class PlayTimeEntity {
    private int count;
    private String s;
    private float[] doStatistics;

    public int getCount() {
        return count;
    }

    /**
     * Returns the array itself, so writes to its elements change this entity.
     */
    public float[] getDoStatistics() {
        return doStatistics;
    }

    public String getS() {
        return s;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDoStatistics(float[] doStatistics) {
        this.doStatistics = doStatistics;
    }

    public void setS(String s) {
        this.s = s;
    }
}
