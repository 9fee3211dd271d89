/*
 * Landscape variant of the playlist pop. It inflates the landscape layouts, builds a full-height
 * window about 43% of the screen width that slides in from the right, and anchors it to the right
 * edge. Its dismiss listener only clears and hides the backdrop and does not call onDestroy, so
 * the same instance can be shown again. Closing by toggle leaves the add-playlist row visible.
 */
package com.quaviro.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.ScreenUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.util.ArrayList;

public class PlaylistPopWindowLand extends PlaylistPopWindow{

	public PlaylistPopWindowLand(Context context, View parent) {
		super(context, parent);
	}
	@Override
	protected void initPlaylistPop() {
		yView = LayoutInflater.from(yContext).inflate(R.layout.pop_playlist_land, null);
		yRecyclerView = (ExRecyclerView) yView.findViewById(R.id.recyclerview);

		initExRecyclerView(yRecyclerView);
		yRecyclerView.setOnLoadingMoreListener(this);
		yAdapter = new PlaylistAdapter(yContext, R.layout.item_my_playlist_land, this);
		yRecyclerView.setAdapter(yAdapter);
		yPlaylistWindow = new PopupWindow(yView, (int)(ScreenUtils.getWidthInPx(yContext) * 0.42857143f), LayoutParams.MATCH_PARENT);
		// 点击空白可以取消window
		yPlaylistWindow.setOutsideTouchable(true);
		// 让popupwindow获取焦点
		yPlaylistWindow.setFocusable(true);
		// 设置弹出窗体的背景
		yPlaylistWindow.setBackgroundDrawable(new ColorDrawable(0));
		yPlaylistWindow.setAnimationStyle(R.style.animation_right_to_left);
		ViewUtils.setClickListener(yView.findViewById(R.id.rl_add_playlist), yListener);
		ViewUtils.setClickListener(yView.findViewById(R.id.iv_add_playlist), yListener);
		ViewUtils.setClickListener(yView.findViewById(R.id.rl_layout), yListener);
	}
	
	@Override
	public void showPlaylistPop(final MoreEntity entity, ArrayList<YueDanEntity> yueDans) {
		if (entity != null) {
			yMoreEntity = entity;
			yAdapter.setMoreEntity(yMoreEntity);
		}

		if (yPlaylistWindow != null && !yPlaylistWindow.isShowing()) {
			refreshData(yueDans);

			yPlaylistWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					yParent.setBackgroundResource(R.color.C00000000_100);
					ViewUtils.setViewState(yParent, View.GONE);
				}
			});
			ViewUtils.setViewState(yParent, View.VISIBLE);
			yParent.setBackgroundResource(R.color.C000000);
			yPlaylistWindow.showAtLocation(yParent, Gravity.RIGHT, 0, 0);

			AlphaAnimation aa = new AlphaAnimation(0, 0.8f);
			aa.setDuration(500);
			aa.setFillAfter(true);
			yParent.startAnimation(aa);

		} else if (yPlaylistWindow != null && yPlaylistWindow.isShowing()) {
			yPlaylistWindow.dismiss();
		}
	}
}
