/*
 * A bottom-sheet widget for typing and sending a bullet comment over a playing video, with a
 * settings panel for position, size and colour. show() starts a KeyboardHandler that polls the
 * window's visible frame to detect the soft keyboard and size the lower panel to the keyboard's
 * height. It also keeps asking for the keyboard until it appears. Taps on the edit box, settings
 * icon and option views all go through onClick, which toggles settingMode and calls updateState.
 * The send path posts a DanmuHolderEntity through DanmuSettings with this view as callback, and
 * querySuccess shows the sent comment and hides the view.
 */
package com.quaviro.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.DanmuHolderEntity;
import com.quaviro.task.entity.model.DanmuSendModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.VideoContainerActivity;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.UnicodeUtils;
import com.quaviro.videoplayer.VideoPlayerActivity;
import com.quaviro.videoplayer.settings.DanmuSettings;
import com.quaviro.videoplayer.state.VideoPlayManager;

/**
 * Acts as its own click listener for every control and as the task callback for the send request,
 * so onClick and querySuccess share the danmuEntity field.
 */
public class DanmuSendViewLand extends FrameLayout implements
		View.OnClickListener, TaskKey, TaskCallback {

	protected LayoutInflater inflater;
	protected View rootView;
	private Context context;
	/**
	 * Window decor view of the hosting activity, used by the keyboard poll to read the visible
	 * display frame.
	 */
	private View decorView;
	/**
	 * Area outside the input bar; any touch on it closes the widget.
	 */
	private ViewGroup layoutDis;
	/**
	 * Custom edit view that reports the back key through a BackListener, used below to close
	 * panels step by step.
	 */
	private DanmuEditView editText;
	private ImageView sendIcon;
	private TextView countText;
	private ImageView settingIcon;
	/**
	 * Panel under the input bar that takes the keyboard's height; in settings mode it holds the
	 * options in place of the keyboard.
	 */
	private LinearLayout lowLayout;
	/**
	 * Exists only between show() and dismissPop(); dismissPop nulls it so the next show() builds a
	 * fresh one.
	 */
	private KeyboardHandler keyboardHandler;
	private InputMethodManager inputMethodManager;

	private TextView placeRollText;// 滚动
	private TextView placeBottomText;// 底部
	private TextView placeTopText;// 顶部

	private TextView sizeBigText;// 大
	private TextView sizeSmallText;// 小

	private ImageView yellowIcon;// 黄色
	private ImageView purpleIcon;// 紫色
	private ImageView redIcon;// 红色
	private ImageView blueIcon;// 蓝色
	private ImageView greenIcon;// 绿色
	private ImageView whiteIcon;// 白色
	/**
	 * Shared draft comment: settings, the text watcher and the send path all write into it, and
	 * querySuccess displays it.
	 */
	private DanmuHolderEntity danmuEntity;
	// 键盘高度
	int keyboardHeight = 0;
	// 标识键盘高度是否已经测量
	private boolean keyboardMeasured = false;
	/**
	 * Set when the keyboard is being requested so the poll does not collapse lowLayout before the
	 * keyboard shows; cleared once a keyboard is detected.
	 */
	boolean hideRequested;
	/**
	 * True while the settings panel replaces the keyboard; hides the keyboard and keeps lowLayout
	 * visible.
	 */
	private boolean settingMode = false;
	/**
	 * Filled lazily on the first poll and then reused, so a later rotation does not update it.
	 */
	private int screenHeight = 0;
	// 返回键计数
	private int backCount = 2;

	// 输入字数限制
	private int maxLength = 50;

	/**
	 * Constructors chain to the three-argument one, which needs an Activity context because it
	 * casts it to set the soft-input mode.
	 */
	public DanmuSendViewLand(Context context) {
		this(context, null);
	}

	public DanmuSendViewLand(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DanmuSendViewLand(Context context, AttributeSet attrs, int defStyle) {
		// ADJUST_RESIZE makes the window shrink when the keyboard opens, which is what the
		// keyboard poll measures.
		super(context, attrs, defStyle);
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Inflates the layout and wires every child view here, so all fields are ready once
		// construction ends.
		initView(context);
	}

	/**
	 * 获取屏幕高度
	 */
	private int getScreenHeight() {
		// Reads the raw display height; with the window shrunk by ADJUST_RESIZE, the gap between
		// this and the visible frame bottom is the keyboard height.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}

	/**
	 * 选择颜色
	 */
	private void selectColor(int resourceId) {
		// Clears the selection mark from all six icons first, so only the picked one ends up
		// marked.
		yellowIcon.setImageBitmap(null);
		purpleIcon.setImageBitmap(null);
		redIcon.setImageBitmap(null);
		blueIcon.setImageBitmap(null);
		greenIcon.setImageBitmap(null);
		whiteIcon.setImageBitmap(null);
		switch (resourceId) {
		case R.id.iv_danmu_color_yellow:
			yellowIcon.setImageResource(R.mipmap.iv_danmu_color_selected);
			// Each branch stores the six-digit hex string in the entity and in settings, and gives
			// the text box the same colour with an opaque alpha byte prepended.
			danmuEntity.color = "ead97a";
			editText.setTextColor(0xffead97a);
			DanmuSettings.setColor("ead97a");
			break;
		case R.id.iv_danmu_color_purple:
			purpleIcon.setImageResource(R.mipmap.iv_danmu_color_selected);
			danmuEntity.color = "cf57cf";
			editText.setTextColor(0xffcf57cf);
			DanmuSettings.setColor("cf57cf");
			break;
		case R.id.iv_danmu_color_red:
			redIcon.setImageResource(R.mipmap.iv_danmu_color_selected);
			danmuEntity.color = "f9517d";
			editText.setTextColor(0xfff9517d);
			DanmuSettings.setColor("f9517d");
			break;
		case R.id.iv_danmu_color_blue:
			blueIcon.setImageResource(R.mipmap.iv_danmu_color_selected);
			danmuEntity.color = "569ef8";
			editText.setTextColor(0xff569ef8);
			DanmuSettings.setColor("569ef8");
			break;
		case R.id.iv_danmu_color_green:
			greenIcon.setImageResource(R.mipmap.iv_danmu_color_selected);
			danmuEntity.color = "53e2c2";
			editText.setTextColor(0xff53e2c2);
			DanmuSettings.setColor("53e2c2");
			break;
		case R.id.iv_danmu_color_white:
			whiteIcon.setImageResource(R.mipmap.iv_danmu_color_selected);
			danmuEntity.color = "ffffff";
			editText.setTextColor(0xffffffff);
			DanmuSettings.setColor("ffffff");
			break;
		// An unknown id falls back to the white values, so danmuEntity.color is always one of the
		// six known strings after this call.
		default:
			whiteIcon.setImageResource(R.mipmap.iv_danmu_color_selected);
			danmuEntity.color = "ffffff";
			editText.setTextColor(0xffffffff);
			DanmuSettings.setColor("ffffff");
			break;
		}
	}

	/**
	 * 设置弹幕配置
	 */
	private void setConfig(EditText editText) {
		// Reloads the stored settings on each show(), so choices made earlier come back as the new
		// draft.
		danmuEntity = DanmuSettings.getHolderEntity();
		switch (danmuEntity.color) {
		case "ead97a":
			editText.setTextColor(0xffead97a);
			selectColor(R.id.iv_danmu_color_yellow);
			break;
		case "cf57cf":
			editText.setTextColor(0xffcf57cf);
			selectColor(R.id.iv_danmu_color_purple);
			break;
		case "f9517d":
			editText.setTextColor(0xfff9517d);
			selectColor(R.id.iv_danmu_color_red);
			break;
		case "569ef8":
			editText.setTextColor(0xff569ef8);
			selectColor(R.id.iv_danmu_color_blue);
			break;
		case "53e2c2":
			editText.setTextColor(0xff53e2c2);
			selectColor(R.id.iv_danmu_color_green);
			break;
		case "ffffff":
			editText.setTextColor(0xffffffff);
			selectColor(R.id.iv_danmu_color_white);
			break;
		// An unknown stored colour leaves the icons and text colour unchanged.
		default:
			break;
		}

		// selectPlace and selectSize map unknown values to their defaults (roll, 100 and big, 24).
		selectPlace(danmuEntity.place);
		selectSize(danmuEntity.size);
	}

	/**
	 * 更新当前窗口状态
	 */
	private void updateState() {
		// Leaving settings mode means the keyboard is about to be requested; hideRequested stops
		// the 30 ms poll from collapsing lowLayout in the gap before it appears.
		if (!settingMode) {
			hideRequested = true;
		}
		settingIcon.setImageResource(settingMode ? R.mipmap.danmu_setting_p : R.mipmap.danmu_setting);
		if (settingMode) {
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} else {
			// If the panel was gone it is only made visible here; the keyboard is requested only
			// when the panel was already showing.
			if (lowLayout.getVisibility() != View.VISIBLE) {
				lowLayout.setVisibility(View.VISIBLE);
			} else {
				inputMethodManager.showSoftInput(editText,
						InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
			}
		}
		// lowLayout ends visible on every path, so both the keyboard and the settings panel have
		// space reserved.
		lowLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏键盘
	 */
	public void dismissPop() {
		// Closes the widget fully: leaves settings mode, hides the keyboard, stops both polling
		// loops and hides this view.
		settingMode = false;
		settingIcon.setImageResource(R.mipmap.danmu_setting);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		if (keyboardHandler != null) {
			// Drops any queued poll and keyboard request messages before the handler is released,
			// so no callback runs against a hidden view.
			keyboardHandler.removeMessages(1000);
			keyboardHandler.removeMessages(1001);
			keyboardHandler.removeMessages(1002);
			keyboardHandler.removeMessages(1003);
			keyboardHandler = null;
		}
		setVisibility(View.GONE);
		// Saves the measured keyboard height so the next init can size lowLayout at once, with no
		// transparent first frame.
		if (keyboardHeight != 0) {
			DanmuSettings.setKeyBoardHeigh(keyboardHeight);
		}
	}

	/**
	 * 数据初始化
	 */
	public void init(Context context) {
		// Called from the constructor; sets the context field that getScreenHeight and the send
		// path rely on.
		this.context = context;
		decorView = ((Activity) this.context).getWindow().getDecorView();
		addView(rootView);
		layoutDis = (ViewGroup) rootView.findViewById(R.id.layout_dis);
		// Consuming the touch keeps it from reaching the video player below.
		layoutDis.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissPop();
				return true;
			}
		});
		editText = (DanmuEditView) rootView.findViewById(R.id.et);
		// backCount starts at 2 on each show(). First back: backCount becomes 1; if lowLayout is
		// visible the keyboard is hidden, otherwise a shown widget is dismissed, and the key is
		// consumed. Second back: backCount becomes 0, is reset to 2 and false is returned so the
		// activity handles it.
		editText.setEditBackListener(new DanmuEditView.BackListener() {
			@Override
			public boolean back() {
				backCount--;
				if (lowLayout.getVisibility() == View.VISIBLE && backCount > 0){
					settingMode = false;
					inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}else{
					if(isShown() && backCount > 0){
						dismissPop();
					}else{
						if(backCount > 0){
							return false;
						}else{
							backCount = backCount < 1 ? 2 : backCount;
							return false;
						}
					}
				}
				return true;
			}
		});
		countText = (TextView) rootView.findViewById(R.id.count);
		// Shows the remaining characters; it starts at maxLength and InputWatcher updates it.
		countText.setText(maxLength + "");
		sendIcon = (ImageView) rootView.findViewById(R.id.iv_send);
		// Stays unclickable until InputWatcher sees text.
		sendIcon.setClickable(false);
		lowLayout = (LinearLayout) rootView.findViewById(R.id.low_layout);
		// With a saved keyboard height the panel is sized now; otherwise the whole view starts
		// transparent until the first poll measures the keyboard and sets alpha back to 1.
		if (DanmuSettings.getKeyBoardHeigh() != 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DanmuSettings.getKeyBoardHeigh());
			lowLayout.setLayoutParams(params);
		} else {
			setAlpha(0.0f);
		}
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// The keyboard's send or enter action goes through the same send logic as
						// the send icon.
						if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND) {
							onClick(sendIcon);
							return true;
						}
						return false;
					}
				});
		settingIcon = (ImageView) rootView.findViewById(R.id.iv_tran);
		placeRollText = (TextView) rootView.findViewById(R.id.tv_danmu_place_roll);
		placeBottomText = (TextView) rootView.findViewById(R.id.tv_danmu_place_bottom);
		placeTopText = (TextView) rootView.findViewById(R.id.tv_danmu_place_top);
		sizeBigText = (TextView) rootView.findViewById(R.id.tv_danmu_size_big);
		sizeSmallText = (TextView) rootView.findViewById(R.id.tv_danmu_size_small);
		yellowIcon = (ImageView) rootView.findViewById(R.id.iv_danmu_color_yellow);
		purpleIcon = (ImageView) rootView.findViewById(R.id.iv_danmu_color_purple);
		redIcon = (ImageView) rootView.findViewById(R.id.iv_danmu_color_red);
		blueIcon = (ImageView) rootView.findViewById(R.id.iv_danmu_color_blue);
		greenIcon = (ImageView) rootView.findViewById(R.id.iv_danmu_color_green);
		whiteIcon = (ImageView) rootView.findViewById(R.id.iv_danmu_color_white);
		placeRollText.setOnClickListener(this);
		placeBottomText.setOnClickListener(this);
		placeTopText.setOnClickListener(this);
		sizeBigText.setOnClickListener(this);
		sizeSmallText.setOnClickListener(this);
		yellowIcon.setOnClickListener(this);
		purpleIcon.setOnClickListener(this);
		redIcon.setOnClickListener(this);
		blueIcon.setOnClickListener(this);
		greenIcon.setOnClickListener(this);
		whiteIcon.setOnClickListener(this);
		sendIcon.setOnClickListener(this);
		settingIcon.setOnClickListener(this);
		editText.setOnClickListener(this);
		editText.addTextChangedListener(new InputWatcher());
		// Taken from the edit box context; onDestroy nulls it, after which onPause would fail.
		inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Applies the stored colour, position and size once, so the option icons are highlighted
		// before the first show().
		setConfig(editText);
	}

	/**
	 * 初始化view
	 */
	protected void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent; init adds it as this FrameLayout's only child.
		rootView = inflater.inflate(R.layout.pop_danmu_send_set_land, null);
		init(context);
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		// Tapping the edit box always leaves settings mode and brings the keyboard back.
		case R.id.et:
			settingMode = false;
			updateState();
			break;
		case R.id.iv_tran:
			// The settings icon toggles between the settings panel and the keyboard.
			settingMode = !settingMode;
			updateState();
			break;
		case R.id.iv_send:// 发送
			// A user who is not logged in gets a warning and nothing is sent.
			if (!UserSession.isLogin()) {
				ToastUtils.showWarnToast(context.getResources().getString(
						R.string.video_player_danmu_login));
				break;
			}
			if (!NetworkUtils.isNetValid()) {
				ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
				return;
			}
			// Takes the text straight from the box, since the send can also come from the keyboard
			// action while the icon is unclickable; empty text sends nothing.
			danmuEntity.content = editText.getText().toString();
			if (!DisplayUtils.isEmpty(danmuEntity.content)) {
				if (UnicodeUtils.isContainsEmoji(danmuEntity.content)) {
					ToastUtils
							.showWarnToast(context
									.getString(R.string.video_player_danmu_no_emoj));
					return;
				} else {
					// Stamps the draft with the current video and playback time so it appears at
					// the moment it was written.
					danmuEntity.videoId = VideoPlayManager.getInstance()
							.getDanmuId();
					danmuEntity.time = VideoPlayManager.getInstance()
							.getVideoPlayTime();
					if (NetworkUtils.isNetValid()) {
						// Request key 1003 is the value querySuccess checks before treating a
						// result as this send.
						DanmuSettings.sendDanmu(this, this,
								1003,
								danmuEntity);

						MobclickAgent.onEvent(context,"2016_play_danmaku_sendsetting", "弹幕发送设置");
					}
				}
			}

			break;
		// 滚动
		case R.id.tv_danmu_place_roll:
			// Position codes: 100 roll, 101 bottom, 102 top. Sizes: 24 big, 18 small.
			selectPlace(100);
			break;
		case R.id.tv_danmu_place_bottom:
			selectPlace(101);
			break;
		case R.id.tv_danmu_place_top:
			selectPlace(102);
			break;
		case R.id.tv_danmu_size_big:
			selectSize(24);
			break;
		case R.id.tv_danmu_size_small:
			selectSize(18);
			break;
		case R.id.iv_danmu_color_red:
			selectColor(R.id.iv_danmu_color_red);
			break;
		case R.id.iv_danmu_color_yellow:
			selectColor(R.id.iv_danmu_color_yellow);
			break;
		case R.id.iv_danmu_color_green:
			selectColor(R.id.iv_danmu_color_green);
			break;
		case R.id.iv_danmu_color_blue:
			selectColor(R.id.iv_danmu_color_blue);
			break;
		case R.id.iv_danmu_color_purple:
			selectColor(R.id.iv_danmu_color_purple);
			break;
		case R.id.iv_danmu_color_white:
			selectColor(R.id.iv_danmu_color_white);
			break;
		default:
			break;
		}
	}

	public void onDestroy() {
		// Releases the context and IME references and cancels any pending send task tied to this
		// key.
		context = null;
		inflater = null;
		inputMethodManager = null;
		ApiRequests.cancelTask(this);
		if (keyboardHandler != null) {
			keyboardHandler.removeMessages(1000);
			keyboardHandler = null;
		}
	}

	@Override
	public void onFinish() {
	}

	public void onPause() {
		// Hides the keyboard; dismissPop then resets settingMode and closes the widget.
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		settingMode = true;
		dismissPop();
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void queryFailed(int arg0, int arg1, int arg2, Object obj) {
		// Shows the failure text only when the task passes back a String.
		if (obj != null && obj instanceof String) {
			String content = (String) obj;
			ToastUtils.showWarnToast(content);
		}
	}

	/**
	 * 弹幕发送成功后增加自己的弹幕
	 */
	@Override
	public void querySuccess(int arg0, int arg1, int arg2, Object obj) {
		// 发送弹幕
		if (arg2 == 4
				&& arg0 == 1003
				&& obj != null) {
			// 显示自己的弹幕
			if (context instanceof VideoPlayerActivity) {
				((VideoPlayerActivity) context).showSendDanmaku(danmuEntity);
			} else if (context != null) {
				// Any other non-null context is cast to VideoContainerActivity, whose player view
				// shows the comment.
				VideoSurfaceView videoView = ((VideoContainerActivity) context)
						.getVideoPlayerView();
				if (videoView != null) {
					videoView.showSendDanmaku(danmuEntity);
				}
			}
			DanmuSendModel dsModel = (DanmuSendModel) obj;
			if (dsModel.getData() != null) {
				ToastUtils.showSuccessToast(dsModel.getData().getMessage());
			}
			// Clearing the text makes InputWatcher disable the send icon and reset the counter to
			// maxLength.
			editText.setText("");
			YytApplication.getApplication().ctrlInputSoft(editText, false);
			setVisibility(View.GONE);
			rootView.setVisibility(View.GONE);
		}
	}

	/**
	 * 选择弹幕位置
	 */
	public void selectPlace(int resourceId) {
		// Resets all three position buttons to the plain icon and white text, then marks the
		// chosen one with the pressed icon and accent colour.
		placeRollText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_place_roll, 0, 0);
		placeBottomText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_place_bottom, 0, 0);
		placeTopText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_place_top, 0, 0);
		placeRollText.setTextColor(Color.WHITE);
		placeBottomText.setTextColor(Color.WHITE);
		placeTopText.setTextColor(Color.WHITE);
		switch (resourceId) {
		case 100:
			placeRollText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_place_roll_p, 0, 0);
			placeRollText.setTextColor(0xff0fc584);
			danmuEntity.place = 100;
			DanmuSettings.setPlace(100);
			break;
		case 102:
			placeTopText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_place_top_p, 0, 0);
			placeTopText.setTextColor(0xff0fc584);
			danmuEntity.place = 102;
			DanmuSettings.setPlace(102);
			break;
		case 101:
			placeBottomText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_place_bottom_p, 0, 0);
			placeBottomText.setTextColor(0xff0fc584);
			danmuEntity.place = 101;
			DanmuSettings.setPlace(101);
			break;
		default:
			placeRollText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_place_roll_p, 0, 0);
			placeRollText.setTextColor(0xff0fc584);
			danmuEntity.place = 100;
			DanmuSettings.setPlace(100);
			break;
		}
	}

	/**
	 * Same reset-then-mark pattern as selectPlace; it also sets the edit box text size so the
	 * draft previews the chosen size.
	 */
	public void selectSize(int resourceId) {
		sizeBigText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_size_big, 0, 0);
		sizeBigText.setTextColor(Color.WHITE);
		sizeSmallText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_size_small, 0, 0);
		sizeSmallText.setTextColor(Color.WHITE);
		switch (resourceId) {
		case 24:
			sizeBigText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_size_big_p, 0, 0);
			sizeBigText.setTextColor(0xff0fc584);
			danmuEntity.size = 24;
			editText.setTextSize(24.0f);
			DanmuSettings.setSize(24);
			break;
		case 18:
			sizeSmallText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_size_small_p, 0, 0);
			sizeSmallText.setTextColor(0xff0fc584);
			danmuEntity.size = 18;
			editText.setTextSize(18.0f);
			DanmuSettings.setSize(18);
			break;
		default:
			sizeBigText.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.danmu_size_big_p, 0, 0);
			sizeBigText.setTextColor(0xff0fc584);
			danmuEntity.size = 24;
			editText.setTextSize(24.0f);
			DanmuSettings.setSize(24);
			break;
		}
	}

	/**
	 * Sets the soft-input mode again because the activity may have changed it while hidden.
	 */
	public void show() {
		((Activity) context)
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (keyboardHandler == null) {
			keyboardHandler = new KeyboardHandler();
		}
		// Starts the 30 ms keyboard poll before the view is visible, so the first measurement
		// sizes lowLayout.
		keyboardHandler.sendEmptyMessage(1000);
		backCount = 2;
		// Reloads the stored settings so the draft matches the last choices.
		setConfig(editText);
		setVisibility(View.VISIBLE);
		rootView.setVisibility(View.VISIBLE);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		settingMode = false;
		updateState();
		// Starts asking for the keyboard every 40 ms until the poll reports it shown.
		keyboardHandler.sendEmptyMessage(1001);
	}

	/**
	 * 控制器处理
	 */
	private class KeyboardHandler extends Handler {
		/**
		 * Set once a keyboard is detected and never cleared; this stops the 1001 loop for this
		 * handler's lifetime.
		 */
		private boolean keyboardShown = false;
		int lastKeyboardHeight = 0;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				Rect r = new Rect();
				// The frame bottom is where the visible window ends, so screenHeight minus it is
				// the space taken by the keyboard.
				decorView.getWindowVisibleDisplayFrame(r);
				if(screenHeight <= 0){
					screenHeight = getScreenHeight();
				}
				lastKeyboardHeight = screenHeight - (r.bottom);
				// A gap over a quarter of the screen counts as an open keyboard; e.g. screen 1080
				// with frame bottom 600 gives 480, above 270, so the keyboard is treated as open.
				if (screenHeight / 4 < lastKeyboardHeight) {
					// The first measurement in this view's life sizes lowLayout to the keyboard,
					// makes the view opaque and saves the height.
					if (!keyboardMeasured) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastKeyboardHeight);
						lowLayout.setLayoutParams(params);
						if (getAlpha() != 1.0f) {
							setAlpha(1.0f);
						}
						keyboardHeight = lastKeyboardHeight;
						keyboardMeasured = true;
						DanmuSettings.setKeyBoardHeigh(keyboardHeight);
					}
					lowLayout.setVisibility(View.VISIBLE);
					hideRequested = false;
					keyboardShown = true;
				} else {
					// Collapses the panel only when no keyboard is measured at all and neither
					// settings mode nor a pending keyboard request needs the space.
					if (lastKeyboardHeight == 0 && !settingMode && !hideRequested && lowLayout.isShown()) {
						lowLayout.setVisibility(View.GONE);
					}
				}
				if (settingMode) {
					lowLayout.setVisibility(View.VISIBLE);
				}
				// Re-posts itself, so the poll runs every 30 ms until dismissPop removes the
				// message.
				sendEmptyMessageDelayed(1000, 30L);
			} else if (msg.what == 1001) {
				// Keeps requesting the keyboard until the poll sees it, since one showSoftInput
				// right after focus may be ignored.
				if (!keyboardShown) {
					inputMethodManager.showSoftInput(editText,
							InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
					sendEmptyMessageDelayed(1001, 40L);
				}
			}
		}

	}

	/**
	 * 输入监听
	 */
	private class InputWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence sequence, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int arg1,
				int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable sequence) {
			// The send icon is enabled and styled only while there is text.
			if (sequence.length() > 0) {
				sendIcon.setClickable(true);
				sendIcon.setImageResource(R.drawable.danmu_send_selector);
			} else {
				sendIcon.setClickable(false);
				sendIcon.setImageResource(R.mipmap.danmu_send_unclick);
			}
			// setText here re-enters this watcher with exactly maxLength characters, so trimming
			// happens only once; pasting 60 characters keeps the first 50 and the counter shows 0.
			if (sequence.length() > maxLength) {
				editText.setText(sequence.subSequence(0, maxLength));
			}
			countText.setText(maxLength - editText.getText().length() + "");
			// Puts the cursor at the end, since setText during trimming would move it.
			editText.setSelection(editText.getText().length());
			// Keeps the draft entity in step with the box on every edit.
			danmuEntity.content = sequence.toString();
		}
	}
}
