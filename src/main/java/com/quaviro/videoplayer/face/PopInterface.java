package com.quaviro.videoplayer.face;

/**
 * Implemented by hosts that can close their open popup on request.
 */
public interface PopInterface {

    public void dismissPop();
}
