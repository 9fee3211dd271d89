/*
 * Handler that calls the listener's polling() every 100 ms on its looper thread. The loop starts
 * 100 ms after construction and runs until message 1000 is removed.
 */
package com.quaviro.ad.view;

import android.os.Handler;
import android.os.Message;

public class PollingHandler extends Handler {
	private PollingListener listener = null;

	/**
	 * @param listener
	 *            when variable is complete, call back listener to handle
	 *            transaction;
	 */
	public PollingHandler(PollingListener listener) {
		this.listener = listener;
		this.sendEmptyMessageDelayed(1000, 100);
	}


	public void setRemoveMessage() {
		this.removeMessages(1000);
	}

	public void setSendMessage() {
		this.sendEmptyMessage(1000);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000: {
			if (listener != null) {
				listener.polling();
			}
			// Posting the message again after each callback keeps the loop going; setRemoveMessage
			// stops it, and setSendMessage fires one poll at once.
			sendEmptyMessageDelayed(1000, 100);
		}
			break;
		default:
			break;
		}
	}

	public interface PollingListener {
		public void polling();
	}

}
