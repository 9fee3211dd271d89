/*
 * Binds video rows for a program list and handles the actions a user can take on one video.
 * getCount and getItem defer to count and item, which yield no rows in this class, so a subclass
 * has to supply the data. getView binds each row through a ProgramVideoHolder, opens an
 * ItemOperatorPopup from the arrow and navigates through OperatorHelper from the image. The inner
 * OnClick starts TaskHelper requests tagged with numeric request codes and gets their results back
 * in onTaskFinish, which posts any UI work through the adapter's Handler.
 */
package com.quaviro.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.ShareWordEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.helper.OperatorHelper;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.AccountActivity;
import com.quaviro.ui.ChannelMVActivity;
import com.quaviro.ui.MvListActivity;
import com.quaviro.ui.ProgramActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.popup.ItemOperatorPopup;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.S2K;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目单列表
 */
public class ProgramVideosAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ITaskListener mListener;
	private Handler mHandler;
	private OperatorHelper mHelper;
	private double viewWidth;
	private double viewHeight;
	private ItemOperatorPopup mItemOperPopup;
	/**
	 * Starts at -1 before any row is chosen; set by setmPos or by an arrow click in OnClick.
	 */
	private int mPosition = -1;
	
	public ProgramVideosAdapter(Context context, int screenWidth, OperatorHelper helper, ITaskListener listener) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.viewWidth = screenWidth;
		// Keeps a 640:240 aspect ratio for the row image; for example a 1080 pixel wide screen
		// gives 240 * 1080 / 640 = 405.
		this.viewHeight = 240 * viewWidth / 640;;
		this.mListener = listener;
		this.mHelper = helper;
		// Created on the thread that builds the adapter, so runnables posted from task callbacks
		// run on that thread's Looper.
		mHandler = new Handler();
	}
	
	public void setmPos(int mPos) {
		this.mPosition = mPos;
	}
	
	@Override
	public int getCount() {
		return count();
	}

	@Override
	public VideoEntity getItem(int position) {
		return item(position);
	}
	
	/**
	 * Returns 0 here, so without an override the list shows no rows; subclasses override this and
	 * item together.
	 */
	protected int count() {
		return 0;
	}
	
	protected VideoEntity item(int pos) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProgramVideoHolder holder;
		if (convertView == null) {
			holder = new ProgramVideoHolder();
			// Inflation happens only when no recycled view is offered; the holder is stored as the
			// tag so later binds of a reused view skip findViewById.
			convertView = mInflater.inflate(R.layout.vm_program_videos, null);
			holder.init(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProgramVideoHolder) convertView.getTag();
		}
		final VideoEntity entity = getItem(position);
		if(entity!=null){
			holder.showData(position,entity,viewWidth,viewHeight);
			LogUtil.i("==========aaaaaaaaa==============="+ position);
			// Runs on every bind, including when a scrolled-off row is shown again, so the
			// entity's trace URLs are passed each time the row appears.
			IntentServiceAgent.onAdEventList(mContext, entity.getTraceUrls(), 0);
			// The entity goes in the view's tag because views are recycled; the click handler
			// reads the current entity from the tag rather than from the row it was first bound
			// to.
			holder.arrow.setTag(entity);
			holder.arrow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VideoEntity entitys = (VideoEntity)v.getTag();
					mItemOperPopup = new ItemOperatorPopup(mContext, entitys, mListener, mHelper);
					if (mItemOperPopup != null) {
						// Casts the context to Activity, so the adapter must be built with an
						// Activity whose layout holds R.id.mainlayout.
						mItemOperPopup.ShowItemOperatorPopup(((Activity) mContext).findViewById(R.id.mainlayout));
					}
				}
			});
			holder.imageView.setTag(entity);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VideoEntity entitys = (VideoEntity)v.getTag();
					mHelper.gotoActivity(entitys, false);
				}
			});
		}
		return convertView;
	}

	/**
	 * Per-video click handler and task listener; it keeps the row position and entity it was built
	 * with, and its results arrive in onTaskFinish by request code.
	 */
	class OnClick implements View.OnClickListener, ITaskListener, OperatorHelper.ImageResource {
		private VideoEntity mEntity;
		private int mPos;
		public OnClick(int position, VideoEntity entity) {
			mPos = position;
			mEntity = entity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linearlayout:
				mHelper.gotoActivity(mEntity, false);
				break;
			case R.id.iv_pic:
				mHelper.gotoActivity(mEntity, true);
				break;
			case R.id.operate_download: //下载
				if (!isHasNet()) {
					return;
				}
				mHelper.downLoadMv(mContext, mEntity, this);
				break;
			case R.id.operate_collect: // 收藏
				if (!isHasNet()) {
					return;
				}
				if (isLogin()) {
					// Request code 86 marks the favourite request, whose reply is shown as a
					// success or failure toast in onTaskFinish.
					TaskHelper.createMyFavVideo(mContext, this,
							86,
							mEntity.getId());
				}
				break;
			case R.id.operate_share:/* 分享 */
				if (!isHasNet()) {
					return;
				}
				mHelper.getProgressDialog().show();
				TaskHelper.getSharedWords(mContext,
						this, 110,
						"VIDEO",
						Integer.parseInt(mEntity.getId()));
				break;
			case R.id.operate_addyue:
				if (!isHasNet() || !isLogin()) {
					return;
				}
				mHelper.getProgressDialog().show();
				// The video id is stored on whichever known activity hosts the list, because the
				// request below reports to mListener rather than to this handler.
				if (mContext instanceof ProgramActivity) {
					((ProgramActivity) mContext).setVideoId(mEntity
							.getId());
				} else if (mContext instanceof ChannelMVActivity) {
					((ChannelMVActivity) mContext).setVideoId(mEntity
							.getId());
				} else if (mContext instanceof MvListActivity) {
					((MvListActivity) mContext).setVideoId(mEntity
							.getId());
				}
				TaskHelper.getMyYueList(mContext,
						mListener, 63, 0);
				break;
			case R.id.iv_arrow:
				// Records this row as the selected one and refreshes the list so getView rebinds
				// every visible row.
				mPosition = mPos;
				LogUtil.i("======OnClick======"+mPosition);
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

		@Override
		public void loadStatistics(VideoEntity entity) {
			RequestParams params = new RequestParams();
			if (entity != null) {
				LogUtil.e("下载", "下载请求S！");
				params.put("id", entity.getId());
				// Tags the statistics request with code 120, so its reply is handled by the 120
				// branch of onTaskFinish.
				HttpUtils utils = new HttpUtils(
						2,
						120, params);
				TaskHelper.statistics(mContext, this, utils);
			}
		}

		@Override
		public void onTaskFinish(int result, int request, Object entity) {
			// A result of 0 is success and the branches are chosen by the request code the task
			// was started with; any other result goes to the error branch.
			if (result == 0) {
				if (request == 86) {
					try {
						String jsonStr = (String) entity;
						Gson gson = new Gson();
						final MsgEntity mMsgEntity = gson.fromJson(
								jsonStr, MsgEntity.class);
						// A reply that fails to parse into a message, or carries an empty message,
						// shows no toast.
						if (mMsgEntity == null
								|| "".equals(mMsgEntity.getMessage())) {
							return;
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (mMsgEntity.isSuccess()) {
									Helper.DisplaySuccessToastDialog(mContext, mMsgEntity.getMessage());
								} else {
									Helper.DisplayFailedToastDialog(mContext, mMsgEntity.getMessage());
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (request == 110) {
					if (mHelper.getMain() != null) {
						mHelper.getProgressDialog().dismiss();
					}
					// This handler is passed to the share popup as its ImageResource, so share
					// statistics calls come back through shareStatics.
					final OperatorHelper.ImageResource click = this;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ShareWordEntity mShareWordEntity = UserDataController.getInstance().getSharedWords();
							mHelper.showSharePop(mContext,  mShareWordEntity, mEntity, null, null, "", click);
						}
					});
				} else if (request == 120) {
					String jsonStr = (String) entity;
					LogUtil.e("devlog", "jsonStr:" + jsonStr);
					try {
						final JSONObject obj = new JSONObject(jsonStr);
						// Acts only when the reply has an "s" field; its value goes through
						// S2K.s_2_k before being handed to OperatorHelper.
						if (obj.has("s")) {
							final String key = obj.optString("s");
							mHelper.loadStatistics(S2K.s_2_k(key), mEntity.getId());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (request == 113) {
					String jsonStr = (String) entity;
					try {
						final JSONObject obj = new JSONObject(jsonStr);
						if (obj.has("s")) {
							final String key = obj.optString("s");
							mHelper.shareStatistics(
									113,
									"SINAWEIBO",
									S2K.s_2_k(key));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (request == 114) {
					String jsonStr = (String) entity;
					try {
						final JSONObject obj = new JSONObject(jsonStr);
						if (obj.has("s")) {
							final String key = obj.optString("s");
							mHelper.shareStatistics(
									114,
									"QZONE",
									S2K.s_2_k(key));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (request == 115) {
					String jsonStr = (String) entity;
					try {
						final JSONObject obj = new JSONObject(jsonStr);
						if (obj.has("s")) {
							final String key = obj.optString("s");
							mHelper.shareStatistics(
									115,
									"TENCENTWEIBO",
									S2K.s_2_k(key));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (request == 116) {
					String jsonStr = (String) entity;
					try {
						final JSONObject obj = new JSONObject(jsonStr);
						if (obj.has("s")) {
							final String key = obj.optString("s");
							mHelper.shareStatistics(
									116,
									"RENREN",
									S2K.s_2_k(key));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (request == 117) {
					String jsonStr = (String) entity;
					try {
						final JSONObject obj = new JSONObject(jsonStr);
						if (obj.has("s")) {
							final String key = obj.optString("s");
							mHelper.shareStatistics(
									117,
									"WEIXIN",
									S2K.s_2_k(key));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				// Only the shared-words request opened the progress dialog from this handler, so
				// only a failure with code 110 dismisses it.
				if (request == 110 && mHelper.getMain() != null) {
					mHelper.getProgressDialog().dismiss();
				}
				// A failure reply that is not an ErrorInfo shows no message.
				if (entity instanceof ErrorInfo) {
					final ErrorInfo info = ((ErrorInfo) entity);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Helper.DisplayFailedToastDialog(mContext,
							info.getDisplay_message());
						}
					});
				}
			}
		}

		/**
		 * 判断是否用户已经登录
		 */
		private boolean isLogin() {
			// Besides returning false, an empty username opens AccountActivity with the "anim"
			// extra set to "other".
			if (StringUtils.isEmpty(Config.getUsername())) {
				Intent intent = new Intent(mContext,
						AccountActivity.class);
				intent.putExtra("anim", "other");
				mContext.startActivity(intent);
				return false;
			}
			return true;
		}

		/**
		 * 判断网络
		 */
		private boolean isHasNet() {
			// Shows a failure toast with the net_not_work string before returning false, so
			// callers just return.
			if (!Utils.isNetValid(mContext)) {
				Helper.DisplayFailedToastDialog(mContext, mContext
						.getString(R.string.net_not_work));
				return false;
			}
			return true;
		}

		@Override
		public void shareStatics(int urlTypr, String shareType) {
			// Passes this handler as the listener, so the reply reaches onTaskFinish.
			TaskHelper.shareStatics(mContext, this, urlTypr, mEntity.getId(), shareType);
		}
	}

}
