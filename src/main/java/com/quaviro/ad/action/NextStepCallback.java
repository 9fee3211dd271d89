/*
 * Single-method callback; implementers decide what gotoNext does.
 */
package com.quaviro.ad.action;

public interface NextStepCallback {

    public void gotoNext();

}
