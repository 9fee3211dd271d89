/*
 * A popup dismiss listener that can also be asked to dismiss its popup.
 */
package com.quaviro.videoplayer.face;

import com.quaviro.videoplayer.callback.PopupDismissListener;

public interface PopInterface extends PopupDismissListener {

    public void dismissPop();
}
