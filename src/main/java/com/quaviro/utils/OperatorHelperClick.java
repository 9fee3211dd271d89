/*
 * Handles taps on the download, collect, share and add-to-list buttons of one video item. Each tap
 * checks the network, and login where needed, records an analytics event chosen by the hosting
 * screen, then starts an asynchronous task through TaskHelper or OperatorHelper. The same object
 * is passed to those tasks as their ITaskListener and to OperatorHelper as its ImageResource
 * callback. Statistics requests therefore come back into onTaskFinish, which dispatches on task
 * id. UI work from results is posted through a Handler created on the constructing thread.
 */
package com.quaviro.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.data.MsgEntity;
import com.quaviro.data.ShareWordEntity;
import com.quaviro.data.VideoEntity;
import com.quaviro.httputils.HttpUtils;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.AccountActivity;
import com.quaviro.ui.ArtistDetailActivity;
import com.quaviro.ui.MvCollectionActivity;
import com.quaviro.ui.MvDownloadActivity;
import com.quaviro.ui.MySubscribeMVActivity;
import com.quaviro.ui.PlayHistoryActivity;
import com.quaviro.ui.ProgramActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.SearchResultActivity;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorHelperClick implements View.OnClickListener, ITaskListener, OperatorHelper.ImageResource {
    /**
     * Local action codes used only to pick the analytics event in onMobclickEvent; they are not
     * view ids or task ids.
     */
    private static final int DOWNLOAD = 0;

    private static final int COLLECT = 1;

    private static final int SHARE = 2;

    private static final int ADDYUE = 3;

    /**
     * Used for toasts, starting AccountActivity and instanceof checks that decide which
     * screen-specific event or setVideoId call applies.
     */
    private Context mContext;

    private VideoEntity mEntity;

    private OperatorHelper mHelper;

    /**
     * Receives only the add-to-list request (task 61); every other task reports back to this
     * object.
     */
    private ITaskListener mListener;

    /**
     * A no-argument Handler binds to the Looper of the thread running the constructor, so
     * construction must happen on a Looper thread, normally the main one.
     */
    private Handler mHandler;

    public OperatorHelperClick(Context context, VideoEntity entity, OperatorHelper helper,
            ITaskListener listener) {
        this.mContext = context;
        this.mEntity = entity;
        this.mHelper = helper;
        this.mListener = listener;
        this.mHandler = new Handler();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's resource id, so one instance can serve as the listener
        // for all four operation buttons.
        switch (v.getId()) {
            case R.id.operate_download:
                if (isHasNet()) {
                    onMobclickEvent(DOWNLOAD);
                    mHelper.downLoadMv(mContext, mEntity, this);
                }
                break;
            case R.id.operate_collect:
                // isHasNet runs first and && short-circuits, so the login screen is never opened
                // while offline.
                if (isHasNet() && isLogin()) {
                    onMobclickEvent(COLLECT);
                    // Task id 84 is the value onTaskFinish matches to show the collect result
                    // message.
                    TaskHelper.createMyFavVideo(mContext, this, 84,
                            mEntity.getId());
                }
                break;
            case R.id.operate_share:
                if (isHasNet()) {
                    mHelper.getProgressDialog().show();
                    onMobclickEvent(SHARE);
                    // Integer.parseInt throws NumberFormatException here if the entity id is not a
                    // decimal integer.
                    TaskHelper.getSharedWords(mContext, this,
                            108, "VIDEO",
                            Integer.parseInt(mEntity.getId()));
                }
                break;
            case R.id.operate_addyue:
                if (isHasNet() && isLogin()) {
                    mHelper.getProgressDialog().show();
                    onMobclickEvent(ADDYUE);
                    // The instanceof chain stores the video id on the hosting activity, since the
                    // list result goes to mListener rather than to this object. A context of any
                    // other type gets no id stored, although the request is still sent.
                    if (mContext instanceof ProgramActivity) {
                        ((ProgramActivity)mContext).setVideoId(mEntity.getId());
                    } else if(mContext instanceof VideoPlayerDetailActivity){
                        ((VideoPlayerDetailActivity)mContext).setVideoId(mEntity.getId());
                    } else if(mContext instanceof MvCollectionActivity){   
                        ((MvCollectionActivity)mContext).setVideoId(mEntity.getId());
                    } else if(mContext instanceof MvDownloadActivity){
                        ((MvDownloadActivity)mContext).setVideoId(mEntity.getId());
                    } else if(mContext instanceof MySubscribeMVActivity){
                        ((MySubscribeMVActivity)mContext).setVideoId(mEntity.getId());
                    } else if(mContext instanceof SearchResultActivity){
                        ((SearchResultActivity)mContext).setVideoId(mEntity.getId());
                    } else if(mContext instanceof PlayHistoryActivity){
                        ((PlayHistoryActivity)mContext).setVideoId(mEntity.getId());
                    } else if(mContext instanceof ArtistDetailActivity){
                        ((ArtistDetailActivity)mContext).setVideoId(mEntity.getId());
                    }
                    
                    TaskHelper.getMyYueList(mContext, mListener,
                            61, 0);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 根据type:{@link #DOWNLOAD}
     * {@link #COLLECT}
     * {@link #SHARE}
     * {@link #ADDYUE}
     * 来判断友盟统计的数据携带为什么内容
     */
    private void onMobclickEvent(int type){
    	// In each branch only the first matching activity type records an event, and an unlisted
    	// context records nothing. For example, ProgramActivity records nothing for any type,
    	// COLLECT has no MvCollectionActivity branch, and DOWNLOAD has no MvDownloadActivity
    	// branch.
    	switch(type){
    	case DOWNLOAD:
    		if (mContext instanceof VideoPlayerDetailActivity) {
    			// The first argument is the event name shared by every screen for this action; the
    			// second is a screen-specific label.
    			IntentServiceAgent.onMobclickEvent("Download_Click", "详情-下载");
    		} else if(mContext instanceof MvCollectionActivity){   
    			IntentServiceAgent.onMobclickEvent("Download_Click", "MV收藏-下载");
    		} else if(mContext instanceof MySubscribeMVActivity){
    			IntentServiceAgent.onMobclickEvent("Download_Click", "艺人订阅-下载");
    		} else if(mContext instanceof SearchResultActivity){
    			IntentServiceAgent.onMobclickEvent("Download_Click", "搜索-下载");
    		} else if(mContext instanceof PlayHistoryActivity){
    			IntentServiceAgent.onMobclickEvent("Download_Click", "播放历史-下载");
    		} else if(mContext instanceof ArtistDetailActivity){
    			IntentServiceAgent.onMobclickEvent("Download_Click", "艺人详情-下载");
    		}
    		break;
    	case COLLECT:
    		if (mContext instanceof VideoPlayerDetailActivity) {
    			IntentServiceAgent.onMobclickEvent("Fav_Movie", "详情-收藏");
    		} else if(mContext instanceof MvDownloadActivity){
    			IntentServiceAgent.onMobclickEvent("Fav_Movie", "MV下载-收藏");
    		} else if(mContext instanceof MySubscribeMVActivity){
    			IntentServiceAgent.onMobclickEvent("Fav_Movie", "艺人订阅--收藏");
    		} else if(mContext instanceof SearchResultActivity){
    			IntentServiceAgent.onMobclickEvent("Fav_Movie", "搜索-收藏");
    		} else if(mContext instanceof PlayHistoryActivity){
    			IntentServiceAgent.onMobclickEvent("Fav_Movie", "播放历史-收藏");
    		} else if(mContext instanceof ArtistDetailActivity){
    			IntentServiceAgent.onMobclickEvent("Fav_Movie", "艺人详情-收藏");
    		}
    		break;
    	case SHARE:
    		if (mContext instanceof VideoPlayerDetailActivity) {
    			IntentServiceAgent.onMobclickEvent("Share_Video", "详情-分享");
    		} else if(mContext instanceof MvCollectionActivity){   
    			IntentServiceAgent.onMobclickEvent("Share_Video", "MV收藏-分享");
    		} else if(mContext instanceof MvDownloadActivity){
    			IntentServiceAgent.onMobclickEvent("Share_Video", "MV下载-分享");
    		} else if(mContext instanceof MySubscribeMVActivity){
    			IntentServiceAgent.onMobclickEvent("Share_Video", "艺人订阅-分享");
    		} else if(mContext instanceof SearchResultActivity){
    			IntentServiceAgent.onMobclickEvent("Share_Video", "搜索-分享");
    		} else if(mContext instanceof PlayHistoryActivity){
    			IntentServiceAgent.onMobclickEvent("Share_Video", "播放历史-分享");
    		} else if(mContext instanceof ArtistDetailActivity){
    			IntentServiceAgent.onMobclickEvent("Share_Video", "艺人详情-分享");
    		}
    		break;
    	case ADDYUE:
    		if (mContext instanceof VideoPlayerDetailActivity) {
    			IntentServiceAgent.onMobclickEvent("Add_Yuedan", "详情-添加悦单");
    		} else if(mContext instanceof MvCollectionActivity){   
    			IntentServiceAgent.onMobclickEvent("Add_Yuedan", "MV收藏-添加悦单");
    		} else if(mContext instanceof MvDownloadActivity){
    			IntentServiceAgent.onMobclickEvent("Add_Yuedan", "MV下载-添加悦单");
    		} else if(mContext instanceof MySubscribeMVActivity){
    			IntentServiceAgent.onMobclickEvent("Add_Yuedan", "艺人订阅-添加悦单");
    		} else if(mContext instanceof SearchResultActivity){
    			IntentServiceAgent.onMobclickEvent("Add_Yuedan", "搜索-添加悦单");
    		} else if(mContext instanceof PlayHistoryActivity){
    			IntentServiceAgent.onMobclickEvent("Add_Yuedan", "播放历史-添加悦单");
    		} else if(mContext instanceof ArtistDetailActivity){
    			IntentServiceAgent.onMobclickEvent("Add_Yuedan", "艺人详情-添加悦单");
    		}
    		break;
    	default:
    		break;
    	}
    }
    
    @Override
    public void loadStatistics(VideoEntity video) {
        // A null video sends nothing. Otherwise the id is posted under task id 117, whose reply
        // onTaskFinish forwards to mHelper.loadStatistics.
        RequestParams params = new RequestParams();
        if (video != null) {
            LogUtil.e("下载", "下载请求S！");
            params.put("id", video.getId());
            HttpUtils hu = new HttpUtils(2,
                    117, params);
            TaskHelper.statistics(mContext, this, hu);
        }
    }

    @Override
    public void onTaskFinish(final int resultCode, final int taskId, final Object result) {
        // Zero is the success code; any other code treats result as an ErrorInfo and ends in the
        // shared failure branch.
        if (resultCode == 0) {
            if (taskId == 84) {
                try {
                    // Parsing and casting sit inside one try block, so a non-string result or
                    // malformed JSON is only printed and shows nothing.
                    final String jsonStr = (String)result;
                    Gson gson = new Gson();
                    final MsgEntity mMsgEntity = gson.fromJson(jsonStr, MsgEntity.class);
                    // A message equal to "" shows no toast. A null message still passes this
                    // check, because "".equals(null) is false.
                    if (mMsgEntity != null
                            && !"".equals(mMsgEntity.getMessage())) {
                        // The toast is posted to the Handler's thread, because onTaskFinish may
                        // run on a background thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mMsgEntity.isSuccess()) {
                                    Helper.DisplaySuccessToastDialog(mContext,
                                            mMsgEntity.getMessage());
                                } else {
                                    Helper.DisplayFailedToastDialog(mContext,
                                            mMsgEntity.getMessage());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (taskId == 108) {
                // The progress dialog opened by the share tap is dismissed only when getMain()
                // returns non-null.
                if (mHelper.getMain() != null) {
                    mHelper.getProgressDialog().dismiss();
                }
                // Captured before the Runnable is built, because inside the anonymous class this
                // would refer to the Runnable.
                final OperatorHelper.ImageResource click = this;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The task result is not read here; the share words come from the
                        // UserDataController singleton.
                        ShareWordEntity mShareWordEntity = UserDataController
                                .getInstance().getSharedWords();
                        mHelper.showSharePop(mContext, mShareWordEntity, mEntity,null,null,"", click);
                    }
                });
                
            } else if (taskId == 117) {
                String jsonStr = (String)result;
                LogUtil.e("linxiang", "jsonStr:"+jsonStr);
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    // The reply is used only when it has an "s" key. That value passes through
                    // S2K.s_2_k and goes to the helper together with this entity's id.
                    if (obj.has("s")) {
                        String key = obj.optString("s");
                        mHelper.loadStatistics(S2K.s_2_k(key),mEntity.getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } 
            } else if (taskId == 111) {
                // Task ids 111 to 115 repeat one pattern: the "s" value is converted by S2K.s_2_k
                // and sent to mHelper.shareStatistics with the same id and a fixed platform label.
                // A successful result under any other id is ignored.
                String jsonStr = (String)result;
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if (obj.has("s")) {
                        String key = obj.optString("s");
                        mHelper.shareStatistics(111,"SINAWEIBO",S2K.s_2_k(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } 
            } else if (taskId == 112) {
                String jsonStr = (String)result;
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if (obj.has("s")) {
                        String key = obj.optString("s");
                        mHelper.shareStatistics(112,"QZONE",S2K.s_2_k(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } 
            } else if (taskId == 113) {
                String jsonStr = (String)result;
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if (obj.has("s")) {
                        String key = obj.optString("s");
                        mHelper.shareStatistics(113,"TENCENTWEIBO",S2K.s_2_k(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } 
            } else if (taskId == 114) {
                String jsonStr = (String)result;
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if (obj.has("s")) {
                        String key = obj.optString("s");
                        mHelper.shareStatistics(114,"RENREN",S2K.s_2_k(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } 
            }  else if (taskId == 115) {
                String jsonStr = (String)result;
                try {
                    JSONObject obj = new JSONObject(jsonStr);
                    if (obj.has("s")) {
                        String key = obj.optString("s");
                        mHelper.shareStatistics(115,"WEIXIN",S2K.s_2_k(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } 
            }
        } else {
            // Every failed task reaches this branch, including statistics requests, so each
            // failure shows its display message. A result that is not an ErrorInfo throws
            // ClassCastException here.
            final ErrorInfo info = (ErrorInfo)result;
            // The dismiss matches the progress dialog shown on the share tap, so it is limited to
            // task 108.
            if (taskId == 108 && mHelper.getMain() != null) {
                mHelper.getProgressDialog().dismiss();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Helper.DisplayFailedToastDialog(mContext,
                            info.getDisplay_message());
                }
            });
        }

    }

    /**
     * 判断是否登陆
     */
    private boolean isLogin() {
        // An empty username counts as logged out. The login screen is started as a side effect,
        // with extra "anim" set to "other", and false aborts the tapped action.
        if (StringUtils.isEmpty(Config.getUsername())) {
            Intent intent = new Intent(mContext, AccountActivity.class);
            intent.putExtra("anim", "other");
            mContext.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 判断当前是否有网络
     */
    private boolean isHasNet() {
        // When the network is unusable, a failure toast is shown before returning false, so
        // callers need no message of their own.
        if (!Utils.isNetValid(mContext)) {
            Helper.DisplayFailedToastDialog(mContext,
                    mContext.getString(R.string.net_not_work));
            return false;
        }
        return true;
    }

    @Override
    public void shareStatics(int urlTypr,String shareType) {
        // The helper calls this with a platform url type and label. The request reports back to
        // this object, where only task ids 111 to 115 are handled.
        TaskHelper.shareStatics(mContext, this, urlTypr, mEntity.getId(),shareType);
    }
}
