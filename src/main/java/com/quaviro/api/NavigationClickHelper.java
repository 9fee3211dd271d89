/*
 * Routes a tap on a navigation block to the screen that its server-provided style string names.
 * clickMoreData handles a block's "more" link, and clickOnButton handles a play entity's button.
 * For LIST, both read the params' position and selected lists to choose between a tabbed list, a
 * plain list or, in clickMoreData, an artist page. Custom button targets are matched here
 * directly. Non-custom ones go to TitleBarHelper.checkJumpStyle, which calls back one method of a
 * JumpListener. The Context is cast to BaseActivity or Activity, so callers must pass an activity
 * of that kind.
 */
package com.quaviro.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.quaviro.YytApplication;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.fragment.LiveListFragment;
import com.quaviro.statistics.StatTagBuilder;
import com.quaviro.task.entity.NavigationPrefectureDataEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.ui.fragment.home.MoreMvFragment;
import com.quaviro.ui.fragment.home.MoreMvTabFragment;
import com.quaviro.ui.fragment.navigation.Artist.NavigationArtistFragment;
import com.quaviro.ui.fragment.navigation.NavigationListFragment;
import com.quaviro.ui.fragment.navigation.NavigationPrefectureFragment;
import com.quaviro.ui.fragment.playlist.PlaylistFragment;
import com.quaviro.ui.fragment.webview.FreeFlowWebViewFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.AppLogger;

/**
 * Stateless: both methods are static and keep nothing between calls.
 */
public class NavigationClickHelper {

	public static void clickMoreData(Context context, NavigationPrefectureDataEntity data, String resourceName) {
		// A null entity or missing more-data object makes the call a no-op.
		if (data != null && data.getMoreData() != null) {
			if ("PREFECTURE".equals(data.getMoreData().getStyle())) {
				NavigationPrefectureFragment.launch((BaseActivity) context, data.getMoreData().getUrl(), data
						.getTitle(), data.getMoreData().getStatisticMark(), resourceName);
			} else if ("LIST".equals(data.getMoreData().getStyle())) {
				// With null params a LIST link does nothing, not even a log entry.
				if (data.getMoreData().getParams() != null) {
					// A non-empty position list selects the tabbed screen, which also needs a
					// selected entry; without a position the plain list screen is used.
					if (data.getMoreData().getParams().getPosition() != null
							&& data.getMoreData().getParams().getPosition().size() > 0) {
						if (data.getMoreData().getParams().getSelected() != null
								&& data.getMoreData().getParams().getSelected().size() > 0) {
							// The first position is wrapped in brackets, so a position list
							// starting with 2 is passed as "[2]". Only the first selected entry's
							// parent and child keys are used, and the type becomes a string by
							// concatenation.
							MoreMvTabFragment.launch((BaseActivity) context, "["
									+ String.valueOf(data.getMoreData().getParams().getPosition().get(0)) + "]", data
									.getMoreData().getParams().getSelected().get(0).getParentKey(), data.getMoreData()
									.getParams().getSelected().get(0).getChildKey(),
									data.getMoreData().getUrl(), "" + data.getType(), data.getTitle(), resourceName);
						} else {
							// Log only: with a position but no selected entry, no screen opens.
							AppLogger.error("clickMoreData---", "selected 为空不能跳");
						}
					} else {
						// Without a position, a filtered plain list needs isExist to be true and
						// at least one selected entry.
						if (data.getMoreData().getParams().isExist()
								&& data.getMoreData().getParams().getSelected() != null
								&& data.getMoreData().getParams().getSelected().size() > 0) {
							MoreMvFragment.launch((BaseActivity) context, data.getMoreData().getParams().getSelected()
									.get(0).getParentKey(), data.getMoreData().getParams().getSelected().get(0)
									.getChildKey(), data.getMoreData().getUrl(), "" + data.getType(), true, data
									.getTitle(), resourceName);
						} else {
							// Otherwise, a STAR mark with a non-zero artist id opens that artist's
							// user page instead of an unfiltered list, and the mark is added to
							// the statistics tag after the jump.
							if ("STAR".equals(data.getMoreData().getStatisticMark()) && data.getMoreData().getArtistId() != 0) {
								YytApplication.getApplication().gotoUserPage((BaseActivity) context, data.getMoreData().getArtistId(), true);
								StatTagBuilder.getInstance().addNext(data.getMoreData().getStatisticMark());//统计
							} else {
								// Fallback: the plain list with null parent and child keys, i.e.
								// no filter.
								MoreMvFragment.launch((BaseActivity) context, null, null, data.getMoreData().getUrl(),
										"" + data.getType(), true, data.getTitle(), resourceName);
							}

						}
					}
				}
			} else if ("PLAYLIST".equals(data.getMoreData().getStyle())) {
				// PLAYLIST ignores the url and title and opens the playlist screen directly.
				PlaylistFragment.launch((BaseActivity) context, resourceName);
			} else {
				// Any other style, including null, is only logged.
				AppLogger.error("clickMoreData---", "getStyle 错误");
			}

		}
	}

	public static void clickOnButton(final Context context, final PlayEntity playEntity, final String resourceName) {
		// PLAYLIST is tested before isCustom, so it opens the playlist screen whether or not the
		// target is custom.
		if (playEntity != null && playEntity.getExtend() != null
				&& "PLAYLIST".equals(playEntity.getExtend().getStyle())) {
			PlaylistFragment.launch((BaseActivity) context, resourceName);
		}else if (playEntity != null && playEntity.getExtend() != null) {
			// Custom targets are resolved here for PREFECTURE, LIST and WEB; anything else shows a
			// toast.
			if (playEntity.getExtend().isCustom()) {
				if ("PREFECTURE".equals(playEntity.getExtend().getStyle())) {
					// Unlike clickMoreData, no statistic mark is passed, only an empty string.
					NavigationPrefectureFragment.launch((BaseActivity) context, playEntity.getExtend().getUrl(),
							playEntity.getTitle(), "", resourceName);
				} else if ("LIST".equals(playEntity.getExtend().getStyle())) {
					if (playEntity.getExtend().getParams() != null) {
						if (playEntity.getExtend().getParams().getPosition() != null
								&& playEntity.getExtend().getParams().getPosition().size() > 0) {
							// Same position and selected rule as clickMoreData, but failures are
							// shown to the user as a toast instead of logged, and getType is
							// passed without conversion.
							if (playEntity.getExtend().getParams().getSelected() != null
									&& playEntity.getExtend().getParams().getSelected().size() > 0) {
								MoreMvTabFragment.launch((BaseActivity) context, "["
										+ String.valueOf(playEntity.getExtend().getParams().getPosition().get(0)) + "]",
										playEntity.getExtend().getParams().getSelected().get(0).getParentKey(),
										playEntity.getExtend().getParams().getSelected().get(0).getChildKey(),
										playEntity.getExtend().getUrl(), playEntity.getType(), playEntity.getTitle(), resourceName);
							} else {
								Toast.makeText(context, "selected 为空不能跳", Toast.LENGTH_SHORT).show();
							}
						} else {
							// Here the plain list needs only a non-empty selected list; isExist
							// and the STAR artist jump are not checked.
							if (playEntity.getExtend().getParams().getSelected() != null
									&& playEntity.getExtend().getParams().getSelected().size() > 0) {
								MoreMvFragment.launch((BaseActivity) context, playEntity.getExtend().getParams()
										.getSelected().get(0).getParentKey(), playEntity.getExtend().getParams()
										.getSelected().get(0).getChildKey(), playEntity.getExtend().getUrl(), playEntity
										.getType(), true, playEntity.getTitle(), resourceName);
							} else {
								Toast.makeText(context, "selected 为空不能跳", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else if ("WEB".equals(playEntity.getExtend().getStyle())) {
					WebViewFragment.launch((BaseActivity) context, playEntity.getExtend().getUrl());
				} else {
					Toast.makeText(context, "getStyle 错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				// checkJumpStyle decides from the style which callback runs; the video id is given
				// so that isLiveRoom can receive it.
				TitleBarHelper.checkJumpStyle(playEntity.getExtend().getStyle(), playEntity.getVideoId(),
						new TitleBarHelper.JumpListener() {

							@Override
							public void isList() {
								FragmentArgs args = new FragmentArgs();
								// The whole extend object travels in the args under "extend",
								// alongside the title, for NavigationListFragment to read.
								args.add("extend", playEntity.getExtend());
								args.add("title", playEntity.getTitle());
								VideoContainerActivity.launch((Activity) context, NavigationListFragment.class, args);
							}

							@Override
							public void isArtist() {
								// The artist and live-list screens open with no arguments.
								VideoContainerActivity.launch((Activity) context, NavigationArtistFragment.class, null);
							}

							@Override
							public void isPrefecture() {
								NavigationPrefectureFragment.launch((BaseActivity) context, playEntity.getExtend()
										.getUrl(), playEntity.getTitle(), "", resourceName);
							}

							@Override
							public void isLiveList() {
								VideoContainerActivity.launch((Activity) context, LiveListFragment.class, null);
							}

							@Override
							public void isLiveRoom(int videoId) {
								LiveActivity.launch((BaseActivity) context, videoId);
							}

							@Override
							public void isPlaylist() {
								PlaylistFragment.launch((BaseActivity) context, resourceName);

							}

							@Override
							public void isWeb() {
								WebViewFragment.launch((BaseActivity) context, playEntity.getExtend().getUrl());

							}

							@Override
							public void isProductOrder() {
								FreeFlowWebViewFragment.lunch((BaseActivity) context, 101);
							}

							@Override
							public void isMv() {
							}

							@Override
							public void isButton() {
							}

						});
			}
		}
	}
}
