/*
 * Displays a notice banner across the top of the screen in its own window, added through the
 * application's WindowManager, and stores the video id and text in AppPreferences whenever the
 * text is shown or updated. create builds, shows and wires a view in one call, and the close
 * button removes the window and then notifies OnNoticeClosedListener. stopView removes the window
 * and returns a NoticeMemento of the current state; startView builds and shows a new NoticeView
 * from such a memento.
 */
package com.quaviro.startv.video.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.AppPreferences;
import com.quaviro.ui.R;

public class NoticeView implements View.OnClickListener {

	private View rootView;
	private TextView contentView;
	private ImageView closeButton;
	private Context context;
	private OnNoticeClosedListener listener;
	private WindowManager windowManager;

	private String notice = "";
	private long videoId;

	private NoticeView(Context context) {
		// The application context is kept, so the banner does not hold a reference to the caller's
		// activity.
		this.context = context.getApplicationContext();
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	public interface OnNoticeClosedListener {
		void closed();
	}

	private void closeNoticeView() {
		if (rootView != null && windowManager != null) {
			// rootView is nulled after removal, so a second close, such as stopView after the
			// close button, does nothing.
			windowManager.removeView(rootView);
			rootView = null;
		}
	}

	public static NoticeView create(Context context, long videoId, String notice, OnNoticeClosedListener listener) {
		NoticeView view = new NoticeView(context);
		view.setNotice(notice);
		view.setVideoId(videoId);
		view.show();
		// The listener is set after show; onClick reads it only when the close button is tapped.
		view.setNoticeListener(listener);
		return view;
	}

	public NoticeMemento createMemento() {
		return new NoticeMemento(context, videoId, notice, listener);
	}

	@Override
	public void onClick(View v) {
		closeNoticeView();
		if (listener != null) {
			listener.closed();
		}
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setNoticeListener(OnNoticeClosedListener listener) {
		this.listener = listener;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public void show() {
		rootView = View.inflate(context, R.layout.startv_announcement_view, null);
		contentView = (TextView) rootView.findViewById(R.id.content_tv);
		contentView.setText(notice);
		// Stored as video id, underscore, text: videoId 42 with notice "Hi" gives "42_Hi".
		AppPreferences.setLiveNoticeContent(videoId + "_" + notice);

		closeButton = (ImageView) rootView.findViewById(R.id.close);
		closeButton.setOnClickListener(this);

		// Full width, height wrapping the content, not focusable so key input stays with the app
		// below, and keeping the screen on while the banner is present.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// The type passed to the constructor above is replaced here: TYPE_TOAST on KitKat and
		// later, TYPE_PHONE before.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		params.gravity = Gravity.TOP;
		windowManager.addView(rootView, params);
	}

	/**
	 * Uses only the memento's fields, not this instance's state; the returned view is a separate
	 * object that is already showing.
	 */
	public NoticeView startView(NoticeMemento memento) {
		return NoticeView.create(memento.context, memento.videoId, memento.notice, memento.listener);
	}

	public NoticeMemento stopView() {
		closeNoticeView();
		return createMemento();
	}

	public void updateNotice(String notice) {
		this.notice = notice;
		AppPreferences.setLiveNoticeContent(videoId + "_" + this.notice);
		if (contentView != null) {
			contentView.setText(this.notice);
		}
	}

	public static class NoticeMemento {

		public Context context;
		public OnNoticeClosedListener listener;
		public String notice;
		public long videoId;

		public NoticeMemento(Context context, long videoId, String notice, OnNoticeClosedListener listener) {
			this.context = context;
			this.videoId = videoId;
			this.notice = notice;
			this.listener = listener;
		}
	}
}
