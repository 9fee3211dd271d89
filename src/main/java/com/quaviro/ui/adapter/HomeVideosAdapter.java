/*
 * Feeds a ListView with video rows whose cover size comes from a caller-supplied width, while
 * subclasses supply the data by overriding count() and item(). getView binds each row, shows the
 * operation bar only on the row whose index equals mPosition, and opens an ItemOperatorPopup from
 * the arrow. The inner OnClick class holds one row's position and entity, turns button taps into
 * TaskHelper requests, and receives their results in onTaskFinish. It posts toasts and popups
 * through the shared mHandler. The adapter state mContext, mHelper, mPosition and mHandler is
 * shared by getView and every OnClick instance.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.quaviro.controller.FileController;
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
import com.quaviro.ui.HomeActivity;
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
 *@Description：综合adapter
 */ 

public class HomeVideosAdapter extends BaseAdapter {

	/**
	 * Used for inflation, network checks and starting activities, and cast to Activity on arrow
	 * clicks, so it must be an Activity whose layout contains R.id.mainlayout.
	 */
	protected Context 									mContext;
	protected LayoutInflater 							mInflater;
	/**
	 * Pixel width handed to the constructor; viewHeight is derived from it, and both size the
	 * cover and its overlay.
	 */
	protected double                                    viewWidth ;
	protected double                                    viewHeight;
	protected OperatorHelper 							mHelper;
	protected ITaskListener                             mListener;
	/**
	 * Replaced by a new popup on every arrow click; only the latest one is referenced.
	 */
	protected ItemOperatorPopup 						mItemOperPopup;	
	/**
	 * Index of the row that shows its operation bar; -1 matches no row, so all bars stay hidden
	 * until a row is chosen.
	 */
	protected int                                       mPosition = -1;
	/**
	 * Built in the constructor, so it is bound to the looper of the thread that creates the
	 * adapter; task callbacks post their UI work through it.
	 */
	private Handler										mHandler;
	
	
	//设置选中的位置
	public void setmPos(int position){
		// Does not refresh the list itself; rows pick up the new value the next time getView runs
		// for them.
		mPosition = position;
	}
	
	
	public HomeVideosAdapter(Context context,int width,OperatorHelper helper,ITaskListener listener){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		//根据屏幕的分辨率计算图片的高度
		viewWidth = width ;
		// Keeps a 640:240 aspect ratio, e.g. a width of 720 gives 720*240/640 = 270 and 1080 gives
		// 405.
		viewHeight = viewWidth*240/640;
		mListener = listener;
		mHelper = helper;
		mHandler = new Handler();
	}
	
    /**
     * Base hooks report no rows and a null item; subclasses override count() and item() to expose
     * real data, and getCount/getItem delegate here.
     */
    protected int count(){
    	return 0;
    }
    
    protected VideoEntity item(int pos){
    	return null;
    }

	@Override
	public int getCount() {
		return count();
	}

	@Override
	public VideoEntity getItem(int position) {
		return item(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, and the ViewHolder is stored as the tag so recycled views
			// skip the findViewById lookups.
			convertView = mInflater.inflate(R.layout.home_videos_item, null);
			holder = new ViewHolder();
			holder.ivCover = (ImageView) convertView.findViewById(R.id.home_videos_item_iv_pic);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.home_videos_item_iv_arrow);
			holder.ivTitle = (TextView) convertView.findViewById(R.id.home_videos_item_name);
			holder.ivDes = (TextView) convertView.findViewById(R.id.home_videos_item_des);
			holder.playtime = (TextView) convertView.findViewById(R.id.home_videos_item_playtime);
			holder.lloperation = (LinearLayout) convertView.findViewById(R.id.home_videos_item_ll_operation);
            holder.download=(ImageView) convertView.findViewById(R.id.operate_download);	
            holder.collect=(ImageView) convertView.findViewById(R.id.operate_collect);
            holder.share=(ImageView) convertView.findViewById(R.id.operate_share);
            holder.addyue=(ImageView) convertView.findViewById(R.id.operate_addyue);	
            holder.itemTrans=(ImageView) convertView.findViewById(R.id.home_videos_item_transbg);
            holder.itemZhudage=(ImageView) convertView.findViewById(R.id.home_videos_item_iv_zhudage);
            
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final VideoEntity entity = getItem(position);
		// When item() returns null nothing is bound and the view is returned as it is.
		if (entity != null) {
			// FrameLayout params, so the cover's parent in home_videos_item must be a FrameLayout.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) viewWidth,(int) viewHeight);
			holder.ivCover.setLayoutParams(params);
			String imageUrl;
			// The album image wins when it is non-null and non-empty; otherwise the thumbnail URL
			// is used, even if that is null.
			if(entity.getAlbumImg() != null && entity.getAlbumImg().length()>0){
				imageUrl = entity.getAlbumImg();
			}else{
				imageUrl = entity.getThumbnailPic();
			}
			FileController.getInstance().loadImage(holder.ivCover,imageUrl,12,(int) viewWidth,(int) viewHeight);
		    holder.ivTitle.setText(entity.getTitle());
		    holder.ivDes.setText(entity.getArtistName());
		    // The play count line is hidden when the value is null or blank after trimming, so
		    // recycled rows never keep a stale count.
		    if(entity.getTotalViews()!=null && entity.getTotalViews().toString().trim().length()>0){
		        holder.playtime.setText("播放次数："+entity.getTotalViews());
		        holder.playtime.setVisibility(View.VISIBLE);
		    }else{
		    	 holder.playtime.setVisibility(View.GONE);
		    }
		   
		    if(entity.isThemeSong()){
		    	holder.itemZhudage.setVisibility(View.VISIBLE);
		    }else{
		    	holder.itemZhudage.setVisibility(View.GONE);
		    }
		    // The translucent overlay gets exactly the cover's size, so it lies over the whole
		    // picture.
		    holder.itemTrans.setLayoutParams(new RelativeLayout.LayoutParams((int) viewWidth,(int) viewHeight));
			LogUtil.i("=========="+"aaaaaaaaa"+"==============="+ position);		
			// The bar is shown only for the selected row; every other case leaves it GONE.
			if(mPosition==position){			
				LogUtil.i("=============="+"VISIBLE"+"========="+mPosition);
				holder.lloperation.setVisibility(View.VISIBLE);
				holder.lloperation.setTag(position);
                
			}else{
				LogUtil.i("==="+22+"===="+"-"+mPosition);
				holder.lloperation.setVisibility(View.GONE);
			}
	
			// Runs on every bind, so a row that is scrolled away and back reports its trace URLs
			// again.
			IntentServiceAgent.onAdEventList(mContext, entity.getTraceUrls(), 0);	
			
			// Each tap checks the network first; with no network only a toast is shown and no
			// popup is created.
			holder.ivArrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!Utils.isNetValid(mContext)){
						Helper.DisplayNoNetToast(mContext);
					}else{						
						 mItemOperPopup = new ItemOperatorPopup(mContext, entity,mListener,  mHelper);
					     if(mItemOperPopup!=null){
					   	    mItemOperPopup.ShowItemOperatorPopup(((Activity)mContext).findViewById(R.id.mainlayout));
					     }
					
					}
				}
			});
		}
		
		return convertView;
	}
	
	

	
	/**
	 * Per-row listener that keeps its own position and entity, so it does not depend on the
	 * adapter's current data when it fires. It also serves as the task listener for the requests
	 * it starts and as the helper's ImageResource callback, so their results come back to this
	 * instance.
	 */
	class OnClick implements View.OnClickListener,ITaskListener,OperatorHelper.ImageResource {
       private int mPos;
       private VideoEntity mEntity;
       
       
       public OnClick(int pos,VideoEntity e){
       		mPos = pos;
       		mEntity = e;
       }
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linearlayout:
				mHelper.gotoActivity(mEntity, false);
				break;
			case R.id.home_videos_item_iv_pic:
				mHelper.gotoActivity(mEntity, false);
				break;
			case R.id.home_videos_item_iv_arrow:
				// Selecting this row and redrawing all rows makes getView show the bar here and
				// hide it everywhere else.
				mPosition = mPos;	
				LogUtil.i("======OnClick======"+mPosition);		
				notifyDataSetChanged();
				break;
			case R.id.operate_download:
				if(isHasNet()){
					mHelper.downLoadMv(mContext,mEntity,this);
				}
			  break;
			case R.id.operate_collect:
				// The && short-circuits, so the login check, which can open the account screen,
				// runs only when the network is available.
				if(isHasNet() && isLogin()){
				   TaskHelper.createMyFavVideo(mContext, this,86,mEntity.getId());
				}
			  break;
			case R.id.operate_share:
				if(isHasNet()){
					// The progress dialog shown here is dismissed in onTaskFinish on both the
					// success and failure paths of task 110.
					mHelper.getProgressDialog().show();
					// Integer.parseInt throws NumberFormatException if the entity id is not a
					// plain integer.
					TaskHelper.getSharedWords(mContext, this, 110, "VIDEO",Integer.parseInt(mEntity.getId()));
				}
			    
			  break;
			case R.id.operate_addyue:
				if(isHasNet() && isLogin()){
					mHelper.getProgressDialog().show();
					// Stores the video id on whichever of the four activity types hosts the list.
					// Any other context stores nothing, but the list request below is still sent.
					if(mContext instanceof ProgramActivity){
						((ProgramActivity)mContext).setVideoId(mEntity.getId());
					}else if(mContext instanceof ChannelMVActivity){
						((ChannelMVActivity)mContext).setVideoId(mEntity.getId());
					}else if(mContext instanceof MvListActivity){
						((MvListActivity)mContext).setVideoId(mEntity.getId());
					}else if(mContext instanceof HomeActivity){
						((HomeActivity)mContext).setVideoId(mEntity.getId());
					}
					// Reports to the adapter's mListener with task id 63, not to this OnClick, so
					// the outer listener handles the result.
					TaskHelper.getMyYueList(mContext, mListener, 63, 0);
				}
				break;

			}

		}
		
		
		//loadStatistics接口统一放这里调用
		@Override
		public void loadStatistics(VideoEntity entity){
			// A null entity sends nothing; otherwise the id is posted and the reply comes back to
			// onTaskFinish on this listener.
			RequestParams params = new RequestParams();
			if (entity != null) {
				LogUtil.e("下载","下载请求S！");
				params.put("id", entity.getId());
			    HttpUtils m = new HttpUtils(2,120,params);
			    TaskHelper.statistics(mContext, this, m);
			}
			

		}
		

		/**
		 * 接口回调
		 */
		@Override
		public void onTaskFinish(int result, int taskId, Object entity) {
			// 0 means success. Each branch below matches the task id that was passed when its
			// request was created.
			if (result == 0) {
				if (taskId == 86) {
					try {
						 // A non-String payload throws ClassCastException, which the catch below
						 // logs.
						 String jsonStr=(String)entity;
						 Gson gson = new Gson();
					     final MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
					     // A null message still passes this check, because "".equals(null) is
					     // false; only an exactly empty message is skipped.
					     if(mMsgEntity!=null && !"".equals(mMsgEntity.getMessage())){							
							mHandler.post(new Runnable() {
								@Override
								public void run() {
								  if(mMsgEntity.isSuccess()){
								  	Helper.DisplaySuccessToastDialog(mContext, mMsgEntity.getMessage());
								  }else{
								  	Helper.DisplayFailedToastDialog(mContext, mMsgEntity.getMessage());
								  }
								}
							});					     
					     }			
					} catch (Exception e) {
						e.printStackTrace();
					}

				}else if (taskId == 110) {
					// The dialog is dismissed only when the helper reports a main object;
					// otherwise it stays open.
					if(mHelper.getMain()!=null){
					  mHelper.getProgressDialog().dismiss();
					}
					// Passing this instance to the share popup routes the later shareStatics
					// calls, and their results, back to this row's entity.
					final OnClick click = this;
					mHandler.post(new Runnable() {
						@Override
						public void run() {													
							// The share text is read from UserDataController rather than from the
							// task payload.
							final ShareWordEntity mShareWordEntity = UserDataController.getInstance().getSharedWords();
							mHelper.showSharePop(mContext, mShareWordEntity, mEntity,  null,null, "",click);
						}
						
					});
				
					
				}else if(taskId == 120){
						//总的统计，mv的url被请求当前数加1				    
						String jsonStr=(String)entity;	
						LogUtil.e("devuser","jsonStr:"+jsonStr);
						try {
							// Only a reply with an "s" key triggers the follow-up call; a missing
							// key does nothing and malformed JSON is only logged.
							JSONObject obj=new JSONObject(jsonStr);
							if (obj.has("s")){
								String key = obj.optString("s");
								mHelper.loadStatistics(S2K.s_2_k(key),mEntity.getId());
							}			
				   		} catch (JSONException e) {
							e.printStackTrace();
						}	

				}else if(taskId == 113){
					//新浪分享量加1
					 String jsonStr=(String)entity;	
						try {
							JSONObject obj=new JSONObject(jsonStr);
							if (obj.has("s")){
								String key = obj.optString("s");
								// Task ids 113 to 117 follow the same pattern, and each passes its
								// own id and platform label to shareStatistics.
								mHelper.shareStatistics(113,"SINAWEIBO",S2K.s_2_k(key));
							}			
				   		} catch (JSONException e) {
							e.printStackTrace();
						}	
					
				}else if(taskId == 114){
					//QQ空间分享量加1
					 String jsonStr=(String)entity;	
						try {
							JSONObject obj=new JSONObject(jsonStr);
							if (obj.has("s")){
								String key = obj.optString("s");
								mHelper.shareStatistics(114,"QZONE",S2K.s_2_k(key));
							}			
				   		} catch (JSONException e) {
							e.printStackTrace();
						}	
					
				 }else if(taskId == 115){
					//腾讯分享量加1
					 String jsonStr=(String)entity;	
						try {
							JSONObject obj=new JSONObject(jsonStr);
							if (obj.has("s")){
								String key = obj.optString("s");
								mHelper.shareStatistics(115,"TENCENTWEIBO",S2K.s_2_k(key));
							}			
				   		} catch (JSONException e) {
							e.printStackTrace();
						}	
					
				}else if(taskId == 116){
					//人人分享量加
					 String jsonStr=(String)entity;	
						try {
							JSONObject obj=new JSONObject(jsonStr);
							if (obj.has("s")){
								String key = obj.optString("s");
								mHelper.shareStatistics(116,"RENREN",S2K.s_2_k(key));
							}			
				   		} catch (JSONException e) {
							e.printStackTrace();
						}	
					
				}else if(taskId == 117){
					//微信分享量加1
					 String jsonStr=(String)entity;	
						try {
							JSONObject obj=new JSONObject(jsonStr);
							if (obj.has("s")){
								String key = obj.optString("s");
								mHelper.shareStatistics(117,"WEIXIN",S2K.s_2_k(key));
							}			
				   		} catch (JSONException e) {
							e.printStackTrace();
						}	
					
				 }
			}else{
				// On failure, task 110 still dismisses its progress dialog. Only ErrorInfo
				// payloads produce a toast; any other failure payload is ignored.
				if(taskId==110 && mHelper.getMain()!=null){
				  mHelper.getProgressDialog().dismiss();
				}
				if(entity instanceof ErrorInfo) {
					final ErrorInfo info = (ErrorInfo) entity;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Helper.DisplayFailedToastDialog(mContext, info.getDisplay_message());
						}
					});						
				}
			}
			
		}
		  /****
		 *是否有网判断
		 */
		 private boolean isHasNet(){
			// Shows a failure toast as a side effect when it returns false, so callers only need
			// to skip the action.
			boolean flag = true;
			if(!Utils.isNetValid(mContext)){
				Helper.DisplayFailedToastDialog(mContext,mContext.getString(R.string.net_not_work));
				flag = false;
			}
			return flag;
		}
		 
	
		 /**
		 * 判断是否登录
		 */	 
		private boolean isLogin(){
				boolean flag = true;	
				// With no stored username it opens AccountActivity with the "anim" extra set to
				// "other" and returns false, so the action is dropped instead of queued.
				if(StringUtils.isEmpty(Config.getUsername())){
					Intent intent = new Intent(mContext, AccountActivity.class);
					intent.putExtra("anim", "other");
					mContext.startActivity(intent);
					flag = false;
				} 
				return flag;			
		}
		
		
		@Override
		public void shareStatics(int urlTypr,String shareType) {
			// Called by the share flow; the count request carries this row's entity id, and its
			// reply arrives in onTaskFinish.
			TaskHelper.shareStatics(mContext, this, urlTypr, mEntity.getId(), shareType);
		}



		
	};
	

	/**
	 * Caches the row's child views so that recycled rows avoid repeated lookups.
	 */
	static class ViewHolder {
		TextView ivTitle;
		ImageView ivCover;
		TextView ivDes;
		TextView  playtime;
		ImageView ivArrow;
		LinearLayout lloperation;
		ImageView  download;
		ImageView  collect;
		ImageView  share;
		ImageView  addyue;
		ImageView  itemTrans;
		ImageView  itemZhudage;
	}

	

}
