package com.quaviro.view.wheel.core;

/**
 * 选中项装饰，调用方以匿名类实现 drawDecor
 */
public abstract class WheelDecor extends AbstractWheelDecor {
}
