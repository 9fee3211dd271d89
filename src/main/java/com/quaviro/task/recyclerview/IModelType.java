/*
 * Lets an item report an integer model type through one method.
 */
package com.quaviro.task.recyclerview;

public interface IModelType
{
    public int getModelType();
}
