/*
 * Right-docked dialog that loads the seats for one multi-seat id, lists each with poster and name,
 * and lets the user move the host highlight to another seat. videoId and multiSeatId must be set,
 * through the Builder or the setters, before the first show, because onCreate sends the request
 * with multiSeatId and querySuccess uses videoId to mark the host. querySuccess fills the adapter;
 * a tap in onItemClick moves the single host flag and reports that seat's video id to
 * OnSelectMultiSeatListener. queryFailed, onPrepare and onFinish do nothing, so a failed load
 * leaves the list empty.
 */
package com.quaviro.startv.video.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.startv.MultiSeatEntity;
import com.quaviro.task.entity.startv.MultiSeatModel;
import com.quaviro.ui.R;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.ExRecyclerView;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.List;

public class MultiSeatDialog extends Dialog implements TaskKey, TaskCallback, ExCommonAdapter.OnItemClickListener {

	private final Context context; // 上下文
	private MultiSeatAdapter adapter; // adapter
	private ExRecyclerView recyclerView;

	private OnSelectMultiSeatListener listener;
	private long videoId;
	private long multiSeatId;

	public interface OnSelectMultiSeatListener {
		/**
		 * Receives the video id of the seat just selected; it is not called when the tapped seat
		 * was already host.
		 */
		void onSelectMultiSeat(long hostSeatsVideoId);
	}

	public MultiSeatDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startv_live_multi_seta);
		recyclerView = (ExRecyclerView) findViewById(R.id.recyclerView);
		adapter = new MultiSeatAdapter(context, R.layout.startv_live_singlechoice_multi_seat);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);

		// The dialog passes itself, and as the TaskCallback it receives the response in
		// querySuccess or queryFailed below.
		ApiRequests.getStarTvMultiSeats(this, this, 0, multiSeatId);
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onItemClick(RecyclerViewHolder holder) {
		// Positions outside 0..size-1 are ignored, including NO_POSITION (-1) while the list is
		// being laid out again.
		int position = holder.getAdapterPosition();
		int size = adapter.getDataSize();
		if (position < 0 || size <= position) return;

		// 设置当前选中位置并刷新列表
		List<MultiSeatEntity> source = adapter.getData();
		MultiSeatEntity current = source.get(position);
		// Tapping the current host changes nothing: no refresh and no callback.
		if (current.isHostSeats()) {
			return;
		} else {
			// Clearing every flag before setting one leaves at most one host; tapping row 2 while
			// row 0 is host leaves only row 2 flagged.
			for (MultiSeatEntity item : source) {
				item.setHostSeats(false);
			}
			current.setHostSeats(true);
		}
		// A full refresh redraws both the old and the new host rows with their updated highlight.
		adapter.notifyDataSetChanged();
		if (listener != null) {
			listener.onSelectMultiSeat(current.getVideoId());
		}
	}

	@Override
	public void onPrepare() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Docks the window at the right edge with a fixed 143dp width; onStart runs on each show,
		// so this is applied every time.
		lp.gravity = Gravity.RIGHT;
		lp.width = DisplayUtils.dip2px(143);
		getWindow().setAttributes(lp);
	}

	@Override
	public void queryFailed(int reqType, int errorType, int errorCode, Object arg3) {

	}

	@Override
	public void querySuccess(int reqType, int errorType, int errorCode, Object arg3) {
		// The result is cast to MultiSeatModel without checking reqType.
		List<MultiSeatEntity> source = ((MultiSeatModel) arg3).getData();
		for (MultiSeatEntity seats : source) {
			// A videoId of 0, the default because the Builder ignores non-positive ids, keeps the
			// host flags as received; otherwise the seats whose video id matches become host, so
			// videoId 42 flags only seats with video id 42.
			if (videoId != 0) {
				seats.setHostSeats(seats.getVideoId() == videoId);
			}
		}
		adapter.setData(source);
	}

	public void setMultiSeatId(long multiSeatId) {
		this.multiSeatId = multiSeatId;
	}

	public void setSelectMultiSeatListener(OnSelectMultiSeatListener listener) {
		this.listener = listener;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	// ADAPTER---------------------------------------------------------------------
	private class MultiSeatAdapter extends ExCommonAdapter<MultiSeatEntity> {

		public MultiSeatAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		protected void convert(RecyclerViewHolder viewHolder, MultiSeatEntity item) {
			viewHolder.setSimpleDraweView(R.id.iv_poster, item.getPosterPic());
			viewHolder.setText(R.id.tv_multi_seat_name, item.getVideoName());
			// 设置高亮
			if (item.isHostSeats()) {
				viewHolder.setViewVisiblity(R.id.iv_box_flag, View.VISIBLE);
				viewHolder.setTextColor(R.id.tv_multi_seat_name, MultiSeatDialog.this.getContext().getResources().getColor(R.color.C0fc584));
			} else {
				viewHolder.setViewVisiblity(R.id.iv_box_flag, View.GONE);
				viewHolder.setTextColor(R.id.tv_multi_seat_name, MultiSeatDialog.this.getContext().getResources().getColor(R.color.CFFFFFF));
			}
		}
	}

	public static class Builder {

		private Context context;

		private long videoId;
		private long multiSeatId;

		private OnSelectMultiSeatListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public MultiSeatDialog create() {
			MultiSeatDialog multiSeat = new MultiSeatDialog(context);
			multiSeat.setVideoId(videoId);
			multiSeat.setMultiSeatId(multiSeatId);
			// Without a listener the dialog still moves the highlight but reports nothing.
			if (listener != null) multiSeat.setSelectMultiSeatListener(listener);
			return multiSeat;
		}

		public Builder setMultiSeatId(long multiSeatId) {
			// Non-positive ids are ignored, so the field keeps its earlier value, 0 by default.
			if (multiSeatId > 0) this.multiSeatId = multiSeatId;
			return this;
		}

		public Builder setOnSelectMultiSeatListener(OnSelectMultiSeatListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setVideoId(long videoId) {
			if (videoId > 0) this.videoId = videoId;
			return this;
		}

		/**
		 * create() followed by show(); the first show runs onCreate and with it the seat request.
		 */
		public MultiSeatDialog show() {
			MultiSeatDialog multiSeat = create();
			multiSeat.show();
			return multiSeat;
		}
	}

}
