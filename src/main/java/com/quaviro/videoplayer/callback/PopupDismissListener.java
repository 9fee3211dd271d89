package com.quaviro.videoplayer.callback;

/**
 * Pop dismiss callback
 */
public interface PopupDismissListener {
    /**
     * Takes no arguments; the implementer decides what follows the popup closing.
     */
    void dismissPop();
}
