/*
 * Shows a bottom "more" action sheet for a MoreEntity and routes each tapped action to download,
 * favorite, share or add-to-playlist handling, with an analytics event after each action.
 * showMorePop acts as a toggle: it opens the sheet over a dimmed parent view or dismisses it if
 * already showing, so most handlers call it to close the sheet. Favorite and playlist actions
 * check the network and login, then start TaskHelper requests with this object as holder and
 * listener. Results come back through querySuccess or queryFailed and are told apart by query
 * index.
 */
package com.quaviro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.UserDataController;
import com.quaviro.helper.TaskHelper;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.MoreEntity;
import com.quaviro.task.entity.OperatorEntity;
import com.quaviro.task.entity.YueDanEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.task.entity.model.YueDanListModel;
import com.quaviro.task.utils.NetUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Acts as its own task holder and listener, so request callbacks land on this instance and read
 * the current yMoreEntity.
 */
public class MorePopWindow implements ITaskHolder, ITaskListener
{

	private PopupWindow yMorePopWindow;
	private View yParent;
	private Context yContext;
	/**
	 * The entity most recently passed to showMorePop; every click handler and analytics method
	 * reads it, so it must be set before any button is tapped.
	 */
	private MoreEntity yMoreEntity;
	private View yView;
	/**
	 * Created lazily on first use and cleared on each dismiss of the more sheet, so a fresh one is
	 * built each time.
	 */
	private DownLoadPopWindow yDownLoadPopWindow;
	private PlaylistPopWindow yPlaylistPopWindow;
	private SharePopWindow ySharePopWindow;
	public static final int UMENG_SUBCRIBE_LIST=10; // 订阅详情
	public static final int UMENG_SEARCH_RESULE=11; // 搜索结果页面
	/**
	 * Query index for the user's own playlists; addPlaylist passes the same value as a literal,
	 * and the result callbacks branch on it.
	 */
	public static final int PLAYLIST_ME = 103;
	public static final int DOWNLOAD = 101;
	public static final int DOWNLOADS = 102;
	public static final int CREATE_PLAYLIST = 104;

	public MorePopWindow(Context context, View parent)
	{
		yContext = context;
		yParent = parent;
		initMorePop();
	}

	private void onDestroy()
	{
		yDownLoadPopWindow = null;
		yPlaylistPopWindow = null;
	}

	/**
	 * Builds the sheet once with full width and content height; the transparent background
	 * together with outside-touchable lets taps outside dismiss it.
	 */
	private void initMorePop()
	{
		yView = LayoutInflater.from(yContext).inflate(R.layout.pop_more, null);
		yMorePopWindow = new PopupWindow(yView, LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		yMorePopWindow.setOutsideTouchable(true);
		yMorePopWindow.setFocusable(true);
		yMorePopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		yMorePopWindow.setAnimationStyle(R.style.animation_up_to_down);
		ViewUtils.setClickListener(yView.findViewById(R.id.tv_more_download), yListener);
		ViewUtils.setClickListener(yView.findViewById(R.id.tv_more_collection), yListener);
		ViewUtils.setClickListener(yView.findViewById(R.id.tv_more_share), yListener);
		ViewUtils.setClickListener(yView.findViewById(R.id.tv_more_add_playlist), yListener);
		ViewUtils.setClickListener(yView.findViewById(R.id.tv_more_add_cancel), yListener);
		// The root layout shares the listener, so tapping its area closes the sheet just like
		// cancel.
		ViewUtils.setClickListener(yView.findViewById(R.id.rl_more_layout), yListener);
	}

	View.OnClickListener yListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.rl_more_layout:
				case R.id.tv_more_add_cancel:
					showMorePop(yMoreEntity);
					break;
				// Closes the sheet before opening the download popup on top of it.
				case R.id.tv_more_download:
					showMorePop(yMoreEntity);
					download();
					umentEventDownLoad();
					break;
				case R.id.tv_more_collection:
					favorite();
					umentEventCollection();
					break;
				case R.id.tv_more_share:
					// Unlike the download and playlist popups, the share popup is never cleared,
					// so one instance is reused across openings.
					if(ySharePopWindow == null)
					{
						ySharePopWindow = new SharePopWindow(yContext, yParent);
					}

					showMorePop(yMoreEntity);
					// The share button is hidden when there is no share entity, so this check only
					// matters if the entity changes while the sheet is open.
					if(yMoreEntity.getShareEntity() != null)
					{
						ySharePopWindow.setHeiToBottom(((Activity) yContext).getWindow().getDecorView());
						ySharePopWindow.showSharePop(yMoreEntity.getShareEntity());
					}
					umentEventShare();
					break;
				case R.id.tv_more_add_playlist:
					addPlaylist();
					umentEventAddPlaylist();
					break;
			}
		}
	};

	/**
	 * Toggles visibility: a closed sheet is shown for entity; an open one is dismissed, and entity
	 * is still stored first.
	 */
	public void showMorePop(MoreEntity entity)
	{
		yMoreEntity = entity;
		if(yMoreEntity.getShareEntity() == null)
		{
			ViewUtils.setViewState(yView.findViewById(R.id.tv_more_share), View.GONE);
		} else
		{
			ViewUtils.setViewState(yView.findViewById(R.id.tv_more_share), View.VISIBLE);
		}
		// Visibility of the download and collection rows is recomputed on every call; the
		// add-to-playlist and cancel rows are never hidden here.
		ctrlView();
		if(yMorePopWindow != null && !yMorePopWindow.isShowing())
		{
			// On dismiss the parent's background is reset and the child download and playlist
			// popups are dropped.
			yMorePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					yParent.setBackgroundResource(R.color.C00000000_100);
					onDestroy();
				}
			});
			// Dims the parent behind the sheet: black background faded from 0 to 0.8 alpha over
			// 500 ms, kept at 0.8 by fill-after until dismiss resets it.
			yParent.setBackgroundResource(R.color.C000000);
			ViewUtils.setViewState(yParent, View.VISIBLE);
			yMorePopWindow.update();
			yMorePopWindow.showAtLocation(yParent, Gravity.BOTTOM, 0, 0);

			AlphaAnimation alpha = new AlphaAnimation(0f, 0.8f);
			alpha.setDuration(500);
			alpha.setFillAfter(true);

			yParent.startAnimation(alpha);

		} else if(yMorePopWindow != null && yMorePopWindow.isShowing())
		{
			yMorePopWindow.dismiss();
		}
	}

	private void ctrlView()
	{
		if(yMoreEntity.isShowDownLoad())
		{
			ViewUtils.setViewState(yView.findViewById(R.id.tv_more_download), View.VISIBLE);
		} else
		{
			ViewUtils.setViewState(yView.findViewById(R.id.tv_more_download), View.GONE);
		}
		if(yMoreEntity.isShowCollection())
		{
			ViewUtils.setViewState(yView.findViewById(R.id.tv_more_collection), View.VISIBLE);
		} else
		{
			ViewUtils.setViewState(yView.findViewById(R.id.tv_more_collection), View.GONE);
		}
	}

	/**
	 * 统计 收藏次数
	 */
	private void umentEventCollection() {
		switch (yMoreEntity.getUmengEventType()) {
			case UMENG_SUBCRIBE_LIST://订阅详情
				MobclickAgent.onEvent(yContext, "2016_subscription_operate", "收藏");
				break;
			case UMENG_SEARCH_RESULE://搜索结果页面
				MobclickAgent.onEvent(yContext, "2016_searchresult_operate", "MV_收藏");
				break;
		}
	}

	/**
	 * 统计 下载次数
	 */
	private void umentEventDownLoad() {
		switch (yMoreEntity.getUmengEventType()) {
			case UMENG_SUBCRIBE_LIST://订阅详情
				MobclickAgent.onEvent(yContext, "2016_subscription_operate", "下载");
				break;
			case UMENG_SEARCH_RESULE://搜索结果页面
				MobclickAgent.onEvent(yContext, "2016_searchresult_operate", "MV_下载");
				break;
		}
	}

	/**
	 * 统计 分享次数
	 */
	private void umentEventShare() {
		switch (yMoreEntity.getUmengEventType()) {
			case UMENG_SUBCRIBE_LIST://订阅详情
				MobclickAgent.onEvent(yContext, "2016_subscription_operate", "分享");
				break;
			case UMENG_SEARCH_RESULE://搜索结果页面
				MobclickAgent.onEvent(yContext, "2016_searchresult_operate", "MV_分享");
				break;
		}
	}

	/**
	 * 统计 添加到播放列表次数
	 */
	private void umentEventAddPlaylist() {
		switch (yMoreEntity.getUmengEventType()) {
			case UMENG_SUBCRIBE_LIST://订阅详情
				MobclickAgent.onEvent(yContext, "2016_subscription_operate", "添加到");
				break;
			case UMENG_SEARCH_RESULE://搜索结果页面
				MobclickAgent.onEvent(yContext, "2016_searchresult_operate", "MV_添加到");
				break;
		}
	}

	private void download()
	{
		if(yDownLoadPopWindow == null)
		{
			yDownLoadPopWindow = new DownLoadPopWindow(yContext, yParent);
		}
		yDownLoadPopWindow.showDownLoadPop(yMoreEntity);
	}

	private void favorite()
	{
		// Without a network a warning toast is shown and the sheet is closed; no request is sent.
		if(!NetUtils.isNetValid())
		{
			ToastUtils.showWarnToast(yContext.getResources().getString(R.string.no_net_hint));
			showMorePop(yMoreEntity);
			return;
		}
		// When logged out the login screen opens and the sheet stays open, since showMorePop is
		// not called on this branch.
		if(!UserDataController.isLogin())
		{
			LoginFragment.launch((BaseActivity) yContext);
		} else
		{
			// Playlists and MVs use separate favorite requests, both with query index 0, so the
			// result falls to the OperatorModel branch of querySuccess.
			if(yMoreEntity.isPlaylist())
			{
				TaskHelper.getFavoritePlaylist(this, this, 0, yMoreEntity.getId());
			} else
			{
				TaskHelper.getFavoriteMv(this, this, 0, yMoreEntity.getId());
			}
			showMorePop(yMoreEntity);
		}
	}

	private void addPlaylist()
	{
		if(!NetUtils.isNetValid())
		{
			ToastUtils.showWarnToast(yContext.getResources().getString(R.string.no_net_hint));
			showMorePop(yMoreEntity);
			return;
		}
		if(!UserDataController.isLogin())
		{
			LoginFragment.launch((BaseActivity) yContext);
		} else
		{
			showMorePop(yMoreEntity);
			// Requests with index 103 (PLAYLIST_ME); querySuccess then opens the playlist picker
			// with the returned lists.
			TaskHelper.getPlaylistMe(this, this, 103, 0);
		}
	}

	@Override
	public void onPrepare()
	{

	}

	@SuppressWarnings("unchecked")
	@Override
	public void querySuccess(int queryIndex, int resultType, int resultCode, Object entity)
	{
		if(entity != null)
		{
			// Only PLAYLIST_ME results are treated as playlist lists; any other index, such as 0
			// from favorite, is cast to OperatorModel and its message is shown as a toast.
			if(queryIndex == PLAYLIST_ME)
			{
				YueDanListModel model = (YueDanListModel) entity;
				if(model != null)
				{
					ArrayList<YueDanEntity> entitys = (ArrayList<YueDanEntity>) model.getData().getPlayLists();
					// A new picker is built for each result, replacing any earlier one.
					yPlaylistPopWindow = new PlaylistPopWindow(yContext, yParent);
					yPlaylistPopWindow.showPlaylistPop(yMoreEntity, entitys);
				}
			} else
			{
				OperatorModel model = (OperatorModel) entity;
				if(model != null)
				{
					OperatorEntity entitys = model.getData();
					ToastUtils.showWarnToast(entitys.getMessage());
				}
			}
		}
	}

	@Override
	public void onFinish()
	{

	}

	@Override
	public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity)
	{
		// Failures of the playlist request are ignored silently; other failures show a toast only
		// when entity is a String.
		if(queryIndex == PLAYLIST_ME)
		{
			return;
		}
		if(entity instanceof String)
		{
			ToastUtils.showWarnToast((String) entity);
		}
	}
}
