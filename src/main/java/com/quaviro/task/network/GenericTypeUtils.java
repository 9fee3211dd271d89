/*
 * Reads a type argument of a class's generic superclass by reflection, and returns Object.class
 * whenever that argument cannot be resolved to a plain class.
 */
package com.quaviro.task.network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericTypeUtils {
    public static Class<?> getSuperClassGenricType(Class<?> clazz) {
        return getSuperClassGenricType(clazz, 0);
    }

    /**
     * For example, for class A extends B<String, Integer>, index 1 gives Integer.class. Index 2,
     * index -1, a non-generic superclass, or an argument such as List<String> that is not itself a
     * Class all give Object.class, so the result is never null.
     */
    public static Class<?> getSuperClassGenricType(Class<?> clazz, int index) {

        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            return Object.class;
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class<?>) params[index];
    }
}
