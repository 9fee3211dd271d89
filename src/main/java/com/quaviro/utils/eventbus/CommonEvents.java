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
     * This uses String.valueOf(mEventsResult), so an event built with a null result is
     * described with "null" as its result.
     */
    @Override
    public String toString() {
        return "mEventsType = [" + mEventsType + "]" + ", mEventsResult = [" + String.valueOf(mEventsResult) + "]";
    }
}
