package com.quaviro.utils.eventbus;

/**
 * Pairs an event type from EventBusConstant with an arbitrary payload object.
 */
public class CommonEvents {
    private int mEventsType;
    private Object mEventsResult;

    public int getEventsType() {
        return mEventsType;
    }

    public Object getEventsResult() {
        return mEventsResult;
    }

    public CommonEvents(int mEventsType, Object mEventsResult) {
        this.mEventsType = mEventsType;
        this.mEventsResult = mEventsResult;
    }

    /**
     * This calls mEventsResult.toString(), so an event built with a null result throws
     * NullPointerException here.
     */
    @Override
    public String toString() {
        return "mEventsType = [" + mEventsType + "]" + ", mEventsResult = [" + mEventsResult.toString() + "]";
    }
}
