/*
 * Shows artist rows with avatar, name, video count, subscriber count and a subscribe button, and
 * lets the user subscribe or unsubscribe from a row. refreshData passes the SubscribeListManager's
 * artist list to setData; convert tags the row and the button with their entity and wires both to
 * one shared listener. A row tap opens the artist's user page. A subscribe tap is passed to a new
 * ArtistClickListener, which sends a create or delete request keyed by itself; its callback
 * updates the entity's flag and count, restyles the tapped button, shows a toast and cancels the
 * task. onDestroy drops the context, so a late callback only cancels.
 */
package com.quaviro.ui.adapter.subscribe;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.api.SubscribeListManager;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.SubscribeArtistEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

public class SubscribeArtistAdapter extends ExCommonAdapter<SubscribeArtistEntity>
{
	/**
	 * Used for resources and colors and cast to BaseActivity for launches; onDestroy sets it to
	 * null and the callbacks check for that.
	 */
	private Context context;

	/**
	 * Holds the artist list; refreshData returns early while it or its list is null.
	 */
	private SubscribeListManager dataModel;

	/**
	 * The shared listener handles row taps. Each subscribe tap is handed to its own listener,
	 * which keeps that artist and button for its reply.
	 */
	ArtistClickListener clickListener;

	/**
	 * Leaves context, dataModel and clickListener null, so refreshData returns without setting
	 * data.
	 */
	public SubscribeArtistAdapter(Context context)
	{
		super(context);
	}

	public SubscribeArtistAdapter(Context context, int layoutId, SubscribeListManager dataModel)
	{
		super(context, layoutId);
		this.context = context;
		this.dataModel = dataModel;
		clickListener = new ArtistClickListener();
	}

	@Override
	protected void convert(RecyclerViewHolder holder, SubscribeArtistEntity entity)
	{
		SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.sdv_avatar);
		TextView nameView = (TextView) holder.getView(R.id.tv_name);
		TextView mvNumView = (TextView) holder.getView(R.id.tv_mv_num);
		TextView subscribeNumView = (TextView) holder.getView(R.id.tv_sbscribe_num);// 订阅人数
		TextView subscribeView = (TextView) holder.getView(R.id.tv_sbscribe);// 订阅

		if (entity != null)
		{
			if (!DisplayUtils.isEmpty(entity.getSmallAvatar()))
				imageView.setImageURI(Uri.parse(entity.getSmallAvatar()));

			if (!DisplayUtils.isEmpty(entity.getName()))
			{
				ViewUtils.setTextView(nameView, entity.getName());
				nameView.setTextColor(context.getResources().getColor(R.color.C000000));
			}

			// 艺术家mv数量
			ViewUtils.setTextView(
					mvNumView,
					entity.getVideoCount()
							+ context.getResources().getString(R.string.search_artist_mv_num));

			// 艺术家订阅数开始
			ViewUtils.setTextView(
					subscribeNumView,
					entity.getSubCount()
							+ context.getResources().getString(R.string.search_artist_subscribe_num));

			mvNumView.setTextColor(context.getResources().getColor(R.color.C808080));// 艺术家mv数量，艺术家订阅数颜色
			subscribeNumView.setTextColor(context.getResources().getColor(R.color.C808080));

			// 判断是否订阅
			if (ViewUtils.parseBool(entity.isSub()))
			{
				ViewUtils.setTextView(subscribeView, context.getResources().getString(R.string.search_artist_sub_already));
				ViewUtils.setBackgroud(subscribeView, R.drawable.search_subscribe_already_selector);
			}
			else
			{
				ViewUtils.setTextView(subscribeView, context.getResources().getString(R.string.search_artist_sub));
				ViewUtils.setBackgroud(subscribeView, R.drawable.search_subscribe_selector);
			}
			
			// The shared listener has no per-row state, so each view carries its entity in its tag
			// and onClick reads it back.
			holder.getView(R.id.ll_layout).setTag(entity);
			holder.getView(R.id.tv_sbscribe).setTag(entity);
			
			
			ViewUtils.setClickListener(holder.getView(R.id.ll_layout), clickListener);
			ViewUtils.setClickListener(holder.getView(R.id.tv_sbscribe), clickListener);
			
		}
	};

	/**
	 * One instance is the shared row listener; each subscribe tap creates another one, whose
	 * fields and callback serve only that request. As a TaskKey it is the handle given to
	 * ApiRequests both when sending and when cancelling.
	 */
	class ArtistClickListener implements View.OnClickListener, TaskKey
	{

		private SubscribeArtistEntity artist;

		private View operateView;

		@Override
		public void onClick(View view)
		{

			switch (view.getId())
			{
				// 条目点击
				case R.id.ll_layout:
					SubscribeArtistEntity entity = (SubscribeArtistEntity) view.getTag();
					// An artist id of 0 counts as no artist, so the tap does nothing.
					if (entity != null && entity.getArtistId() != 0)
						YytApplication.getApplication().gotoUserPage(
								(BaseActivity) context,
								entity.getArtistId(),
								true);
					break;

				// 订阅
				case R.id.tv_sbscribe:
					if (this == clickListener)
					{
						new ArtistClickListener().onClick(view);
						break;
					}
					// These are stored for this request's callback.
					artist = (SubscribeArtistEntity) view.getTag();
					operateView = view;

					// A logged-out user is sent to the login screen and no request is made.
					if (UserSession.isLogin())
					{
						if (artist.getArtistId() != 0)
						{
							ArrayList<Integer> list = new ArrayList<Integer>();
							list.add(artist.getArtistId());
							// Request type 5 unsubscribes and type 4 subscribes; the callback
							// branches on these same numbers to choose its toasts and updates.
							if (artist.isSub())
								ApiRequests
										.getSubscribeDeleteArtist(this, callback, 5, list);
							else
								ApiRequests
										.getSubscribeCreateArtist(this, callback, 4, list);
						}
					}
					else
						LoginFragment.launch((BaseActivity) context);
					break;
			}

		}

		TaskCallback callback = new TaskCallback()
		{

			@Override
			public void queryFailed(int type, int action, int errorCode, Object result)
			{
				// context is null after onDestroy; the task is then cancelled and nothing is
				// shown.
				if (context == null)
				{
					ApiRequests.cancelTask(ArtistClickListener.this);
					return;
				}
				// Error code 6 shows the no-network message for either request type; any other
				// code shows the create-failed or delete-failed message.
				if (errorCode != 6)
				{
					if (type == 5)
						ToastUtils.showWarnToast(context
								.getString(R.string.subscribe_delete_failed));
					else if (type == 4)
						ToastUtils.showWarnToast(context
								.getString(R.string.subscribe_create_failed));
				}
				else
				{
					if (type == 5)
						ToastUtils.showWarnToast(context
								.getString(R.string.comm_error_not_network));
					else if (type == 4)
						ToastUtils.showWarnToast(context
								.getString(R.string.comm_error_not_network));
				}
				// Each request is sent with its own ArtistClickListener as the key.
				ApiRequests.cancelTask(ArtistClickListener.this);
			}

			@Override
			public void querySuccess(int type, int action, int errorCode, Object result)
			{
				if (context == null)
				{
					ApiRequests.cancelTask(ArtistClickListener.this);
					return;
				}
				if (result != null)
				{
					OperatorModel model = (OperatorModel) result;
					if (model != null)
					{
						// The result is cast to OperatorModel; the entity and button change only
						// when its data reports success.
						if (model.getData().isSuccess())
						{
							if (type == 5)
							{
								if (artist != null)
								{
									artist.setSub(false);
									// Unsubscribing lowers the count by one but not below zero, so
									// 3 becomes 2 and 0 stays 0.
									if (artist.getSubCount() <= 0)
										artist.setSubCount(0);
									else
									{
										int num = artist.getSubCount() - 1;
										artist.setSubCount(num);
									}
									ToastUtils.showSuccessToast(context
											.getString(R.string.subscribe_delete_success));
								}
							}
							else if (type == 4)
							{
								if (artist != null)
								{
									artist.setSub(true);
									// Subscribing raises the count by one, so 3 becomes 4.
									artist.setSubCount(artist.getSubCount() + 1);
									ToastUtils.showSuccessToast(context
											.getString(R.string.subscribe_create_success));
								}
							}

							// Only the tapped button is restyled here; the tagged entity was
							// changed in place, so a later convert of that row shows the same
							// state.
							if (operateView != null)
							{
								// 判断是否订阅
								if (ViewUtils.parseBool(artist.isSub()))
								{
									ViewUtils.setTextView(
											operateView,
											context.getResources().getString(
													R.string.search_artist_sub_already));
									ViewUtils.setBackgroud(operateView,
											R.drawable.search_subscribe_already_selector);
								}
								else
								{
									ViewUtils.setTextView(
											operateView,
											context.getResources().getString(
													R.string.search_artist_sub));
									ViewUtils.setBackgroud(operateView,
											R.drawable.search_subscribe_selector);
								}
							}
						}
						else
						{
							if (type == 5)
								ToastUtils.showWarnToast(context
										.getString(R.string.subscribe_delete_failed));
							else if (type == 4)
								ToastUtils.showWarnToast(context
										.getString(R.string.subscribe_create_failed));
						}
					}
				}

				// The task is cancelled after a success reply, whether or not the result could be
				// used.
				ApiRequests.cancelTask(ArtistClickListener.this);
			}

			@Override
			public void onFinish()
			{
				ApiRequests.cancelTask(ArtistClickListener.this);
			}

			@Override
			public void onPrepare()
			{

			}
		};
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pending callbacks find this null and only cancel their task.
		this.context = null;
	}

	public void refreshData()
	{
		if (dataModel == null || dataModel.getSubscribeArtistList() == null)
			return;

		setData(dataModel.getSubscribeArtistList());
	}

}
