/*
 * Finds the class given as a type argument to a class's generic superclass, returning Object.class
 * whenever it cannot.
 */
package com.quaviro.task.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 项目名称：ChartPlay1.0
 * 类描述：获取某个类的泛型类型
 */
public class GenericsUtils {

    @SuppressWarnings("unchecked")
    public static Class<?> getSuperClassGenricType(Class<?> clazz) {
        return getSuperClassGenricType(clazz, 0);
    }

    /**
     * For class Foo extends Base<String, Integer>, index 1 yields Integer.class; a raw superclass,
     * an index out of range, or an argument that is itself generic such as List<String> yields
     * Object.class.
     */
    public static Class<?> getSuperClassGenricType(Class<?> clazz, int index) {
        Type genType = clazz.getGenericSuperclass();            // 得到泛型父类
        if (!(genType instanceof ParameterizedType)) {          // 如果没有实现ParameterizedType接口，即不支持泛型，直接返回Object.class
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();     // 返回表示此类型实际类型参数的Type对象的数组,有可能是多个类型参数，所以是个数组
        if (index >= params.length || index < 0) {              // 用索引值index来取出真实的类型,如果越界，直接返回Object.class
            return Object.class;
        }
        if (!(params[index] instanceof Class)) {                // 如果不是class类型,直接返回
            return Object.class;
        }
        return (Class<?>) params[index];
    }
}
