/*
 * Turns a tap on a navigation entry, or on its "more" link, into a jump to the screen the entry
 * describes. clickOnButton checks the PlayEntity's extend for the PLAYLIST style first. It then
 * matches custom entries on their style string itself and hands non-custom entries to
 * TitleBarHelper.checkJumpStyle, whose JumpListener callback opens the target. clickMoreData does
 * similar matching on an entity's moreData, but only for the PREFECTURE and LIST styles. Both
 * methods cast the given Context to BaseActivity or Activity, so callers must pass an activity.
 */
package com.quaviro.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.quaviro.api.TitleBarHelper;
import com.quaviro.live.activity.LiveActivity;
import com.quaviro.live.fragment.LiveListFragment;
import com.quaviro.task.entity.NavigationPrefectureDataEntity;
import com.quaviro.task.entity.PlayEntity;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.activity.basic.FragmentArgs;
import com.quaviro.ui.activity.basic.FragmentContainerActivity;
import com.quaviro.ui.fragment.home.MoreMvFragment;
import com.quaviro.ui.fragment.home.MoreMvTabFragment;
import com.quaviro.ui.fragment.navigation.Artist.NavigationArtistFragment;
import com.quaviro.ui.fragment.navigation.NavigationListFragment;
import com.quaviro.ui.fragment.navigation.NavigationPrefectureFragment;
import com.quaviro.ui.fragment.playlist.PlaylistFragment;
import com.quaviro.ui.fragment.webview.FreeFlowWebViewFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.LogUtil;

public class NavigationPrefectureHelper
{

	/**
	 * A null entity or null extend makes the method do nothing. Because PLAYLIST is tested before
	 * isCustom, such an entry always opens PlaylistFragment whether or not it is custom.
	 */
	public static void clickOnButton(final Context context, final PlayEntity entity)
	{
		if(entity != null && entity.getExtend() != null && "PLAYLIST".equals(entity.getExtend().getStyle()))
		{
			FragmentContainerActivity.launch((BaseActivity)context, PlaylistFragment.class, null);
		}
		else if(entity != null && entity.getExtend() != null)
		{
			// Custom entries are routed here by their style string. All others are decided by
			// TitleBarHelper.checkJumpStyle.
			if(entity.getExtend().isCustom())
			{
				if("PREFECTURE".equals(entity.getExtend().getStyle())) // 会场
				{
					NavigationPrefectureFragment.launch((BaseActivity)context, entity.getExtend().getUrl(), entity.getTitle(), "", null);
				}
				else if("LIST".equals(entity.getExtend().getStyle())) // 列表页
				{
					// A LIST entry whose params are null falls through silently, with no jump and
					// no toast.
					if(entity.getExtend().getParams() != null)
					{
						// Only the first element of the position list and of the selected list is
						// used. The position is wrapped in brackets, so a first position of 2 is
						// passed as "[2]".
						if(entity.getExtend().getParams().getPosition() != null && entity.getExtend().getParams().getPosition().size() > 0)
						{
							if(entity.getExtend().getParams().getSelected() != null && entity.getExtend().getParams().getSelected().size() > 0)
							{
								MoreMvTabFragment.launch((BaseActivity)context, "[" + entity.getExtend().getParams().getPosition().get(0) + "]",
										entity.getExtend().getParams().getSelected().get(0).getParentKey(),
										entity.getExtend().getParams().getSelected().get(0).getChildKey(), entity.getExtend().getUrl(),
										entity.getType(), entity.getTitle(), null);
							}
							else
							{
								// When selected is missing or empty, the user sees a short toast
								// instead of a jump, in both the position and no-position
								// branches.
								Toast.makeText(context, "selected 为空不能跳", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							if(entity.getExtend().getParams().getSelected() != null && entity.getExtend().getParams().getSelected().size() > 0)
							{
								MoreMvFragment.launch((BaseActivity)context, entity.getExtend().getParams().getSelected().get(0).getParentKey(),
										entity.getExtend().getParams().getSelected().get(0).getChildKey(), entity.getExtend().getUrl(),
										entity.getType(), true, entity.getTitle(), null);
							}
							else
							{
								Toast.makeText(context, "selected 为空不能跳", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				else if("WEB".equals(entity.getExtend().getStyle())) // 可以跳转的网页
				{
					WebViewFragment.launch((BaseActivity)context, entity.getExtend().getUrl());
				}
				else
				{
					// Any custom style other than PREFECTURE, LIST or WEB ends here with a toast.
					Toast.makeText(context, "getStyle 错误", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				// The style and the entity's videoId go to checkJumpStyle, which picks exactly
				// which callback below runs. Each callback reads the final entity and context
				// captured here.
				TitleBarHelper.checkJumpStyle(entity.getExtend().getStyle(), entity.getVideoId(), new TitleBarHelper.JumpListener()
				{
					@Override
					public void isWeb()
					{
						WebViewFragment.launch((BaseActivity)context, entity.getExtend().getUrl());
					}

					@Override
					public void isList()
					{
						// The list screen receives the whole extend object and the title through
						// FragmentArgs rather than separate launch arguments.
						FragmentArgs args = new FragmentArgs();
						args.add("extend", entity.getExtend());
						args.add("title", entity.getTitle());
						FragmentContainerActivity.launch((Activity)context, NavigationListFragment.class, args);
					}

					@Override
					public void isPrefecture()
					{
						NavigationPrefectureFragment.launch((BaseActivity)context, entity.getExtend().getUrl(), entity.getTitle(), "", null);
					}

					@Override
					public void isPlaylist()
					{
						FragmentContainerActivity.launch((BaseActivity)context, PlaylistFragment.class, null);
					}

					@Override
					public void isMv()
					{

					}

					@Override
					public void isArtist()
					{
						FragmentContainerActivity.launch((Activity)context, NavigationArtistFragment.class, null);
					}

					@Override
					public void isLiveList()
					{
						FragmentContainerActivity.launch((Activity)context, LiveListFragment.class, null);
					}

					@Override
					public void isButton()
					{

					}

					@Override
					public void isProductOrder()
					{
						FreeFlowWebViewFragment.lunch((BaseActivity)context, 101);
					}

					@Override
					public void isLiveRoom(int roomId)
					{
						// The room id comes from checkJumpStyle's callback, not directly from the
						// entity.
						LiveActivity.launch((BaseActivity)context, roomId);
					}
				});
			}
		}
	}

	/**
	 * The method reacts only when moreData is non-null. Unlike clickOnButton, failures here are
	 * written to LogUtil instead of being shown as toasts, so the user sees nothing. The entity
	 * type is turned into text with + "" before it is passed on.
	 */
	public static void clickMoreData(Context context, NavigationPrefectureDataEntity entity)
	{
		if(entity != null && entity.getMoreData() != null)
		{
			if("PREFECTURE".equals(entity.getMoreData().getStyle())) // 会场
			{
				// The statistic mark from moreData is forwarded here, whereas clickOnButton passes
				// an empty string for the same argument.
				NavigationPrefectureFragment.launch((BaseActivity)context, entity.getMoreData().getUrl(), entity.getTitle(), entity
						.getMoreData().getStatisticMark(), null);
			}
			else if("LIST".equals(entity.getMoreData().getStyle())) // 列表页
			{
				if(entity.getMoreData().getParams() != null)
				{
					if(entity.getMoreData().getParams().getPosition() != null && entity.getMoreData().getParams().getPosition().size() > 0)
					{
						if(entity.getMoreData().getParams().getSelected() != null
								&& entity.getMoreData().getParams().getSelected().size() > 0)
						{
							// This follows the same rule as clickOnButton: the first position is
							// wrapped in brackets and the first selected entry supplies both keys.
							MoreMvTabFragment.launch((BaseActivity)context, "[" + entity.getMoreData().getParams().getPosition().get(0)
									+ "]", entity.getMoreData().getParams().getSelected().get(0).getParentKey(), entity.getMoreData()
									.getParams().getSelected().get(0).getChildKey(), entity.getMoreData().getUrl(), entity.getType() + "",
									entity.getTitle(), null);
						}
						else
						{
							LogUtil.e("clickMoreData---", "selected 为空不能跳");
						}
					}
					else
					{
						// Without a position, the keys of the first selected entry are used only
						// when isExist is true and selected is non-empty. Otherwise the fallback
						// below still opens MoreMvFragment with null keys, so this branch always
						// jumps somewhere.
						if(entity.getMoreData().getParams().isExist() && entity.getMoreData().getParams().getSelected() != null
								&& entity.getMoreData().getParams().getSelected().size() > 0)
						{
							MoreMvFragment.launch((BaseActivity)context, entity.getMoreData().getParams().getSelected().get(0).getParentKey(),
									entity.getMoreData().getParams().getSelected().get(0).getChildKey(), entity.getMoreData().getUrl(), entity
											.getType() + "", true, entity.getTitle(), null);
						}
						else
						{
							MoreMvFragment.launch((BaseActivity)context, null, null,
									entity.getMoreData().getUrl(), entity.getType() + "", true, entity.getTitle(), null);
						}
					}
				}
			}
			else
			{
				// Any moreData style other than PREFECTURE or LIST, including WEB, is only logged.
				LogUtil.e("clickMoreData---", "getStyle 错误");
			}
		}
	}
}
