/*
 * Declares an empty class with no fields, methods or explicit superclass.
 */
package com.quaviro.task.base;

public class BaseDBTask{
}
