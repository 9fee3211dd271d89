/*
 * Callbacks that report how a share attempt ended, each with a message.
 */
package com.quaviro.share;

public interface ShareListener {

	public void shareCancel(String message);

	public void shareError(String message);

	public void shareNoApp(String message);

	public void shareSuccess(String message, boolean tag);

}
