/*
 * Carries an integer event type together with an arbitrary result object as one message. Neither
 * field changes after construction, and toString prints a null result as "null".
 */
package com.quaviro.utils.events;

public class EventMessage {
    private int mEventsType;
    private Object mEventsResult;

    public EventMessage(int eventsType, Object eventsResult) {
        this.mEventsType = eventsType;
        this.mEventsResult = eventsResult;
    }

    public Object getEventsResult() {
        return mEventsResult;
    }

    public int getEventsType() {
        return mEventsType;
    }

    @Override
    public String toString() {
        return "mEventsType = [" + mEventsType + "], mEventsResult = [" + String.valueOf(mEventsResult) + "]";
    }
}
