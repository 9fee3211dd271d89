/*
 * Shows a bottom popup where the user picks a download clarity for one video or a batch of videos,
 * then requests download addresses and queues the downloads. showDownLoadPop with an entity stores
 * that entity, reads the login, VIP and free-flow state, and shows only the clarity rows that the
 * video types allow. The same call with null toggles the popup, and most exit paths use it to
 * close. A row click checks login and VIP rights, then the carrier check, then free storage, and
 * then sends request 102 with a random key wrapped by getRSAString. querySuccess decodes each
 * returned address with that key on a worker thread, builds entities and hands them to the
 * download managers.
 */
package com.quaviro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.download.DownloadManager;
import com.quaviro.download.DownloadManager2;
import com.quaviro.statistics.VrankStatisticsReporter;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.DownLoadVideoEntity;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.VideoSimplesEntity;
import com.quaviro.task.entity.model.VideosSimpleModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.webview.WebViewFragment;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.CarrierUtils;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.EncodeUtils;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.CryptoUtils.UrlDecoder;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;
import com.quaviro.view.dialog.FreeFlowDialogs;

import java.util.ArrayList;

/**
 * Serves as the callback for its own request and as the free-flow continue callback; subclasses
 * can reach the protected views and can override landScapeDownLoad.
 */
public class DownloadPop implements TaskKey, TaskCallback, FreeFlowDialogs.FreeFlowContinueCallback
{
	protected Context context;
	protected View anchorView;
	protected PopupWindow popupWindow;
	protected View popView;
	/**
	 * Set at construction. When true, the popup uses the video-control background and clears the
	 * row backgrounds instead of showing the fading backdrop.
	 */
	private boolean portraitFull;
	protected RelativeLayout layout1080p;
	protected RelativeLayout superLayout;
	protected RelativeLayout highLayout;
	protected RelativeLayout standardLayout;
	/**
	 * Set by showDownLoadPop with a non-null entity. Every click path and getDownloadRes read it
	 * without a null check, so the popup must be shown with an entity before any row is tapped.
	 */
	protected MoreEntity moreEntity;
	protected TextView text1080p;
	protected TextView textSuper;
	protected TextView textHigh;
	protected TextView textStandard;
	protected TextView textCancel;
	private LinearLayout downloadLayout;// 弹框layout
	protected ImageView standardVipIcon;
	private int downloadType;// 下载mv的类型 标清 1 高清2 超清 3 1080P 4
	private boolean loggedIn = false;// 是否登录
	private boolean vipLoaded = false;// 是否是VIP
	private boolean woLoaded = false;// 是否联通免流量状态
	private boolean freeFlow = false;// 是否免流量状态
	private DownLoadVideoEntity downLoadEntity;
	/**
	 * Replaced on each getDownloadRes call and read by setDownLoadEntity to decode returned
	 * addresses, so every response is decoded with the key of the latest request.
	 */
	private String privateKey;

	public DownloadPop(Context context, View anchorView)
	{
		this.context = context;
		this.anchorView = anchorView;
		initDownLoadPop();
	}

	public DownloadPop(Context context, View anchorView, boolean portraitFull)
	{
		this.context = context;
		this.anchorView = anchorView;
		this.portraitFull = portraitFull;
		initDownLoadPop();
	}

	/**
	 * All clarity rows follow one pattern. Without login, the login screen opens and the popup
	 * closes. A logged-in user with no VIP, carrier-free or free-flow status gets the VIP dialog.
	 * Otherwise downloadType is set and checkDownLoad runs. For a non-VIP video, every row except
	 * 1080p skips both checks.
	 */
	OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.rl_1080p_layout:
				// Only the 1080p row refreshes the flags here, and it needs VIP or free-flow
				// rights whatever the video's VIP status. The other rows use the flags read when
				// the popup was last shown with an entity.
				getUserInfoAndShowDefinition();
				if (loggedIn)
				{
					if (!vipLoaded && !woLoaded && !freeFlow)
					{
						// isVipEvent is false here, so this prompt records no analytics event.
						showVipDlg(context, context.getString(R.string.download_buy_vip_s), false);// 超级（1080P）
					}
					else
					{
						downloadType = 4;// 清晰度为1080P
						checkDownLoad();
					}
				}
				else
				{
					LoginFragment.launch((BaseActivity) context);
					// With a null argument this call closes the visible popup.
					showDownLoadPop(null);
				}
				break;
			case R.id.rl_super_layout:
				if (moreEntity.isVipStatus())
				{// 判断mv为VIP
					if (loggedIn)
					{// 判断用户为登陆状态
						if (!vipLoaded && !woLoaded && !freeFlow)
						{// 判断用户不是vip也不是免流量用户
							showVipDlg(context, context.getString(R.string.download_buy_vip), true);
						}
						else
						{
							downloadType = 3;// 清晰度为超清
							checkDownLoad();
						}
					}
					else
					{
						LoginFragment.launch((BaseActivity) context);
						showDownLoadPop(null);
					}
				}
				else
				{
					downloadType = 3;// 清晰度为超清
					checkDownLoad();
				}
				break;
			case R.id.rl_high_layout:
				if (moreEntity.isVipStatus())
				{
					if (loggedIn)
					{
						if (!vipLoaded && !woLoaded && !freeFlow)
						{// 判断用户不是vip也不是免流量用户
							showVipDlg(context, context.getString(R.string.download_high_buy_vip), true);
						}
						else
						{
							downloadType = 2;// 清晰度为高清
							checkDownLoad();
						}
					}
					else
					{
						LoginFragment.launch((BaseActivity) context);
						showDownLoadPop(null);
					}
				}
				else
				{
					downloadType = 2;// 清晰度为高清
					checkDownLoad();
				}
				break;
			case R.id.rl_stander_layout:
				if (moreEntity.isVipStatus())
				{
					if (loggedIn)
					{
						if (!vipLoaded && !woLoaded && !freeFlow)
						{
							showVipDlg(context, context.getString(R.string.download_stander_buy_vip), true);
						}
						else
						{
							downloadType = 1;// 清晰度为标清
							checkDownLoad();
						}
					}
					else
					{
						LoginFragment.launch((BaseActivity) context);
						showDownLoadPop(null);
					}
				}
				else
				{
					downloadType = 1;// 清晰度为标清
					checkDownLoad();
				}
				break;
			// Both the cancel text and the root layout close the popup by toggling it.
			case R.id.tv_cancel:
			case R.id.rl_layout:
				showDownLoadPop(null);
				break;
			}

		}
	};

	protected void initDownLoadPop()
	{
		popView = LayoutInflater.from(context).inflate(R.layout.pop_download, null);
		// The width fills the screen and the height wraps the rows; showAtLocation later pins the
		// popup to the bottom.
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// setFocusable设置为true，系统会在PopupWindow显示之后截获所有的事件
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Dismissal on an outside touch depends on a background drawable being set on the
		// PopupWindow. A zero ColorDrawable keeps that background transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.animation_up_to_down);
		downloadLayout = (LinearLayout) popView.findViewById(R.id.ll_download_layout);
		layout1080p = (RelativeLayout) popView.findViewById(R.id.rl_1080p_layout);
		superLayout = (RelativeLayout) popView.findViewById(R.id.rl_super_layout);
		highLayout = (RelativeLayout) popView.findViewById(R.id.rl_high_layout);
		standardLayout = (RelativeLayout) popView.findViewById(R.id.rl_stander_layout);
		standardVipIcon = (ImageView) popView.findViewById(R.id.iv_stander_vip);
		text1080p = (TextView) popView.findViewById(R.id.tv_1080p_clear);
		textSuper = (TextView) popView.findViewById(R.id.tv_super_clear);
		textHigh = (TextView) popView.findViewById(R.id.tv_high_clear);
		textStandard = (TextView) popView.findViewById(R.id.tv_stander_clear);
		textCancel = (TextView) popView.findViewById(R.id.tv_cancel);
		ViewUtils.setClickListener(layout1080p, clickListener);
		ViewUtils.setClickListener(superLayout, clickListener);
		ViewUtils.setClickListener(highLayout, clickListener);
		ViewUtils.setClickListener(standardLayout, clickListener);
		ViewUtils.setClickListener(textCancel, clickListener);
		// The root layout gets the same listener, so a tap on the area around the rows closes the
		// popup.
		ViewUtils.setClickListener(popView.findViewById(R.id.rl_layout), clickListener);
	}

	public void dismissPop()
	{
		// Unlike showDownLoadPop(null), this call never opens the popup.
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	/*
	 * 获取用户信息后用于判断下载清晰度
	 */
	protected void getUserInfoAndShowDefinition()
	{
		// The VIP and free-flow flags are refreshed only when a user detail exists; otherwise the
		// values from the previous call remain.
		loggedIn = UserSession.isLogin();
		if (UserSession.getUserDetailEntity() != null)
		{
			vipLoaded = UserSession.getUserDetailEntity().isVipLoad();
			woLoaded = UserSession.getUserDetailEntity().isWoLoad();
			freeFlow = UserSession.isFreeFlow();
		}
		// A non-zero single id takes priority, and the id list is used only when the single id is
		// 0. With neither, the rows keep their previous visibility.
		if (moreEntity.getId() != 0)
		{
			ctrlDownloadView();
		}
		else if (moreEntity.getIds() != null && moreEntity.getIds().size() > 0)
		{
			ctrlDownloadsView();
		}
	}

	/*
	 * 批量下载时 根据列表videoType集合 控制各清晰度layout的显示与隐藏
	 */
	private void ctrlDownloadsView()
	{
		// In batch mode a row is shown when any video in the list has its server type, and hidden
		// only when every video lacks it. The rows map to server types 1 or 2, 3, 4 and 5, which
		// matches mediaType = downloadType + 1 in getDownloadRes. Example: the lists [[1,3],[4]]
		// show standard and high at index 0, show super at index 1, and hide 1080p after two
		// misses.
		int i;
		if (moreEntity != null)
		{
			ArrayList<ArrayList<Integer>> listVideoTypes = moreEntity.getListVideoTypes();
			if (listVideoTypes != null && listVideoTypes.size() != 0)
			{
				int standardNum = 0;// 不含类型1、2的mv数量
				for (i = 0; i < listVideoTypes.size(); i++)
				{
					ArrayList<Integer> ints = listVideoTypes.get(i);
					if (ints.contains(1) || ints.contains(2))
					{
						ViewUtils.setViewState(standardLayout, View.VISIBLE);// 有mv含类型1或2时显示standardLayout
						break;
					}
					else
					{
						standardNum++;
						if (standardNum == listVideoTypes.size())
						{
							ViewUtils.setViewState(standardLayout, View.GONE);// 所有mv都不含类型1、2时隐藏standardLayout
						}
					}
				}

				int highNum = 0;// 不含类型3的mv数量
				for (i = 0; i < listVideoTypes.size(); i++)
				{
					if (listVideoTypes.get(i).contains(3))
					{
						ViewUtils.setViewState(highLayout, View.VISIBLE);// 有mv含类型3时显示highLayout
						break;
					}
					else
					{
						highNum++;
						if (highNum == listVideoTypes.size())
						{
							ViewUtils.setViewState(highLayout, View.GONE);// 所有mv都不含类型3时隐藏highLayout
						}
					}
				}

				int superNum = 0;// 不含类型4的mv数量
				for (i = 0; i < listVideoTypes.size(); i++)
				{
					if (listVideoTypes.get(i).contains(4))
					{
						ViewUtils.setViewState(superLayout, View.VISIBLE);
						// Only the super and 1080p texts are recolored in batch mode. The standard
						// and high texts and the VIP icon keep whatever the last single-video call
						// set.
						if (loggedIn && (vipLoaded || woLoaded || freeFlow))
						{
							textSuper.setTextColor(context.getResources().getColor(R.color.C33e1a7));
						}
						else
						{
							textSuper.setTextColor(context.getResources().getColor(R.color.C8d8d8d));
						}
						break;
					}
					else
					{
						superNum++;
						if (superNum == listVideoTypes.size())
						{
							ViewUtils.setViewState(superLayout, View.GONE);// 所有mv都不含类型4时隐藏superLayout
						}
					}
				}

				int definitionNum = 0;// 不含类型5的mv数量
				for (i = 0; i < listVideoTypes.size(); i++)
				{
					if (listVideoTypes.get(i).contains(5))
					{
						ViewUtils.setViewState(layout1080p, View.VISIBLE);
						if (loggedIn && (vipLoaded || woLoaded || freeFlow))
						{
							text1080p.setTextColor(context.getResources().getColor(R.color.C33e1a7));
						}
						else
						{
							text1080p.setTextColor(context.getResources().getColor(R.color.C8d8d8d));
						}
						break;
					}
					else
					{
						definitionNum++;
						if (definitionNum == listVideoTypes.size())
						{
							ViewUtils.setViewState(layout1080p, View.GONE);// 所有mv都不含类型5时隐藏layout1080p
						}
					}
				}
			}
		}
	}

	/*
	 * 控制用户vip状态及vip可选下载清晰度的显示
	 */
	private void ctrlDownloadView()
	{
		// For a single video, row visibility follows getVideoTypes directly. The standard and high
		// texts turn grey only when the video is VIP and the user lacks rights, while the super
		// and 1080p texts turn grey whenever the user lacks rights. A null or empty type list
		// leaves every row as it was.
		if (moreEntity != null)
		{
			ArrayList<Integer> ints = moreEntity.getVideoTypes();
			if (ints != null && ints.size() != 0)
			{
				if (ints.contains(1) || ints.contains(2))
				{// 控制standardLayout显示隐藏
					ViewUtils.setViewState(standardLayout, View.VISIBLE);
					if (moreEntity.isVipStatus())
					{// 判断mv为VIP
						ViewUtils.setViewState(standardVipIcon, View.VISIBLE);
						if (loggedIn && (vipLoaded || woLoaded || freeFlow))
						{
							textStandard.setTextColor(context.getResources().getColor(R.color.C0fc584));
						}
						else
						{
							textStandard.setTextColor(context.getResources().getColor(R.color.C8d8d8d));
						}
					}
					else
					{
						ViewUtils.setViewState(standardVipIcon, View.GONE);
						textStandard.setTextColor(context.getResources().getColor(R.color.C0fc584));
					}
				}
				else
				{
					ViewUtils.setViewState(standardLayout, View.GONE);
				}
				if (ints.contains(3))
				{// 控制highLayout显示隐藏
					ViewUtils.setViewState(highLayout, View.VISIBLE);
					if (moreEntity.isVipStatus())
					{
						if (loggedIn && (vipLoaded || woLoaded || freeFlow))
						{
							textHigh.setTextColor(context.getResources().getColor(R.color.C0fc584));
						}
						else
						{
							textHigh.setTextColor(context.getResources().getColor(R.color.C8d8d8d));
						}
					}
					else
					{
						textHigh.setTextColor(context.getResources().getColor(R.color.C0fc584));
					}
				}
				else
				{
					ViewUtils.setViewState(highLayout, View.GONE);
				}
				if (ints.contains(4))
				{
					ViewUtils.setViewState(superLayout, View.VISIBLE);
					if (loggedIn && (vipLoaded || woLoaded || freeFlow))
					{
						textSuper.setTextColor(context.getResources().getColor(R.color.C0fc584));
					}
					else
					{
						textSuper.setTextColor(context.getResources().getColor(R.color.C8d8d8d));
					}
					// The super row takes the middle selector when the 1080p row is also shown,
					// and the top selector otherwise.
					if (ints.contains(5))
					{
						superLayout.setBackgroundResource(R.drawable.dlg_middle_btn_selector);
					}
					else
					{
						superLayout.setBackgroundResource(R.drawable.dlg_top_btn_selector);
					}
					// This hook is called only when the super clarity is available for a single
					// video.
					landScapeDownLoad();
				}
				else
				{
					ViewUtils.setViewState(superLayout, View.GONE);
				}
				if (ints.contains(5))
				{
					ViewUtils.setViewState(layout1080p, View.VISIBLE);
					if (loggedIn && (vipLoaded || woLoaded || freeFlow))
					{
						text1080p.setTextColor(context.getResources().getColor(R.color.C0fc584));
					}
					else
					{
						text1080p.setTextColor(context.getResources().getColor(R.color.C8d8d8d));
					}
				}
				else
				{
					ViewUtils.setViewState(layout1080p, View.GONE);
				}
			}
		}
	}

	// 供子类重写
	protected void landScapeDownLoad()
	{
	}

	/*
	 * 根据videoId获取下载资源
	 */
	private void getDownloadRes()
	{
		// The popup is showing when a row is clicked, so this toggle closes it.
		showDownLoadPop(null);
		// A new random key is made for each request. The server receives it wrapped by
		// getRSAString, and setDownLoadEntity decodes the returned addresses with it.
		privateKey = CommonUtils.getRandomStr();
		String resStr = DeviceInfo.getRSAString(privateKey);
		if (moreEntity.getId() != 0)
		{
			// 用id拼接清晰度作为本地下载标识
			int vId = Integer.parseInt(moreEntity.getId() + "" + downloadType);
			// Example: id 123 with downloadType 3 gives the local id 1233. setDownLoadEntity
			// stores ids in the same form, so a clarity that is already queued is caught here.
			if (!DownloadManager.getInstance().isHasDownload(vId))
			{
				// The body of a single request is the id in brackets, for example "[123]".
				StringBuilder sb = new StringBuilder();
				sb.append("[");
				sb.append(moreEntity.getId());
				sb.append("]");
				// 标清下载时优先请求类型2，其次类型1
				int videoType = downloadType;
				// A single video maps high (2), super (3) and 1080p (4) to server types 3, 4 and 5.
				// Standard asks for type 2 when the video has it, else type 1.
				if (downloadType == 4 || downloadType == 3 || downloadType == 2)
				{
					videoType = downloadType + 1;
				}
				else if (downloadType == 1)
				{
					// If the type list is null or holds neither 1 nor 2, videoType stays 1.
					if (moreEntity.getVideoTypes() != null)
					{
						if (moreEntity.getVideoTypes().contains(2))
						{
							videoType = 2;
						}
						else if (moreEntity.getVideoTypes().contains(1))
						{
							videoType = 1;
						}
					}
				}
				// 102 is the request id that querySuccess filters on.
				ApiRequests.getVideosSimple(this, this, 102, sb.toString(), videoType, resStr);
			}
			else
			{
				ToastUtils.showWarnToast(context.getResources().getString(R.string.had_added_download));
			}
		}
		else if (moreEntity.getIds() != null && moreEntity.getIds().size() > 0)
		{
			// Batch mode needs ids and listVideoTypes of equal length; otherwise no request is
			// sent and no message is shown.
			ArrayList<ArrayList<Integer>> listVideoTypes = moreEntity.getListVideoTypes();
			if (listVideoTypes != null && listVideoTypes.size() != 0)
			{
				int skippedNum = 0;
				int len = moreEntity.getIds().size();
				if (len == listVideoTypes.size())
				{
					StringBuilder sb = new StringBuilder();
					sb.append("[");
					// Batch mode uses the plain offset for every clarity, so standard asks only
					// for server type 2, and videos that have only type 1 are skipped.
					int mediaType = downloadType + 1;
					for (int i = 0; i < len; i++)
					{
						// Null ids are passed over without counting toward skippedNum.
						if (moreEntity.getIds().get(i) != null)
						{
							int vId = Integer.parseInt(String.valueOf(moreEntity.getIds().get(i)) + "" + downloadType);
							if (!DownloadManager.getInstance().isHasDownload(vId))
							{
								if (listVideoTypes.get(i).contains(mediaType))
								{
									sb.append(moreEntity.getIds().get(i));
									sb.append(",");
								}
								else
								{
									skippedNum++;
									// The warning and early return fire only when every entry was
									// skipped, either because it was already downloaded or because
									// it lacked the type.
									if (skippedNum == len)
									{
										ToastUtils.showWarnToast(context.getResources().getString(R.string.had_added_downloads));
										return;
									}
								}
							}
							else
							{
								skippedNum++;
								if (skippedNum == len)
								{
									ToastUtils.showWarnToast(context.getResources().getString(R.string.had_added_downloads));
									return;
								}
							}

						}
					}
					// Each kept id is followed by a comma, so ids 12 and 34 give "[12,34,]".
					sb.append("]");
					ApiRequests.getVideosSimple(this, this, 102, sb.toString(), mediaType, resStr);
				}
			}
		}
	}

	/**
	 * With an entity, this stores it and rebuilds the rows, then opens the popup if hidden or
	 * closes it if showing. With null, it only toggles.
	 */
	public void showDownLoadPop(MoreEntity curMoreEntity)
	{
		if (curMoreEntity != null)
		{
			moreEntity = curMoreEntity;
			getUserInfoAndShowDefinition();
		}
		if (popupWindow != null && !popupWindow.isShowing())
		{
			// The dismiss listener resets the anchor backdrop however the popup closes, including
			// on outside touches.
			popupWindow.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					anchorView.setBackgroundResource(R.color.C00000000_100);
				}
			});
			ViewUtils.setViewState(anchorView, View.VISIBLE);
			if (portraitFull)
			{
				setBgByPortraitFull();
			}
			else
			{
				hideLineByPortrait();
				downloadLayout.setBackgroundColor(Color.TRANSPARENT);
				// The black backdrop is set only for a non-vertical entity, so a null argument
				// leaves the backdrop as it is.
				if (curMoreEntity != null && !curMoreEntity.isVertical())
				{
					anchorView.setBackgroundResource(R.color.C000000);
				}
				/*
				 * --------------------------anchorView渐显动画--------------------------
				 */
				AlphaAnimation aa = new AlphaAnimation(0.0f, 0.8f);
				// fillAfter holds the 0.8 alpha once the 500 ms fade ends.
				aa.setDuration(500);
				aa.setFillAfter(true);
				anchorView.startAnimation(aa);
			}
			popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

		}
		else if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}

	private void hideLineByPortrait()
	{
		ViewUtils.setViewState(popView.findViewById(R.id.iv_line1), View.GONE);
		ViewUtils.setViewState(popView.findViewById(R.id.iv_line2), View.GONE);
		ViewUtils.setViewState(popView.findViewById(R.id.iv_line3), View.GONE);
		ViewUtils.setViewState(popView.findViewById(R.id.iv_line4), View.GONE);
	}

	/**
	 * In portrait-full mode the whole panel gets the control background, and each row's selector
	 * background is cleared.
	 */
	private void setBgByPortraitFull()
	{
		downloadLayout.setBackgroundColor(context.getResources().getColor(R.color.video_control_bg));
		layout1080p.setBackgroundResource(0);
		superLayout.setBackgroundResource(0);
		highLayout.setBackgroundResource(0);
		standardLayout.setBackgroundResource(0);
		textCancel.setBackgroundResource(0);
	}

	/**
	 * CarrierUtils receives this object as its FreeFlowContinueCallback. When it returns false,
	 * the popup closes and the flow can resume in continueToDo.
	 */
	private void checkDownLoad()
	{
		if (CarrierUtils.checkDownLoad(context, this))
		{
			checkDownloadEnoutgh();
		}
		else
		{
			showDownLoadPop(null);
		}
	}

	/**
	 * The storage check runs before any request. When it fails, only a warning appears and no key
	 * is generated.
	 */
	private void checkDownloadEnoutgh()
	{
		if (FileUtils.isSdEnough(100))
		{
			gotoDownload();
		}
		else
		{
			ToastUtils.showWarnToast(context.getResources().getString(R.string.sdcard_no_enough));
		}
	}

	/*
	 * 获取下载资源
	 */
	private void gotoDownload()
	{
		getDownloadRes();
	}

	/*
	 * 处理下载数据
	 */
	@Override
	public void querySuccess(int requestId, int code, int subCode, Object result)
	{
		// 102 matches the request sent by getDownloadRes; other ids and null results fall through
		// to cancelTask.
		if (result != null && requestId == 102)
		{
			final VideosSimpleModel model = (VideosSimpleModel) result;
			if (model == null || model.getData() == null || model.getData().size() == 0)
				return;
			// Entity building and list updates run on a worker thread, while toasts and
			// DownloadManager2.download are posted to the UI thread.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					ArrayList<VideoSimplesEntity> videoSimplesEntities = model.getData();
					if (videoSimplesEntities != null)
					{
						if (videoSimplesEntities.size() > 0)
						{
							// The success toast is shown once per response whenever data came
							// back, even if every entity later fails validation.
							if (context instanceof Activity)
							{
								((Activity) context).runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										ToastUtils.showSuccessToast(context.getResources().getString(R.string.had_added_download_queue));
									}
								});
							}
						}
						for (int i = 0; i < videoSimplesEntities.size(); i++)
						{
							final DownLoadVideoEntity entity;
							// The field downLoadEntity is shared by every response thread, so it is
							// built and read under one lock, and each runnable captures its own
							// final copy.
							synchronized (DownloadPop.this)
							{
								entity = setDownLoadEntity(videoSimplesEntities.get(i)) ? downLoadEntity : null;
							}
							if (entity != null)
							{
								// The list entry is added on the worker thread before the download
								// starts on the UI thread.
								DownloadManager.getInstance().setDownLoadList(entity);
								((BaseActivity) context).runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										DownloadManager2.getInstance().download(context, entity);
									}
								});
								/****************************** vrank客户端统计 **********************************/
								VrankStatisticsReporter vrankStatisticsReporter = new VrankStatisticsReporter(context);
								// One statistics report is sent for each accepted video.
								vrankStatisticsReporter.getVrankDownloadStatistics(videoSimplesEntities.get(i).getVideoId());
								/****************************** vrank客户端统计 **********************************/
							}
						}
					}
				}
			}).start();
		}
		// This runs for every response and does not wait for the worker thread to finish.
		ApiRequests.cancelTask(this);
	}

	/*
	 * 下载失败处理
	 */
	@Override
	public void queryFailed(int requestId, int code, int subCode, Object result)
	{
		// Only a String result is shown; any other failure payload produces no message.
		if (result instanceof String)
		{
			ToastUtils.showWarnToast((String) result);
		}
		ApiRequests.cancelTask(this);
	}

	/*
	 * 根据返回数据构建下载实体，数据有效时返回true
	 */
	private boolean setDownLoadEntity(VideoSimplesEntity videoSimplesEntity)
	{
		// Returns true only when the video id is non-zero, the size is positive and the address is
		// non-empty. With a non-zero id the field is replaced by a fresh entity even when the
		// later check fails, so callers read it only after a true result.
		if (videoSimplesEntity.getVideoId() != 0)
		{
			downLoadEntity = new DownLoadVideoEntity();
			if (videoSimplesEntity.getVideoSize() > 0 && !TextUtils.isEmpty(videoSimplesEntity.getUrl()))
			{
				String videoUrl = UrlDecoder.decoderUrl(videoSimplesEntity.getUrl(), privateKey);
				AppLogger.e("respose videoUrl:" + videoUrl);
				downLoadEntity.setVideoUrl(videoUrl);
				downLoadEntity.setSerVideoSize(videoSimplesEntity.getVideoSize());
				downLoadEntity.setVideoSize(downLoadEntity.getSerVideoSize());
				downLoadEntity.setMvType(downloadType);
				// This uses the same id scheme as getDownloadRes: video 456 at downloadType 2
				// gives 4562.
				downLoadEntity.setId(Integer.parseInt(videoSimplesEntity.getVideoId() + "" + downLoadEntity.getMvType()));
				downLoadEntity.setIsPlaylist(moreEntity.isPlaylist());// 标识是否是播放列表类型
				if (!StringUtils.isEmpty(videoSimplesEntity.getTitle()))
				{
					downLoadEntity.setTitle(videoSimplesEntity.getTitle());
				}
				if (!StringUtils.isEmpty(videoSimplesEntity.getPosterPic()))
				{
					downLoadEntity.setThumbnailPic(videoSimplesEntity.getPosterPic());
				}
				// Status 4 goes with the waiting message, and the speed text starts at zero.
				downLoadEntity.setLoadStatus(4);
				downLoadEntity.setLoadStatusMsg(context.getResources().getString(R.string.download_waiting));
				downLoadEntity.setLoadSpeed("0kb/s");
				String artistsName = null;
				// Artist names are joined with "&", so two artists A and B give "A&B". Without an
				// artist list, artistsName stays null, and the concatenation below writes the text
				// "null" into the file name.
				if (videoSimplesEntity.getArtists() != null)
				{
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < videoSimplesEntity.getArtists().size(); i++)
					{
						sb.append(videoSimplesEntity.getArtists().get(i).getArtistName());
						if (i + 1 < videoSimplesEntity.getArtists().size())
						{
							sb.append("&");
						}
					}
					artistsName = sb.toString();
				}
				if (!StringUtils.isEmpty(artistsName))
				{
					downLoadEntity.setArtistName(artistsName);
				}
				// The file name is the encoded "title-artists" text, then the clarity suffix, then
				// .mp4; for type 3 it ends in "-UHD.mp4".
				String path = FileUtils.createSaveVideoPath(EncodeUtils.encode(videoSimplesEntity.getTitle() + "-" + artistsName) + 
						getSuffix(downLoadEntity.getMvType()) + ".mp4");
				AppLogger.e("下载路径：" + path);
				// A path under the primary external storage directory counts as internal; any
				// other path is marked as external.
				if(path.contains(Environment.getExternalStorageDirectory().getAbsolutePath())){
					downLoadEntity.setIsExt(false);
				}else{
					downLoadEntity.setIsExt(true);
				}
				
				AppLogger.e("下载外置SD卡："+downLoadEntity.isExt());
				
				downLoadEntity.setVideoPath(path);
				// Only the exact values "vr" and "vertical" set a flag; any other value, or an
				// empty one, clears both flags.
				if (!TextUtils.isEmpty(videoSimplesEntity.getSpecialType()))
				{ 
					if("vr".equals(videoSimplesEntity.getSpecialType().toString())){
						downLoadEntity.setVR(true);
						downLoadEntity.setPortraitFull(false);
					}else if("vertical".equals(videoSimplesEntity.getSpecialType().toString())){
						downLoadEntity.setVR(false);
						downLoadEntity.setPortraitFull(true);
					}else{
						downLoadEntity.setVR(false);
						downLoadEntity.setPortraitFull(false);
					}
				}
				else
				{
					downLoadEntity.setVR(false);
					downLoadEntity.setPortraitFull(false);
				}
				return true;
			}
		}
		return false;
	}

	/*
	 * 根据清晰度获取文件名后缀
	 * 
	 * @return
	 */
	public static String getSuffix(int videoType)
	{
		// Only types 2, 3 and 4 add a suffix. Type 1 gives an empty suffix.
		String suffix = "";
		// The argument is a downloadType value, not a server type, so a standard download fetched
		// as server type 2 still gets no suffix.
		if (2 == videoType)
		{
			suffix = "-HD";
		}
		else if (3 == videoType)
		{
			suffix = "-UHD";
		}
		else if (4 == videoType)
		{
			suffix = "-1080P";
		}
		return suffix;
	}

	/*
	 * 免流量提示框确认后继续下载
	 */
	@Override
	public void continueToDo()
	{
		// Runs after the user confirms the free-flow prompt, so the carrier check is skipped and
		// only the storage check is done. The popup, already closed by checkDownLoad, stays closed.
		checkDownloadEnoutgh();
		// If the storage check passed, getDownloadRes has toggled the popup open again through
		// showDownLoadPop(null), and this call closes it.
		dismissPop();
	}

	/**
	 * On a non-cancel result, the dialog opens the pay center page and closes the download popup,
	 * and isVipEvent adds an analytics event. onResult returns true on both paths.
	 */
	private void showVipDlg(Context context, String message, final boolean isVipEvent)
	{
		if (context != null)
		{
			ActionDialog dialog = new ActionDialog(context, new ChoiceDialog.ChoiceListener()
			{
				@Override
				public boolean onResult(boolean cancel)
				{
					if (!cancel)
					{
						WebViewFragment.launch((BaseActivity) context, "http://vip.videoapp.example/paycenter");
						showDownLoadPop(null);
						if (isVipEvent)
						{
							MobclickAgent.onEvent(context, "2016_vip_entrance", "超清下载");
						}
					}
					return true;
				}
			}, 8, message);
			dialog.show();
		}
	}

	/**
	 * The request lifecycle callbacks need no action here.
	 */
	@Override
	public void onPrepare()
	{
	}

	@Override
	public void onFinish()
	{
	}
}
