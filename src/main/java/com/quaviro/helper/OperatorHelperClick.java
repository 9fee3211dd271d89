/*
 * Runs the download, favorite, share and add-to-list actions for one video and receives the
 * results of the requests those actions start. An action arrives either as a view click (onClick)
 * or as an integer code (MyViewClick), and both paths do the same thing. Each action first checks
 * the network, and favorite and add-to-list also check login. The action then hands off to
 * OperatorHelper or starts a TaskHelper request tagged with an operation id, and onTaskFinish
 * dispatches on that id. UI work from results is posted to a Handler built in the constructor, so
 * the object must be created on a thread that has a Looper.
 */
package com.quaviro.helper;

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
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.AccountActivity;
import com.quaviro.ui.ArtistDetailActivity;
import com.quaviro.ui.ChannelMVActivity;
import com.quaviro.ui.HomeActivity;
import com.quaviro.ui.MvCollectionActivity;
import com.quaviro.ui.MvDownloadActivity;
import com.quaviro.ui.MySubscribeMVActivity;
import com.quaviro.ui.NewCollectActivity;
import com.quaviro.ui.PlayHistoryActivity;
import com.quaviro.ui.ProgramActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.SearchResultActivity;
import com.quaviro.utils.Config;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.S2K;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.Utils;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks, this object is passed to mHelper.downLoadMv and mHelper.showSharePop as
 * their callback argument, and it is the listener for most TaskHelper requests it starts.
 */
public class OperatorHelperClick implements View.OnClickListener, ITaskListener,
    OperatorHelper.ImageResource {
  /**
   * Action codes accepted by MyViewClick and onMobclickEvent; onClick maps its view ids onto the
   * same four actions.
   */
  private static final int DOWNLOAD = 0;
  private static final int COLLECT = 1;
  private static final int SHARE = 2;
  private static final int ADDYUE = 3;
  private Context mContext;
  private VideoEntity mEntity;
  private OperatorHelper mHelper;
  /**
   * Receives only the add-to-list request (operation 63); every other request started here reports
   * to this object instead.
   */
  private ITaskListener mListener;
  /**
   * Bound to the constructing thread's Looper; every toast and popup triggered by a result is
   * posted here.
   */
  private Handler mHandler;

  public OperatorHelperClick(Context context, VideoEntity entity, OperatorHelper helper,
      ITaskListener listener) {
    mContext = context;
    mEntity = entity;
    mHelper = helper;
    mListener = listener;
    mHandler = new Handler();
  }

  /**
   * Any code other than the four constants is ignored; keep this switch and onClick's switch in
   * step when changing either one.
   */
  public void MyViewClick(int v) {
    switch (v) {
    // 下载视频
      case DOWNLOAD:
        // isHasNet has already shown the failure toast, so the action just stops.
        if (!isHasNet()) {
          return;
        }
        onMobclickEvent(DOWNLOAD);
        mHelper.downLoadMv(mContext, mEntity, this);
        break;
      // 收藏视频
      case COLLECT:
        // Short-circuit order matters: when offline the user only gets the network toast and is
        // not sent to the account screen.
        if (!isHasNet() || !isLogin()) {
          return;
        }
        onMobclickEvent(COLLECT);
        // Operation 86 is the id onTaskFinish matches to show the favorite outcome toast.
        TaskHelper.createMyFavVideo(mContext, this, 86,
            mEntity.getId());
        break;
      // 分享视频
      case SHARE:
        if (!isHasNet()) {
          return;
        }
        // Shown before the request. onTaskFinish dismisses it for operation 110 on both success
        // and failure, but only when mHelper.getMain() is non-null.
        mHelper.getProgressDialog().show();
        onMobclickEvent(SHARE);
        // Integer.parseInt throws NumberFormatException for a non-numeric id, and by then the
        // dialog is already showing.
        TaskHelper.getSharedWords(mContext, this, 110, "VIDEO",
            Integer.parseInt(mEntity.getId()));
        break;
      // 加悦单
      case ADDYUE:
        if (!isHasNet() || !isLogin()) {
          return;
        }
        // This dialog is never dismissed by this class, because the list result goes to mListener.
        mHelper.getProgressDialog().show();
        onMobclickEvent(ADDYUE);
        // Records the video id on whichever listed activity type hosts this helper. A context of
        // any other type stores nothing, but the list request below is still sent.
        if (mContext instanceof ProgramActivity) {
          ((ProgramActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof VideoPlayerDetailActivity) {
          ((VideoPlayerDetailActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof MvCollectionActivity) {
          ((MvCollectionActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof MvDownloadActivity) {
          ((MvDownloadActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof MySubscribeMVActivity) {
          ((MySubscribeMVActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof SearchResultActivity) {
          ((SearchResultActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof PlayHistoryActivity) {
          ((PlayHistoryActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof ArtistDetailActivity) {
          ((ArtistDetailActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof HomeActivity) {
          ((HomeActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof ChannelMVActivity) {
          ((ChannelMVActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof NewCollectActivity) {
          ((NewCollectActivity) mContext).setVideoId(mEntity.getId());
        }
        // The result of this request is delivered to mListener, not to this object, under
        // operation id 63.
        TaskHelper.getMyYueList(mContext, mListener, 63, 0);
        break;
      default:
        break;
    }
  }
  
  @Override
  public void onClick(View v) {
    // Same four actions as MyViewClick, selected by the clicked view's id; any other id does
    // nothing.
    switch (v.getId()) {
    // 下载视频
      case R.id.operate_download:
        if (!isHasNet()) {
          return;
        }
        onMobclickEvent(DOWNLOAD);
        mHelper.downLoadMv(mContext, mEntity, this);
        break;
      // 收藏视频
      case R.id.operate_collect:
        if (!isHasNet() || !isLogin()) {
          return;
        }
        onMobclickEvent(COLLECT);
        TaskHelper.createMyFavVideo(mContext, this, 86,
            mEntity.getId());
        break;
      // 分享视频
      case R.id.operate_share:
        if (!isHasNet()) {
          return;
        }
        mHelper.getProgressDialog().show();
        onMobclickEvent(SHARE);
        TaskHelper.getSharedWords(mContext, this, 110, "VIDEO",
            Integer.parseInt(mEntity.getId()));
        break;
      // 加悦单
      case R.id.operate_addyue:
        if (!isHasNet() || !isLogin()) {
          return;
        }
        mHelper.getProgressDialog().show();
        onMobclickEvent(ADDYUE);
        // Same hand-off of the video id to the hosting activity as in MyViewClick.
        if (mContext instanceof ProgramActivity) {
          ((ProgramActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof VideoPlayerDetailActivity) {
          ((VideoPlayerDetailActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof MvCollectionActivity) {
          ((MvCollectionActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof MvDownloadActivity) {
          ((MvDownloadActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof MySubscribeMVActivity) {
          ((MySubscribeMVActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof SearchResultActivity) {
          ((SearchResultActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof PlayHistoryActivity) {
          ((PlayHistoryActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof ArtistDetailActivity) {
          ((ArtistDetailActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof HomeActivity) {
          ((HomeActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof ChannelMVActivity) {
          ((ChannelMVActivity) mContext).setVideoId(mEntity.getId());
        } else if (mContext instanceof NewCollectActivity) {
          ((NewCollectActivity) mContext).setVideoId(mEntity.getId());
        }
        TaskHelper.getMyYueList(mContext, mListener, 63, 0);
        break;
      default:
        break;
    }
  }

  // 统计事件目前不上报，各分支均为空
  private void onMobclickEvent(int what) {
    switch (what) {
      case DOWNLOAD:
        if (mContext instanceof VideoPlayerDetailActivity) {
        } else if (mContext instanceof MvCollectionActivity) {
        } else if (mContext instanceof MySubscribeMVActivity) {
        } else if (mContext instanceof SearchResultActivity) {
        } else if (mContext instanceof PlayHistoryActivity) {
        } else if (mContext instanceof ArtistDetailActivity) {
        }
        break;
      case COLLECT:
        if (mContext instanceof VideoPlayerDetailActivity) {
        } else if (mContext instanceof MvDownloadActivity) {
        } else if (mContext instanceof MySubscribeMVActivity) {
        } else if (mContext instanceof SearchResultActivity) {
        } else if (mContext instanceof PlayHistoryActivity) {
        } else if (mContext instanceof ArtistDetailActivity) {
        }
        break;
      case SHARE:
        if (mContext instanceof VideoPlayerDetailActivity) {
        } else if (mContext instanceof MvCollectionActivity) {
        } else if (mContext instanceof MvDownloadActivity) {
        } else if (mContext instanceof MySubscribeMVActivity) {
        } else if (mContext instanceof SearchResultActivity) {
        } else if (mContext instanceof PlayHistoryActivity) {
        } else if (mContext instanceof ArtistDetailActivity) {
        }
        break;
      case ADDYUE:
        if (mContext instanceof VideoPlayerDetailActivity) {
        } else if (mContext instanceof MvCollectionActivity) {
        } else if (mContext instanceof MvDownloadActivity) {
        } else if (mContext instanceof MySubscribeMVActivity) {
        } else if (mContext instanceof SearchResultActivity) {
        } else if (mContext instanceof PlayHistoryActivity) {
        } else if (mContext instanceof ArtistDetailActivity) {
        }
        break;
      default:
        break;
    }
  }
  
  /**
   * 下载统计
   */
  @Override
  public void loadStatistics(VideoEntity entity) {
    // A null entity sends nothing. The reply is read by onTaskFinish's 120 branch, which calls
    // mHelper.loadStatistics with mEntity's id, not with the id of the entity passed here.
    RequestParams params = new RequestParams();
    if (entity != null) {
      LogUtil.e("下载", "下载请求S！");
      params.put("id", entity.getId());
      HttpUtils utils = new HttpUtils(2, 120,
          params);
      TaskHelper.statistics(mContext, this, utils);
    }
  }

  @Override
  public void onTaskFinish(int result_code, int opt_id, final Object result_data) {
    // A result_code of 0 means result_data is a JSON string read per operation id. Any other code
    // is treated as a failure whose result_data should be an ErrorInfo.
    if (result_code == 0) {
      if (opt_id == 86) {
        try {
          // A non-String result_data throws ClassCastException here, and the catch-all below
          // swallows it.
          String JsonString = (String) result_data;
          Gson gson = new Gson();
          final MsgEntity mMsgEntity = gson.fromJson(JsonString, MsgEntity.class);
          // A null parse or an empty message shows nothing. A null message passes this check,
          // because "".equals(null) is false.
          if (mMsgEntity == null || "".equals(mMsgEntity.getMessage())) {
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
      } else if (opt_id == 110) {
        // Closes the dialog that the share action opened before its request.
        if (mHelper.getMain() != null) {
          mHelper.getProgressDialog().dismiss();
        }
        final OperatorHelperClick click = this;
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            // The share words are read from UserDataController, not from result_data.
            ShareWordEntity mShareWordEntity = UserDataController.getInstance()
                .getSharedWords();
            mHelper.showSharePop(mContext, mShareWordEntity, mEntity, null, null, "", click);
          }
        });
      } else if (opt_id == 120) {
        String jsonStr = (String) result_data;
        LogUtil.e("dev_tag", "jsonStr:" + jsonStr);
        try {
          JSONObject obj = new JSONObject(jsonStr);
          // Acts only when the reply has an "s" key; malformed JSON is printed and dropped.
          if (obj.has("s")) {
            String key = obj.optString("s");
            mHelper.loadStatistics(S2K.s_2_k(key), mEntity.getId());
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // 分享统计相关
      if (opt_id == 113) {
        String jsonStr = (String) result_data;
        try {
          JSONObject obj = new JSONObject(jsonStr);
          if (obj.has("s")) {
            String key = obj.optString("s");
            mHelper.shareStatistics(113, "SINAWEIBO", S2K.s_2_k(key));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else if (opt_id == 114) {
        String jsonStr = (String) result_data;
        try {
          JSONObject obj = new JSONObject(jsonStr);
          if (obj.has("s")) {
            String key = obj.optString("s");
            mHelper.shareStatistics(114, "QZONE", S2K.s_2_k(key));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else if (opt_id == 115) {
        String jsonStr = (String) result_data;
        try {
          JSONObject obj = new JSONObject(jsonStr);
          if (obj.has("s")) {
            String key = obj.optString("s");
            mHelper.shareStatistics(115, "TENCENTWEIBO",
                S2K.s_2_k(key));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else if (opt_id == 116) {
        String jsonStr = (String) result_data;
        try {
          JSONObject obj = new JSONObject(jsonStr);
          if (obj.has("s")) {
            String key = obj.optString("s");
            mHelper.shareStatistics(116, "RENREN", S2K.s_2_k(key));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else if (opt_id == 117) {
        String jsonStr = (String) result_data;
        try {
          JSONObject obj = new JSONObject(jsonStr);
          if (obj.has("s")) {
            String key = obj.optString("s");
            mHelper.shareStatistics(117, "WEIXIN", S2K.s_2_k(key));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    } else {
      // Only the share operation had shown a dialog, so only it is dismissed on failure.
      if (opt_id == 110 && mHelper.getMain() != null) {
        mHelper.getProgressDialog().dismiss();
      }
      try {
        // If result_data is not an ErrorInfo, the cast fails silently and no toast appears.
        final ErrorInfo info = (ErrorInfo) result_data;
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            Helper.DisplayFailedToastDialog(mContext, info.getDisplay_message());
          }
        });
      } catch (ClassCastException e) {
      }
    }
  }
  
  /**
   * With an empty stored username, this opens AccountActivity with extra "anim" = "other" and
   * returns false. The caller then drops the action, and nothing here retries it after login.
   */
  private boolean isLogin() {
    if (StringUtils.isEmpty(Config.getUsername())) {
      Intent intent = new Intent(mContext, AccountActivity.class);
      intent.putExtra("anim", "other");
      mContext.startActivity(intent);
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * Shows the net_not_work failure toast before returning false, so callers need no message of
   * their own.
   */
  private boolean isHasNet() {
    if (!Utils.isNetValid(mContext)) {
      Helper.DisplayFailedToastDialog(mContext, mContext.getString(R.string.net_not_work));
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * Always reports mEntity's id, not an id supplied by the caller; the reply comes back to this
   * object's onTaskFinish.
   */
  @Override
  public void shareStatics(int urlTypr, String shareType) {
    TaskHelper.shareStatics(mContext, OperatorHelperClick.this, urlTypr, mEntity.getId(),
        shareType);
  }
}
