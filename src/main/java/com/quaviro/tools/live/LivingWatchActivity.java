/*
 * Plays a live stream in a GL view above a polled chat list, with a recorder fragment for sending
 * chat. initialize reads the ids and title from the intent, shows a loading dialog and requests
 * the stream info. processTaskFinish takes the task 1002 result as LivingInfo and creates the
 * native player; playVideoSize then starts playback and, in portrait, the chat poll that
 * ChatHandler and task 1003 results keep re-arming. onPause tears the player and GL view down and
 * onResume rebuilds them from mInfo, while sent chat goes out through setRecordResult and returns
 * as task 1004.
 */
package com.quaviro.tools.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaviro.controller.UserDataController;
import com.quaviro.data.CommentData;
import com.quaviro.data.CommentItem;
import com.quaviro.data.LivingInfo;
import com.quaviro.ui.fraghelper.FragmentHelper;
import com.quaviro.task.LiveDiscussHelper;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.ui.BaseAudioFragment;
import com.quaviro.ui.BaseFragmentActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.Helper;
import com.quaviro.widget.YinyuetaiDialog;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

public class LivingWatchActivity extends BaseFragmentActivity implements BaseAudioFragment.RecordListner,
		XPlayer.CallBackFun {

	/**
	 * Intent extra keys; the id and room id are read as longs that default to 0 when absent.
	 */
	public static final String LIVE_ITEM_ID = "live_item_id";
	public static final String LIVE_ITEM_ROOM_ID = "live_item_room_id";
	public static final String LIVE_ITEM_TITLE = "live_item_title";
	public static final String LIVE_ITEM_TIME = "live_item_time";

	private static final int MSG_GET_CHAT_LIST = 20;
	private static final int MSG_SHOW_LOADING_DIALOG = 21;
	/**
	 * Stream info from task 1002, null until it arrives; onResume, playVideoSize and
	 * setRecordResult all check it before use.
	 */
	private LivingInfo mInfo;
	private long mLiveId;
	private LiveChatAdapter mAdapter;
	private View mTitleBar;
	private LayoutInflater mInflater;
	private LinearLayout mVideoLayout;

	private ListView mListView;
	private ChatHandler mChatHandler;
	private LiveDiscussHelper mHelper;
	/**
	 * True while a chat send is in flight, so onPrepare leaves open the loading dialog that the
	 * send showed.
	 */
	private boolean mIsSend;

	public XPlayer xPlayer;

	private GlBufferView glBufferView;
	/**
	 * Handle returned by initVideo; 0 means nothing is playing, and yyPlayerPlay and yyPlayerStop
	 * return early on 0.
	 */
	public int media_handle = 0;
	/**
	 * Size given to yyPlayerPlay, passed to openglResize whenever the GL surface changes.
	 */
	private int display_width = 0;
	private int display_height = 0;
	private YinyuetaiDialog dialog;
	/**
	 * Set once the stream has ended, so onResume no longer rebuilds the player.
	 */
	private boolean mIsFinish;
	private JSONObject jsonObj;
	private JSONObject object;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_live_videoview:
			if (mTitleBar.getVisibility() == View.VISIBLE) {
				mTitleBar.setVisibility(View.GONE);
			} else {
				mTitleBar.setVisibility(View.VISIBLE);
				ctrlTitleBar();
			}
			break;
		case R.id.iv_item_discuss:
			if (mAudioFragment == null || !mAudioFragment.isVisible()) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);
					}
				}, 200);
			}
			break;
		case R.id.iv_title_left:
			finish();
			break;
		}
	}

	/**
	 * Hides the title bar a second later; the runnable checks again because the user may already
	 * have hidden it.
	 */
	private void ctrlTitleBar() {
		if (mTitleBar.getVisibility() == View.VISIBLE && mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mTitleBar != null && mTitleBar.getVisibility() == View.VISIBLE) {
						mTitleBar.setVisibility(View.GONE);
					}
				}
			}, 1000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initialize(savedInstanceState);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_live_watching);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		LogUtil.i("initialize");
		if (getIntent() != null) {
			mInflater = LayoutInflater.from(this);
			mTitleBar = findViewById(R.id.rl_title_bar);
			String title = getIntent().getStringExtra(LIVE_ITEM_TITLE);
			ViewUtils.setTextView(findViewById(R.id.tv_title_mid), title);
			mVideoLayout = (LinearLayout) findViewById(R.id.ll_live_videoview);

			mListView = (ListView) findViewById(R.id.lv_live_chat);
			mAdapter = new LiveChatAdapter();
			mListView.setAdapter(mAdapter);
			Utils.initDip2px(this);
			ViewUtils.setClickListener(findViewById(R.id.iv_item_discuss), this);
			ViewUtils.setClickListener(findViewById(R.id.ll_live_videoview), this);

			// Both ids fall back to 0 when the intent lacks them.
			mLiveId = getIntent().getLongExtra(LIVE_ITEM_ID, 0);
			long roomId = getIntent().getLongExtra(LIVE_ITEM_ROOM_ID, 0);

			ctrlTitleBar();
			// Sizes the video area before any playback; mInfo is still null, so portrait starts no
			// poll, and landscape only cancels one.
			playVideoSize(false);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mChatHandler = new ChatHandler();
			// Info request after 200 ms; the loading dialog shows at 100 ms through ChatHandler
			// and is dismissed in processTaskFinish.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					TaskHelper.getLivingInfo(LivingWatchActivity.this, mListener, mLiveId, roomId);
				}
			}, 200);
			mChatHandler.sendEmptyMessageDelayed(MSG_SHOW_LOADING_DIALOG, 100);

			// The recorder is created only for logged-in users, and the enter log sent here pairs
			// with the leave log sent in onDestroy.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (UserDataController.getInstance().isLogin()) {
						mAudioFragment = new RecordAudioFragment();
						Bundle bundle = new Bundle();
						bundle.putBoolean("is_live_chat", true);
						mAudioFragment.setArguments(bundle);
						FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, true);
					}
					long uid = UserDataController.getInstance().getUserShow().getUid();
					TaskHelper.sendLiveChatLog(null, mListener, mLiveId, uid, true);
				}
			}, 500);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		LogUtil.i("onDestroy");
		long uid = UserDataController.getInstance().getUserShow().getUid();
		TaskHelper.sendLiveChatLog(null, mListener, mLiveId, uid, false);
		if (mChatHandler != null) {
			mChatHandler.removeCallbacksAndMessages(null);
			mChatHandler = null;
		}
		super.onDestroy();
		mHelper = null;
		mAdapter = null;
	}

	/**
	 * Acquired in onResume and released in onPause to keep the screen bright during playback.
	 */
	private PowerManager.WakeLock m_wklk;

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		LogUtil.i("onResume");
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		m_wklk = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "yyt");
		m_wklk.acquire();

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mInfo != null && !mIsFinish) {
					try {
						// A negative handle triggers retryInitPlayer; a 0 from a missing native
						// library goes to playVideoSize(true), where yyPlayerPlay returns at once
						// because media_handle is 0.
						int ret = yyPlayerInit(mInfo.getLiveSourceUrl());
						if (ret < 0) {
							retryInitPlayer();
						} else {
							playVideoSize(true);
						}
					} catch (Exception e) {
						LogUtil.e("" + e);
					}
				}
			}
		}, 200);

		super.onResume();
	}

	@Override
	protected void onStart() {
		LogUtil.i("onStart");
		super.onStart();
	}

	/**
	 * The player is stopped with the current handle before the handle is zeroed; clearing it first
	 * would make yyPlayerStop return without stopping.
	 */
	@Override
	public void onPause() {
		LogUtil.i("onPause");
		super.onPause();
		yyPlayerStop(media_handle);
		if (m_wklk != null) {
			m_wklk.release();
			m_wklk = null;
		}

		if (glBufferView != null) {
			glBufferView.onPause();
			mVideoLayout.removeView(glBufferView);
			glBufferView = null;
		}

		media_handle = 0;
		MusicControl.getInstance().releaseMedia();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.i("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		if (xPlayer != null) {
			if (!isPortrait()) {// 横向为true
				LogUtil.i("onConfigurationChanged landscape");
				ViewUtils.setViewState(mListView, View.GONE);
				FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				LogUtil.i("onConfigurationChanged portrait");
				ViewUtils.setViewState(mListView, View.VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			 playVideoSize(false);
		}
	}

	private boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Portrait height keeps a screen-shaped box across the width: at 1080x1920, 1080*1080/1920 =
	 * 607 by integer division. Landscape swaps the stored width and height for the layout.
	 * Playback starts only when isInit is true.
	 */
	private void playVideoSize(boolean isInit) {
		if (isPortrait()) {
			int height = Utils.getScreenWidth() * Utils.getScreenWidth() / Utils.getScreenHeight();
			if (isInit) {
				yyPlayerPlay(Utils.getScreenWidth(), height);
			}
			// 设置布局宽高
			mVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getScreenWidth(), height));
			// Portrait polls only once the info exists; landscape always cancels polling.
			if (mInfo != null) {
				getChatList(true);
			}
		} else {
			if (isInit) {
				yyPlayerPlay(Utils.getScreenWidth(), Utils.getScreenHeight());
			}
			// 设置布局宽高
			mVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getScreenHeight(), Utils.getScreenWidth()));
			getChatList(false);
		}
	}

	/**
	 * Starting schedules one reload 500 ms later, and only in portrait; the hasMessages check
	 * keeps repeated calls from stacking polls. Stopping removes any pending reload.
	 */
	private void getChatList(boolean isStart) {
		LogUtil.e("----------getChatList:" + isStart);
		if (isStart) {
			if (mChatHandler != null && isPortrait()) {
				if (!mChatHandler.hasMessages(MSG_GET_CHAT_LIST)) {
					mChatHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_LIST, 500);
				}
			}
		} else {
			if (mChatHandler != null) {
				mChatHandler.removeMessages(MSG_GET_CHAT_LIST);
			}
		}
	}

	@Override
	protected void processTaskFinish(int what, int taskId, Object kjobj) {
		if (what == 0) { // 成功
			mLoadingDialog.dismiss();
			if (taskId == 1002) {
				mInfo = (LivingInfo) kjobj;
				if (mInfo != null) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// After the player starts, the discussion helper is built from the
							// client config and loads the first comments, and those results feed
							// the 1003 poll.
							int ret = yyPlayerInit(mInfo.getLiveSourceUrl());
							if (ret < 0) {
								retryInitPlayer();
							} else {
								playVideoSize(true);
								mHelper = new LiveDiscussHelper(mListener, mInfo.getClientConfig());
								mHelper.loadMsgComment(LivingWatchActivity.this);
							}
						}
					}, 200);
				}
			} else if (taskId == 1003) {
				// 调用刷新聊天列表的方法
				if (kjobj != null) {
					CommentData data = (CommentData) kjobj;
					// An ended stream shows the exit dialog instead of refreshing the list.
					if (data.liveFinish) {
						LogUtil.e("getChatList end");
						showFinishDlg();
					} else if (mAdapter != null) {
						mAdapter.updateData();
					}
				}
				// Re-armed after every 1003 result, success or failure, so portrait polls about
				// every 500 ms plus the request time.
				getChatList(true);
			} else if (taskId == 1004) {// 发送成功
				if (mAudioFragment != null) {
					mAudioFragment.resetAudio(true);
				}
				mLoadingDialog.dismiss();
				mIsSend = false;
			}
		} else {
			if (taskId == 1004) {
				mLoadingDialog.dismiss();
				mIsSend = false;
			} else if (taskId == 1003) {
				getChatList(true);
			} else if (taskId == 1002) {
				mLoadingDialog.dismiss();
				finish();
			}
		}
	}

	/**
	 * On a negative handle it posts itself to mHandler again with no delay. On success it creates
	 * the discussion helper only if none exists, so a retry on resume keeps the existing helper.
	 */
	private void retryInitPlayer() {
		int ret = yyPlayerInit(mInfo.getLiveSourceUrl());
		if (ret < 0) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					retryInitPlayer();
				}
			});
		} else {
			playVideoSize(true);
			if (mHelper == null) {
				mHelper = new LiveDiscussHelper(mListener, mInfo.getClientConfig());
				mHelper.loadMsgComment(LivingWatchActivity.this);
			}
		}
	}

	/**
	 * Marks the stream finished and builds the dialog once. The first button closes the activity
	 * and the second only closes the dialog; both null the field so the next call builds a fresh
	 * one.
	 */
	private void showFinishDlg() {
		mIsFinish = true;
		if (dialog == null) {
			dialog = new YinyuetaiDialog(this, R.style.InputDialogStyle, getString(R.string.playhistory_dialog_title), 0, getString(R.string.live_finish_hint), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
					finish();
				}
			}, R.drawable.dlg_exit_live_bg_selector, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
			}, R.drawable.dlg_cancel_bg_selector, View.GONE);
		}

		// Repeated poll results must not show the same dialog twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 聊天信息adapter
	 */
	public class LiveChatAdapter extends BaseAdapter {
		private ArrayList<CommentItem> mData;

		public void updateData() {
			if (mHelper != null) {
				if (mData != null) {
					mData.clear();
				}
				mData = mHelper.adapterData();
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public CommentItem getItem(int position) {
			// Out of range positions yield null, and getView then leaves the row unbound.
			return (mData != null && mData.size() > position) ? mData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.vw_live_discuss_item, null);
				holder = new CommentViewHolder();
				holder.initHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			CommentItem item = getItem(position);
			if (item != null) {
				String name = new StringBuilder(String.valueOf(item.getUserName())).append(": ").toString();
				ViewUtils.setTextView(holder.mHeadName, name);
				ViewUtils.setTextView(holder.mText, Utils.parseHtml(item.getText()));
				MsgViewHolder.processContent(holder.mText, LivingWatchActivity.this);
			}
			return convertView;
		}
	}

	/**
	 * Created in initialize on the main thread, so loads and the dialog run there; the poll is
	 * skipped until the helper exists.
	 */
	private class ChatHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_CHAT_LIST:
				if (mHelper != null) {
					mHelper.loadMsgComment(LivingWatchActivity.this);
				}
				break;
			case MSG_SHOW_LOADING_DIALOG:
				mLoadingDialog.show();
				break;
			}
		}
	}

	/**
	 * GL surface whose renderer hands each frame and each resize to whichever player is current.
	 */
	class GlBufferView extends GLSurfaceView {

		@Override
		public void onPause() {
			super.onPause();
		};

		public GlBufferView(Context ctx, AttributeSet attrs) {
			super(ctx, attrs);
			setRenderer(new MyRenderer());
			requestFocus();
			setFocusableInTouchMode(true);
		}

		/**
		 * 该类主要来描叙，当前视频画面的渲染
		 * 
		 */
		class MyRenderer implements GLSurfaceView.Renderer {

			@Override
			public void onDrawFrame(GL10 gl) {
				// The renderer runs on the GL thread while yyPlayerStop can null xPlayer on the
				// main thread, so the field is read into a local once.
				XPlayer player = xPlayer;
				if (player != null)
					player.openglRend();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				XPlayer player = xPlayer;
				if (player != null)
					player.openglResize(width, height, display_width, display_height);

			}

			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {

			}

		}
	}

	/**
	 * Returns 0 without starting anything when the native library didn't load; callers retry only
	 * on negative values. Otherwise it requests the media resource, registers this activity for
	 * callbacks and returns the handle from initVideo.
	 */
	private int yyPlayerInit(String vid) {
		try {
			xPlayer = new XPlayer();
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		if (!XPlayer.loadOk) {
			Helper.DisplayFailedToastDialog(this, getResources().getString(R.string.live_not_support));
			return 0;
		}
		// 请求媒体库资源
		MusicControl.getInstance().requestMedia();
		xPlayer.initCall(this);// 初始化回调
		// 开始初始播放
		media_handle = xPlayer.initVideo(vid);// 初始化视频

		LogUtil.e("after initVideo function:" + media_handle);
		return media_handle;
	}

	/**
	 * 开启线程播放音频
	 */
	class playAudio implements Runnable {
		public void run() {
			LogUtil.e("in playAudio ... ");
			XPlayer player = xPlayer;
			if (player != null)
				player.xplayerPlay(media_handle);
			LogUtil.e("in playAudio ... end");
		}
	}

	@SuppressWarnings("deprecation")
	private void yyPlayerPlay(int w, int h) {
		if (xPlayer == null || media_handle == 0)
			return;
		display_width = w;
		display_height = h;
		new Thread(new playAudio()).start();
		LogUtil.e("before new glBufferview ");
		glBufferView = new GlBufferView(getApplicationContext(), null);
		LogUtil.e("before setContentView ");
		mVideoLayout.addView(glBufferView);
	}

	/**
	 * Stops the native player, drops the instance and detaches the GL view.
	 */
	private void yyPlayerStop(int handle) {
		if (handle == 0 || xPlayer == null)
			return;
		xPlayer.xplayerStop(handle);
		xPlayer = null;

		mVideoLayout.removeView(glBufferView);
		glBufferView = null;
	}

	@Override
	public void onStartRecord() {
	}

	@Override
	public void setRecordResult(String path, int second) {
		if (Utils.isEmpty(path) && second == 0) {
			FragmentHelper.showOrHideFragment(getSupportFragmentManager(), mAudioFragment, false);
		}
	}

	@Override
	public void setRecordResult(String text) {
		if (text != null && !Utils.isEmpty(text.trim()) && mLoadingDialog != null && mInfo != null) {
			mIsSend = true;
			mLoadingDialog.show();
			TaskHelper.sendLiveChat(this, mListener, mLiveId, mInfo.getRoomCode(), text);
		}
	}

	@Override
	public void editChanged(int totalHeight, boolean isEmpty) {
		LogUtil.i("viewHeight:" + totalHeight);
	}

	@Override
	public void onPrepare() {
		if (!mIsSend) {
			mLoadingDialog.dismiss();
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	public void onError(int code) {
		if (code == 100) {
			if (isPortrait()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}

	@Override
	public void onError(String err) {
		Helper.DisplayFailedToastDialog(this, err);
	}

}
