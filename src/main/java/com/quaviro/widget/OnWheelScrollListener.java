package com.quaviro.widget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the view is scrolled by touch or by scroller.
 * Each subsequent scroll will call onChanged of <b>OnWheelChangedListener</b>
 * If at this moment user stops scrolling <b>onScrollingFinished()</b> is to be called and value is to be justified.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
