/*
 * Landscape form of the playlist picker: it builds the popup from the landscape layout as a
 * full-height panel at the right edge of the screen, and showPlaylistPop opens or closes it. The
 * base constructor calls the initPlaylistPop override, so the views, the adapter and the window
 * all exist before any show call. The click listener it wires is a base field, and the base class
 * has already assigned it by the time the override runs.
 */
package com.quaviro.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.ui.R;
import com.quaviro.utils.ViewUtils;
import com.quaviro.videoplayer.helper.ScreenUtils;
import com.quaviro.view.recyclerview.ExRecyclerView;

import java.util.ArrayList;

public class LandscapePlaylistPopup extends PlaylistPopup {

	public LandscapePlaylistPopup(Context context, View anchorView) {
		super(context, anchorView);
	}

	@Override
	protected void initPlaylistPop() {
		popView = LayoutInflater.from(context).inflate(R.layout.pop_playlist_land, null);
		recyclerView = (ExRecyclerView) popView.findViewById(R.id.recyclerview);
		initExRecyclerView(recyclerView);
		recyclerView.setOnLoadingMoreListener(this);
		adapter = new PlaylistAdapter(context, R.layout.item_my_playlist_land, this);
		recyclerView.setAdapter(adapter);

		// The width is a fixed fraction of the screen width that ScreenUtils reports, and the
		// height fills the parent. The transparent ColorDrawable background and
		// setOutsideTouchable together let a tap outside the panel close it.
		popupWindow = new PopupWindow(popView, (int) (0.42857143f * ScreenUtils.getWidthInPx(context)), ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.animation_right_to_left);

		View createPlaylistView = popView.findViewById(R.id.rl_add_playlist);
		ViewUtils.setClickListener(createPlaylistView, clickListener);

		View createPlaylistButton = popView.findViewById(R.id.iv_add_playlist);
		ViewUtils.setClickListener(createPlaylistButton, clickListener);

		View blankView = popView.findViewById(R.id.rl_layout);
		ViewUtils.setClickListener(blankView, clickListener);
	}

	@Override
	public void showPlaylistPop(MoreEntity more, ArrayList<YueDanEntity> playLists) {
		if (more != null) {
			moreEntity = more;
			adapter.setMoreEntity(moreEntity);
		}
		if (popupWindow != null && !popupWindow.isShowing()) {
			refreshData(playLists);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					anchorView.setBackgroundResource(R.color.C00000000_100);
					ViewUtils.setViewState(anchorView, View.GONE);
				}
			});
			ViewUtils.setViewState(anchorView, View.VISIBLE);
			anchorView.setBackgroundResource(R.color.C000000);
			popupWindow.showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
			// Fades the anchor overlay from 0 to 0.8 alpha over 500 ms, and setFillAfter holds it
			// at 0.8 until the dismiss listener hides the anchor.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.8f);
			alphaAnimation.setDuration(500);
			alphaAnimation.setFillAfter(true);
			anchorView.startAnimation(alphaAnimation);
		}
		else if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
