/*
 * Lets an implementing object report an integer model type through a single getter.
 */
package com.quaviro.task.model;

public interface HasModelType {
    public int getModelType();
}
