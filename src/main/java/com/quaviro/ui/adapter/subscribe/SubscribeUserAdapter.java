/*
 * Fills user rows with avatar, nickname plus VIP badge, description and a follow button whose text
 * and background follow the user's isSub flag. Each bind creates a UserClickListener that keeps
 * that row's SubscribeMediaEntity. A tap on the row opens the user page. A tap on the button
 * either opens login or sends a create or delete request through ApiRequests, passing the listener
 * as task key and its attentionCallback as callback. On success the callback flips isSub on the
 * kept entity and calls notifyDataSetChanged, so convert redraws the button; failures only show a
 * toast.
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
import com.quaviro.task.entity.NickNameEntity;
import com.quaviro.task.entity.SubscribeMediaEntity;
import com.quaviro.task.entity.model.OperatorModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.utils.CommonUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.view.recyclerview.ExCommonAdapter;
import com.quaviro.view.recyclerview.RecyclerViewHolder;

import java.util.ArrayList;

public class SubscribeUserAdapter extends ExCommonAdapter<SubscribeMediaEntity>
{
	/**
	 * Holds the list refreshData loads; while it is null, refreshData changes nothing.
	 */
	private SubscribeListManager dataSource;
	/**
	 * Only the three-argument constructor assigns this; it is used for resources and cast to
	 * BaseActivity for navigation.
	 */
	private Context context;

	public SubscribeUserAdapter(Context context)
	{
		super(context);
	}

	public SubscribeUserAdapter(Context context, int layoutId,
	                                 SubscribeListManager dataSource)
	{
		super(context, layoutId);
		this.context = context;
		this.dataSource = dataSource;
	}

	@Override
	protected void convert(RecyclerViewHolder viewHolder, SubscribeMediaEntity entity)
	{
		SimpleDraweeView sdv_avatar = (SimpleDraweeView) viewHolder.getView(R.id.sdv_avatar);
		TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
		TextView tv_des = (TextView) viewHolder.getView(R.id.tv_des);
		TextView tv_sbscribe = (TextView) viewHolder.getView(R.id.tv_sbscribe);
		SimpleDraweeView vipImageView = (SimpleDraweeView) viewHolder.getView(R.id.iv_vip);

		if (entity != null)
		{
			//头像
			if (!DisplayUtils.isEmpty(entity.getSmallAvatar()))
			{
				sdv_avatar.setImageURI(Uri.parse(entity.getSmallAvatar()));
			}
			//昵称、VIP等级
			NickNameEntity nickNameEntity = new NickNameEntity();
			nickNameEntity.setNickName(entity.getNickName());
			nickNameEntity.setVipLevel(entity.getVipLevel());
			nickNameEntity.setVipImg(entity.getVipImg());
			// The text colour is set before setNickName, which receives the same TextView.
			tv_name.setTextColor(context.getResources().getColor(R.color.C000000));
			CommonUtils.setNickName(context, tv_name, vipImageView, nickNameEntity);
			//描述
			ViewUtils.setTextView(tv_des, entity.getDesc());
			//是否关注
			if(ViewUtils.parseBool(entity.isSub()))
			{
				ViewUtils.setTextView(tv_sbscribe, context.getResources().getString(R.string.subscribe_artist_sub_already));
				ViewUtils.setBackgroud(tv_sbscribe, R.drawable.search_subscribe_already_selector);
			}
			else
			{
				ViewUtils.setTextView(tv_sbscribe, context.getResources().getString(R.string.subscribe_artist_sub));
				ViewUtils.setBackgroud(tv_sbscribe, R.drawable.search_subscribe_selector);
			}

			//点击
			UserClickListener clickListener = new UserClickListener(entity);
			ViewUtils.setClickListener(viewHolder.getView(R.id.ll_layout), clickListener);
			ViewUtils.setClickListener(viewHolder.getView(R.id.tv_sbscribe), clickListener);

		}

	}

	/**
	 *   数据刷新
	 */
	public void refreshData()
	{
		if (dataSource != null && dataSource.getSubscribeUserList() != null)
		{
			setData(dataSource.getSubscribeUserList());
		}
	}

	/**
	 * Implements TaskKey so that it can pass itself as the request key to ApiRequests.
	 */
	class UserClickListener implements View.OnClickListener, TaskKey
	{
		private SubscribeMediaEntity media;
		public UserClickListener(SubscribeMediaEntity media)
		{
			this.media = media;
		}
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.ll_layout:
				{
					if (media != null  && media.getUid() != 0)
					{
						// Always passes false as the artist flag, whatever the user's type.
						YytApplication.getApplication().gotoUserPage((BaseActivity) context, media.getUid(), false);
					}
				}
				break;
				case R.id.tv_sbscribe:
				{
					// When not logged in, only the login screen opens and no request is sent.
					if (UserSession.isLogin())
					{
						//关注
						if (media.getUid() != 0)
						{
							// The API takes a list of ids; here it holds just this one user.
							ArrayList<Integer> userIds = new ArrayList<Integer>();
							userIds.add(media.getUid());
							// The current isSub picks the request, and the number passed (7 or 6)
							// comes back as tag in attentionCallback.
							if(media.isSub())//已关注->取消关注
							{
								ApiRequests.getUserDelete(UserClickListener.this, attentionCallback, 7, userIds);
							}
							else//未关注，添加关注
							{
								ApiRequests.getUserCreate(UserClickListener.this, attentionCallback, 6, userIds);
							}
						}

					}
					else
					{
						LoginFragment.launch((BaseActivity) context);
					}
				}
				break;
			}
		}

		// tag 7: delete subscription, tag 6: create subscription
		TaskCallback attentionCallback = new TaskCallback()
		{
			@Override
			public void onPrepare()
			{

			}

			@Override
			public void onFinish()
			{

			}

			@Override
			public void queryFailed(int tag, int offset, int state, Object response)
			{
				// A state of 6 shows the comm_error_not_network message for both tags; any other
				// state shows the failure message for that tag.
				if (state == 6)
				{
					if (tag == 7)
					{
						ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
					}
					else if (tag == 6)
					{
						ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
					}
				}
				else
				{
					if (tag == 7)
					{
						ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_delete_failed));
					}
					else if (tag == 6)
					{
						ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_create_failed));
					}
				}
			}

			@Override
			public void querySuccess(int tag, int offset, int state, Object response)
			{
				// The response is cast to OperatorModel, and getData().isSuccess() decides between
				// success and failure handling.
				if (response != null)
				{
					OperatorModel model = (OperatorModel) response;
					if (model != null)
					{
						if (model.getData().isSuccess())
						{
							if (tag == 7)
							{
								// Changes the same entity that was bound in convert, so the next
								// redraw shows the new button state.
								media.setSub(false);
								ToastUtils.showSuccessToast(context.getString(R.string.subscribe_attention_delete_success));
							}
							else if (tag == 6)
							{
								media.setSub(true);
								ToastUtils.showSuccessToast(context.getString(R.string.subscribe_attention_create_success));
							}
							//更新UI
							notifyDataSetChanged();
						}
						else
						{
							if (tag == 7)
							{
								ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_delete_failed));
							}
							else if (tag == 6)
							{
								ToastUtils.showWarnToast(context.getString(R.string.subscribe_attention_create_failed));
							}
						}
					}

				}
			}

		};
	}

}
