/*
 * Runs one live-streaming room screen. It loads a room by the id passed in the launching intent,
 * then branches on the room's state into a live path or an ended-room replay path. Every server
 * reply arrives through querySuccess, which dispatches on the request code given to each
 * ApiRequests call, so the codes at the call sites and that switch must stay in step. On the live
 * path, room detail starts chat, a repeating room-status poll and a one-second elapsed-time tick;
 * the poll and the tick are Handler loops that stop once onDestroy nulls their fields. On the
 * replay path, a message poller feeds stored danmaku to the danmaku view in batches, while the
 * bottom bar, gift popups and like and popularity actions require login and follow portrait or
 * landscape through onConfigurationChanged.
 */
package com.quaviro.live.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.config.NetworkCodes;
import com.quaviro.live.chat.ImChatManager;
import com.quaviro.live.chat.LiveChatManager;
import com.quaviro.live.gift.GiftGifManager;
import com.quaviro.live.gift.UiHelper;
import com.quaviro.live.gift.UserSigManager;
import com.quaviro.live.net.LiveUtils;
import com.quaviro.live.net.RoomMessagePoller;
import com.quaviro.live.prefs.LivePrefs;
import com.quaviro.live.prefs.TimeUtils;
import com.quaviro.live.view.DanmakuView;
import com.quaviro.live.view.HeartLayout;
import com.quaviro.live.view.LivePlayerView;
import com.quaviro.live.view.LivePropsView;
import com.quaviro.live.view.MyProgressBar;
import com.quaviro.live.view.NestRadioGroup;
import com.quaviro.live.view.dialog.ConfirmDialog;
import com.quaviro.live.view.dialog.HintCheckDialog;
import com.quaviro.live.view.GiftPopup;
import com.quaviro.task.entity.UserDetailEntity;
import com.quaviro.task.entity.live.RoomSendMessageInfo;
import com.quaviro.task.entity.live.UserSigEntity;
import com.quaviro.task.entity.model.live.FontSettingModel;
import com.quaviro.task.entity.model.live.LiveCommonResultModel;
import com.quaviro.task.entity.model.live.PollingRoomDetailModel;
import com.quaviro.task.entity.model.live.RoomDetailModel;
import com.quaviro.task.entity.model.live.RoomNoticeModel;
import com.quaviro.task.entity.model.live.UserSigModel;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.basic.BaseActivity;
import com.quaviro.ui.fragment.login.LoginFragment;
import com.quaviro.ui.fragment.setting.SettingNetworkFragment;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.DisplayUtils;
import com.quaviro.view.dialog.ActionDialog;
import com.quaviro.view.dialog.ChoiceDialog;
import com.quaviro.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Random;

public class LiveActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, NestRadioGroup.OnCheckedChangeListener, GiftPopup.GiftSendListener {
    /**
     * Holds the last orientation handled by onLandscape or onPortrait. Gift display, the
     * popularity success animation and the bottom row's visibility read this field rather than the
     * current Configuration.
     */
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Static, so every instance shares it. It is used only as the delay before the first status
     * poll after room detail loads. processPollingRoomInfo overwrites it with the server interval
     * in seconds times 1000, so an interval of 8 becomes 8000 ms.
     */
    private static int pollInterval = 5 * 1000;
    /**
     * 底部控件
     */
    private RelativeLayout mainLayout;
    private LivePropsView propsView;
    private GiftPopup portraitPropsPopup;
    private GiftPopup landscapePropsPopup;
    private RelativeLayout commentOrPropLayout;
    private RelativeLayout commentLayout;
    private ImageView propIcon;
    private ImageView commentIcon;
    private ImageView sendIcon;
    private EditText barrageEdit;
    //弹幕颜色
    private ImageView barrageColorIcon;
    private LinearLayout barrageColorLayout;
    private NestRadioGroup barrageColorGroup;
    private RadioButton greenRadio;
    private RadioButton redRadio;
    private RadioButton blueRadio;
    private RadioButton violetRadio;
    private RadioButton whiteRadio;
    private RadioButton yellowRadio;
    /**
     * 公告内容模块
     */
    private LinearLayout noticeLayout;
    private TextView noticeText;
    /**
     * 房间控件
     */
    //vip
    private ImageView vipIcon;
    private ImageView pushIcon;
    private TextView currentLiveTimeText;
    private TextView popularityText;
    private MyProgressBar popularityProgressBar;
    private TextView onlinesText;
    private TextView userNameText;
    private SimpleDraweeView userHeadView;
    private LinearLayout playbackDetailLayout;
    private TextView onlinesPbText;
    private TextView propCountText;
    private TextView bulletCurtainText;
    //点赞
    private HeartLayout verticalHeartLayout;
    private HeartLayout horizontalHeartLayout;
    private ImageView likeIcon;
    private DanmakuView danmakuView;
    /**
     * Created once in initIM and then reused. Its screenLocked and stop-talk state decide whether
     * danmaku can be sent and whether the gift popup opens.
     */
    private LiveChatManager imManager;
    /**
     * Created only on the ended-room path in initPlayBackDanmaku. seekTo and stopDanmaku drive it
     * afterwards.
     */
    private com.quaviro.live.net.RoomMessagePoller playbackDanmakuManager;
    /**
     * Chat signature stored by processTMUserSign. A role type of 2 selects the tourist variant of
     * the enter and exit requests, both there and in backRoom.
     */
    private UserSigEntity userSig;
    /**
     * Null until the first room detail reply with code 0. Several update methods read it directly,
     * so they are called from processRoomDetail after it is assigned, or from later replies.
     */
    private RoomDetailModel.RoomDetailEntity roomDetail;
    private HintCheckDialog pushDialog;
    private ConfirmDialog liveCompleteDialog;
    private ActionDialog networkDialog;
    /**
     * 其他本地变量
     */
    private LiveActivity.NetworkChangeReceiver networkReceiver;
    //直播背景
    private ImageView roomBgImage;
    /**
     * title
     */
    private RelativeLayout titleLayout;
    private ImageView titleBackButton;
    private TextView titleText;
    /**
     * 播放器
     */
    private LivePlayerView livePlayerView;
    //弹幕颜色，默认白色
    private String barrageColor = "#ffffff";
    /**
     * Created in onCreate before initialize shows it. processRoomDetail cancels it at its end
     * whatever the reply code was.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Picks a starting danmaku colour when the server has no saved font colour for the user.
     */
    private Random random = new Random();
    /**
     * A value of -1 means no room. backRoom, doLikePush, doPopularityPush and processTMUserSign do
     * nothing while it stays -1. onCreate sets it from the LIVE_ROOM_ID extra; if extras exist but
     * lack that key, Bundle.getInt returns 0, not -1.
     */
    private int roomId = -1;
    /**
     * Guards the one-time global layout callback in initIM, so the portrait style is applied once
     * after the danmaku view's first layout pass.
     */
    private boolean danmakuScreenReady = false;

    /**
     * Elapsed-time ticker. Each message 0 adds one second and calls setCurrentLiveTime, which
     * posts the next message 0. One message therefore keeps a one-second loop running until
     * onDestroy nulls this field.
     */
    private Handler timeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled. setCurrentLiveTime is the only sender and always uses 0.
            if (msg.what == 0) {
                liveTime += 1000;
                setCurrentLiveTime();
            }
        }
    };
    /**
     * Room-status poll. Each message sends request 101 and re-posts itself 5000 ms later. After
     * processRoomDetail posts the first message, the loop repeats until an end status removes
     * message 0 or onDestroy nulls the field.
     */
    private Handler pollingHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ApiRequests.longPollingRoomDetail(getRunningActivity(), getRunningActivity(), 101, roomId);
            // This null check is what lets onDestroy end the loop.
            if (pollingHandler != null) {
                pollingHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };
    /**
     * Milliseconds since the room's start time. initLiveTime seeds it from server time, and each
     * tick adds 1000.
     */
    private long liveTime = 0;

    /**
     * Starts the screen for one room. The id travels as the LIVE_ROOM_ID extra, which onCreate
     * reads back.
     */
    public static void launch(BaseActivity activity, int roomId) {
        Intent intent = new Intent(activity, LiveActivity.class);
        intent.putExtra("LIVE_ROOM_ID", roomId);
        activity.startActivity(intent);
    }

    /**
     * Toggles the colour panel and swaps the icon to match. isOpen is the state before the toggle,
     * so an open panel closes and shows the normal icon. It then checks the radio button whose hex
     * equals the current colour. Lowercasing first lets a server value such as #F9517D still match
     * the red option. A colour outside the six leaves every button as it was.
     */
    private void doBarrageColor() {
        final boolean isOpen = barrageColorLayout.getVisibility() == View.VISIBLE;
        barrageColorLayout.setVisibility(!isOpen ? View.VISIBLE : View.GONE);
        barrageColorIcon.setImageResource(isOpen ? R.mipmap.live_barrage_color_select_btn_normal : R.mipmap.live_barrage_color_select_btn_pressed);
        barrageColor = barrageColor.toLowerCase();
        if (barrageColor.equals("#f9517d")) {
            redRadio.setChecked(true);
        } else if (barrageColor.equals("#569ef8")) {
            blueRadio.setChecked(true);
        } else if (barrageColor.equals("#53e2c2")) {
            greenRadio.setChecked(true);
        } else if (barrageColor.equals("#cf57cf")) {
            violetRadio.setChecked(true);
        } else if (barrageColor.equals("#ffffff")) {
            whiteRadio.setChecked(true);
        } else if (barrageColor.equals("#ead97a")) {
            yellowRadio.setChecked(true);
        }
    }

    /**
     * Adds a watcher that reapplies the current danmaku colour and shadow on each text change, so
     * typed text always shows in barrageColor.
     */
    private void generateEditText() {
        barrageEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setEditTextStyle();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends the two startup requests: 100 returns room detail and 103 the notice. querySuccess
     * handles each in whatever order the replies arrive.
     */
    private void initDataRoomDetail() {
        ApiRequests.getRoomDetail(this, this, 100, roomId);
        ApiRequests.getRoomNotice(this, this, 103, roomId);
    }

    /**
     * Fetches the saved danmaku colour with request 111, only for a logged-in user in a room that
     * is currently live.
     */
    private void initDataUserFontSetting() {
        if (UserSession.isLogin() && roomDetail != null) {
            if (roomDetail.isLiveStatus()) {
                ApiRequests.getUserFontSetting(this, this, 111);
            }
        }
    }

    /**
     * For guests the root view gets no click listener, so tapping the screen sends no like.
     * processTMUserSign and onActivityResult attach that listener once the user is logged in.
     */
    private void initFullScreenLikeStatus() {
        if (!UserSession.isLogin()) {
            this.findViewById(R.id.brl_root).setOnClickListener(null);
        }
    }

    /**
     * Sets up chat for a live room. A logged-in user always asks imManager for a fresh signature.
     * A guest reuses the cached signature from UserSigManager when one exists, passing it straight
     * to processTMUserSign; otherwise a new one is requested.
     */
    private void initIM() {
        if (imManager == null) {
            imManager = new LiveChatManager(this, this, this, roomId);
        }
        if (UserSession.isLogin()) {
            imManager.getUserSig();
        } else {
            if (UserSigManager.getInstance().getSigInfo() != null) {
                processTMUserSign(UserSigManager.getInstance().getSigInfo());
            } else {
                imManager.getUserSig();
            }
        }

        // The danmaku view is looked up and started only once. The layout listener removes itself
        // after its first call, so the portrait style is set once, after the view has been laid
        // out.
        if (danmakuView == null) {
            danmakuView = (DanmakuView) findViewById(R.id.danmaku);
            danmakuView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!danmakuScreenReady) {
                        danmakuScreenReady = true;
                        danmakuView.setScreenStyle(DanmakuView.ScreenStyle.PORT);
                        danmakuView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            danmakuView.start();
        }

        // Routes chat events back into this screen. Offline and kick-out messages toast and leave
        // the room. Lock and clear messages go to the danmaku view. Likes, gifts and notices reuse
        // the same display paths as local actions.
        imManager.setListener(new LiveChatManager.LiveEventListener() {

            @Override
            public void offLine(RoomSendMessageInfo msg) {
                ToastUtils.showWarnToast(msg.getContent());
                backRoom();
            }

            @Override
            public void onLockScreen(RoomSendMessageInfo msg) {
                // The lock state comes from imManager's flag, not from the message, so the same
                // message either locks or unlocks depending on that flag.
                if (imManager != null && imManager.screenLocked) {
                    // 锁屏
                    danmakuView.lockScreen(msg);
                } else {
                    danmakuView.unlockScreen(msg);
                }
            }

            @Override
            public void onGoOut(RoomSendMessageInfo msg) {
                ToastUtils.showWarnToast(msg.getContent());
                backRoom();
            }

            // Passes the message on to the danmaku view's reShow. onClearScreen calls the same
            // method with null.
            @Override
            public void onClear(RoomSendMessageInfo msg) {
                danmakuView.reShow(msg);

            }

            @Override
            public void showFavorite() {
                // A like goes to the heart layout matching the danmaku view's current style, and
                // only when that layout is visible. onClearScreen hides the horizontal one.
                if (danmakuView.getScreenStyle() == DanmakuView.ScreenStyle.PORT && verticalHeartLayout.getVisibility() == View.VISIBLE) {
                    verticalHeartLayout.addHeart();
                } else if (danmakuView.getScreenStyle() == DanmakuView.ScreenStyle.LAND && horizontalHeartLayout.getVisibility() == View.VISIBLE) {
                    horizontalHeartLayout.addHeart();
                }

            }

            @Override
            public void onStopTalk() {
                if (imManager != null && imManager.stopTalked) {
                    ToastUtils.showWarnToast(getString(R.string.live_stop_talk));
                }
            }

            @Override
            public void showDanmaku(RoomSendMessageInfo msg, boolean sendByMyself) {
                danmakuView.setData(msg, sendByMyself);
            }

            @Override
            public void showGift(int giftId, int animCount) {
                showGiftOnPropsView(giftId, false);
            }

            @Override
            public void showNotice(String notice) {
                setNoticeContent(notice);
            }

            @Override
            public void onRoomControl() {
                showRoomControlDlg();
            }
        });

        // Applies the room's saved danmaku visibility from LivePrefs once the view exists.
        onHideDanmaku(LivePrefs.getBarrageStatus(roomId));
    }

    private void initLike() {
        likeIcon = (ImageView) findViewById(R.id.ll_like);
        likeIcon.setOnClickListener(this);
        likeIcon.setVisibility(View.GONE);
    }

    /**
     * Elapsed time is the device-reported server time minus the room start. For example, a server
     * time of 10,000,000 and a start of 9,400,000 give 600,000 ms as the first value shown. A
     * non-positive server time falls back to the device clock. getOrigTime must return a decimal
     * string, because Long.parseLong throws otherwise.
     */
    private void initLiveTime() {
        long serverTime = Long.parseLong(DeviceInfo.getOrigTime());
        Log.d("jdoe", "old serverTime=[" + serverTime + "]");
        if (serverTime <= 0) {
            serverTime = System.currentTimeMillis();
        }
        Log.d("jdoe", "new serverTime=[" + serverTime + "]");
        liveTime = serverTime - roomDetail.getStartTime();
        setCurrentLiveTime();
    }

    /**
     * Here the portrait style is set directly, without waiting for layout. Playback replay of the
     * start-to-end window runs only when the room's barrage switch is on.
     */
    private void initPlayBackDanmaku() {
        if (danmakuView == null) {
            danmakuView = (DanmakuView) findViewById(R.id.danmaku);
            danmakuView.setScreenStyle(DanmakuView.ScreenStyle.PORT);
        }
        danmakuView.start();
        if (playbackDanmakuManager == null) {
            playbackDanmakuManager = new RoomMessagePoller(this, this, this);
        }
        if (roomDetail != null && getBarrageStatus() != 0) {
            long startTime = roomDetail.getStartTime();
            long endTime = roomDetail.getEndTime();
            // The poller receives the room's start and end times. seekTo later maps a player
            // position into this window by adding it to the start time.
            playbackDanmakuManager.init(roomId, startTime, endTime);
        }
    }

    /**
     * Binds the bottom bar and its click handlers. The comment and gift row starts hidden;
     * updateViewBottomStatus shows it only for live rooms.
     */
    private void initViewBottom() {
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        propsView = (LivePropsView) findViewById(R.id.live_props_view);
        commentOrPropLayout = (RelativeLayout) findViewById(R.id.rl_comment_or_prop);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        propIcon = (ImageView) findViewById(R.id.iv_prop);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);
        sendIcon = (ImageView) findViewById(R.id.iv_send);
        barrageEdit = (EditText) findViewById(R.id.et_barrage);
        barrageColorIcon = (ImageView) findViewById(R.id.iv_barrage_color);
        barrageColorIcon.setOnClickListener(this);
        propIcon.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        barrageEdit.setOnEditorActionListener(this);
        commentOrPropLayout.setVisibility(View.GONE);
    }

    private void initViewBottomBarrageColor() {
        barrageColorLayout = (LinearLayout) findViewById(R.id.ll_barrage_color);
        barrageColorGroup = (NestRadioGroup) findViewById(R.id.rg_barrage_color);
        greenRadio = (RadioButton) findViewById(R.id.rb_green);
        redRadio = (RadioButton) findViewById(R.id.rb_red);
        blueRadio = (RadioButton) findViewById(R.id.rb_blue);
        violetRadio = (RadioButton) findViewById(R.id.rb_violet);
        whiteRadio = (RadioButton) findViewById(R.id.rb_white);
        yellowRadio = (RadioButton) findViewById(R.id.rb_yellow);
        barrageColorGroup.setOnCheckedChangeListener(this);
        // Touches that reach the panel itself are consumed, so they do not fall through to views
        // beneath it. dispatchTouchEvent separately uses the panel's area to decide whether a tap
        // closes it.
        barrageColorLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Shows only the notice prefix until the notice reply or a chat notice event supplies content.
     */
    private void initViewNotice() {
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        setNoticeContent("");
    }

    private void initViewRoomBg() {
        roomBgImage = (ImageView) findViewById(R.id.videoplaydetail_imgbg);
    }

    /**
     * Live-only controls start hidden. updateRoomDetailStatus reveals them once room detail
     * reports that the room is live.
     */
    private void initViewRoomDetail() {
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        vipIcon = (ImageView) findViewById(R.id.iv_user_vip);
        pushIcon = (ImageView) findViewById(R.id.iv_push);
        pushIcon.setOnClickListener(this);
        userHeadView = (SimpleDraweeView) findViewById(R.id.civ_user_head);
        currentLiveTimeText = (TextView) findViewById(R.id.tv_current_live_time);
        popularityText = (TextView) findViewById(R.id.tv_live_popularity);
        popularityProgressBar = (MyProgressBar) findViewById(R.id.pb_live_popularity);
        onlinesText = (TextView) findViewById(R.id.tv_current_onlines);
        playbackDetailLayout = (LinearLayout) findViewById(R.id.playback_detail_ll);
        onlinesPbText = (TextView) findViewById(R.id.tv_current_onlines_pb);
        propCountText = (TextView) findViewById(R.id.tv_prop_count);
        bulletCurtainText = (TextView) findViewById(R.id.tv_bullet_curtain);
        // 初始化时隐藏直播相关的View
        pushIcon.setVisibility(View.INVISIBLE);
        currentLiveTimeText.setVisibility(View.INVISIBLE);
        onlinesText.setVisibility(View.INVISIBLE);
        popularityProgressBar.setVisibility(View.GONE);
    }

    private void initViewTitle() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleBackButton = (ImageView) findViewById(R.id.title_return_btn);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleBackButton.setOnClickListener(this);
    }

    /**
     * The player needs the room id. setVolumeControlStream sends the hardware volume keys to the
     * music stream while this screen is in front, so they change playback volume.
     */
    private void initViewVideo() {
        livePlayerView = (LivePlayerView) findViewById(R.id.livePlayer);
        livePlayerView.setActivity(this, roomId);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Views are bound before any request goes out, because the reply handlers in querySuccess
     * write into them. The network receiver registered here is unregistered in onDestroy.
     */
    private void initialize() {
        initViewRoomBg();
        initViewTitle();
        initViewNotice();
        initViewRoomDetail();
        initViewBottom();
        initViewBottomBarrageColor();
        initViewVideo();
        initLike();
        initFullScreenLikeStatus();
        showLoadingDialog();
        showDialog();
        registerNetWorkChangeReceiver();
        initDataRoomDetail();
    }

    /**
     * Landscape hides the title, moves gift display from propsView to the player overlay and
     * closes the portrait gift popup. orientation is set first, so the delayed step in
     * updateBottomStatus sees landscape and hides the comment row.
     */
    private void onLandscape() {
        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        titleLayout.setVisibility(View.GONE);
        if (roomDetail != null && roomDetail.isLiveStatus()) {
            updateBottomStatus();
        }
        if (portraitPropsPopup != null) {
            portraitPropsPopup.dismiss();
        }
        if (livePlayerView != null) {
            livePlayerView.showPropsView();
            propsView.recyclePropsView();
        }
    }

    /**
     * Reverses onLandscape: the title returns, gift display moves back to propsView and the
     * landscape popup closes. orientation is set first, so updateBottomStatus shows the comment
     * row again.
     */
    private void onPortrait() {
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        titleLayout.setVisibility(View.VISIBLE);
        if (roomDetail != null && roomDetail.isLiveStatus()) {
            updateBottomStatus();
        }
        if (landscapePropsPopup != null) {
            landscapePropsPopup.dismiss();
        }
        if (livePlayerView != null) {
            livePlayerView.recyclePropsView();
            propsView.showPropsView();
        }
    }

    /**
     * Handles request 111. When there is no saved colour, one of the six options is picked at
     * random. switchBarrageColor only sets the field, so no radio button is checked until
     * doBarrageColor opens the panel. A saved colour is stored exactly as returned; doBarrageColor
     * lowercases it later when matching.
     */
    private void processFontInfo(Object object) {
        FontSettingModel fontSettingModel = (FontSettingModel) object;
        if (fontSettingModel != null) {
            FontSettingModel.FontSettingEntity fontSettingEntity = fontSettingModel.getData();
            if (fontSettingEntity == null || (fontSettingEntity != null && TextUtils.isEmpty(fontSettingEntity.getFontColor()))) {
                int[] colors = new int[]{
                        R.id.rb_blue, R.id.rb_green, R.id.rb_red, R.id.rb_violet, R.id.rb_white, R.id.rb_yellow
                };
                switchBarrageColor(colors[random.nextInt(colors.length)]);
            } else {
                barrageColor = fontSettingEntity.getFontColor();
            }
        }
    }

    /**
     * Handles request 108. A successful like raises the room's local like count by one; a failure
     * shows the server message.
     */
    private void processLikePush(Object object) {
        LiveCommonResultModel livePushResultModel = (LiveCommonResultModel) object;
        if (livePushResultModel != null) {
            LiveCommonResultModel.CommonResultEntity pushResultEntity = livePushResultModel.getData();
            if (pushResultEntity.isSuccess() && roomDetail != null) {
                roomDetail.setAssemble(roomDetail.getAssemble() + 1);
            } else {
                ToastUtils.showWarnToast(pushResultEntity.getMessage());
            }
        }
    }

    /**
     * Handles request 101. An ended room removes the pending poll message and asks about replay.
     * Otherwise it stores the server interval and copies the poll's counters into the header.
     */
    private void processPollingRoomInfo(Object object) {
        Log.d("jdoe", "processPollingRoomInfo");
        PollingRoomDetailModel pollingRoomDetailModel = (PollingRoomDetailModel) object;
        if (pollingRoomDetailModel != null) {
            PollingRoomDetailModel.PollingRoomDetailEntity pollingRoomRetailEntity = pollingRoomDetailModel.getData();
            if (pollingRoomRetailEntity.isEndStatus()) {
                if (pollingHandler != null) {
                    pollingHandler.removeMessages(0);
                }
                liveComplete();
            } else {
                pollInterval = pollingRoomRetailEntity.getInterval() * 1000;
                updateRoomDetailStatus(pollingRoomRetailEntity);
            }
        }
    }

    /**
     * Handles request 107. On success, the local credit total drops by the 20 credits quoted in
     * doPopularityPush's dialog, the header shows the new popularity and the bar animates toward a
     * value LiveUtils derives from its current progress. In landscape the player also plays its
     * success animation.
     */
    private void processPopularityPush(Object object) {
        LiveCommonResultModel livePushResultModel = (LiveCommonResultModel) object;
        if (livePushResultModel != null) {
            LiveCommonResultModel.CommonResultEntity pushResultEntity = livePushResultModel.getData();
            if (pushResultEntity.isSuccess()) {
                UserDetailEntity userDetailEntity = UserSession.getUserDetailEntity();
                userDetailEntity.setCredits(userDetailEntity.getCredits() - 20);
                roomDetail.setRealPopularity(pushResultEntity.getPopularity());
                updateLivePopularity();
                popularityProgressBar.resetProgressWithAnim(LiveUtils.progressAddValue(popularityProgressBar.getProgess(), roomDetail.getGlobalMaxPopularity()));
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    livePlayerView.startPushSuccessAnim();
                }
            } else {
                ToastUtils.showWarnToast(pushResultEntity.getMessage());
            }
        }
    }

    /**
     * Handles request 100, the root of both paths. With code 0 it stores the room and refreshes
     * the title, player, header, background and like views, then branches. An ended room starts
     * danmaku replay; a live room shows the bottom row, opens chat and schedules the first poll
     * after pollInterval. Any other status leaves the bottom row hidden.
     */
    private void processRoomDetail(Object object) {
        RoomDetailModel roomDetailModel = (RoomDetailModel) object;
        if (roomDetailModel != null) {
            if (roomDetailModel.getCode() == 0) {
                roomDetail = roomDetailModel.getData();
                // initLiveTime runs for ended rooms too. Its tick then updates a label that
                // updateRoomDetailStatus keeps invisible when the room is not live.
                initLiveTime();
                updateTitleStatus();
                updateLivePlayerStatus();
                updateRoomDetailStatus();
                updateRoomDetailStatusAndPlayViewUrl();
                updateBgStatus();
                updateLikeStatus();
                Log.d("jdoe", "roomDetailEntity.isEndStatus()=" + roomDetail.isEndStatus());
                Log.d("jdoe", "roomDetailEntity.isLiveStatus()=" + roomDetail.isLiveStatus());
                if (roomDetail.isEndStatus()) {
                    initPlayBackDanmaku();
                    updateViewBottomStatus();
                } else if (roomDetail.isLiveStatus()) {
                    updateViewBottomStatus();
                    initIM();
                    if (pollingHandler != null) {
                        pollingHandler.sendEmptyMessageDelayed(0, pollInterval);
                    }
                }
            }
        }
        loadingDialog.cancel();
    }

    /**
     * Handles request 103. Only the first placard is shown; an empty or missing list leaves the
     * prefix-only notice.
     */
    private void processRoomNotice(Object object) {
        RoomNoticeModel roomNoticeModel = (RoomNoticeModel) object;
        if (roomNoticeModel != null) {
            RoomNoticeModel.RoomNoticeEntity roomNoticeEntity = roomNoticeModel.getData();
            if (roomNoticeEntity != null) {
                if (roomNoticeEntity.getPlacards() != null && roomNoticeEntity.getPlacards().size() > 0) {
                    updateNoticeStatus(roomNoticeEntity.getPlacards().get(0));
                }
            }
        }
    }

    /**
     * Applies a chat signature. Role type 2 enters as a tourist using the signature's user id.
     * Otherwise a logged-in user enters as a member and gains tap-to-like on the root view. Chat
     * then joins the room's group, which needs roomDetail to be loaded. Action 1 here pairs with
     * action 2 in backRoom; their request codes 104 and 105 have no case in querySuccess.
     */
    private void processTMUserSign(Object object) {
        if (object != null) {
            UserSigModel userSigModel = (UserSigModel) object;
            if (roomId != -1) {
                userSig = userSigModel.getData();
                if (userSig.getRoleType() == 2) {
                    ApiRequests.enterOrExitRoomTourist(this, this, 104, "/room/enter_or_exit.json?", roomId, userSig.getUserId(), 1);
                } else if (UserSession.isLogin()) {
                    this.findViewById(R.id.brl_root).setOnClickListener(this);
                    ApiRequests.enterOrExitRoomYYTVip(this, this, 104, "/room/enter_or_exit.json?", roomId, 1);
                }
                imManager.init(userSig, roomDetail.getImGroupid());
            }
        }
    }

    /**
     * Listens for the app's NOTICE_NETWORK broadcast, so the mobile-data warning can reappear when
     * the network changes.
     */
    private void registerNetWorkChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTICE_NETWORK");
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, filter);
    }

    /**
     * White text gets a 1.5-pixel grey shadow so it stays readable; other colours get no shadow.
     * Color.parseColor throws on a malformed value, so barrageColor must stay a valid hex colour
     * string.
     */
    private void setEditTextStyle() {
        if (UiHelper.getInstance().isWhiteColor(barrageColor)) {
            barrageEdit.setShadowLayer(1.5f, 0f, 0f, getResources().getColor(R.color.C6e6e6e));
        } else {
            barrageEdit.setShadowLayer(0f, 0f, 0f, 0);
        }
        barrageEdit.setTextColor(Color.parseColor(barrageColor));
    }

    /**
     * The first five characters are the fixed prefix and get one colour; the rest gets another.
     * For content "ab" the string is 7 characters long, so the spans cover 0 to 5 and 5 to 7.
     * Empty content gives an empty second span.
     */
    private void setNoticeContent(String content) {
        SpannableString ss = new SpannableString("直播公告：" + content);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C1ec399)), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C88FFFFFF)), 5, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        noticeText.setText(ss);
    }

    /**
     * Warns about mobile data when the network type is not Wi-Fi and
     * UserSession.isActivateStatus() is false. The dialog is created once and shown again on later
     * network broadcasts. Confirming opens the network settings screen.
     */
    private void showDialog() {
        String networkType = DeviceInfo.getAs();
        if (!NetworkCodes.NETWORK_WIFI.equals(networkType)) {
            if (!UserSession.isActivateStatus()) {
                if (networkDialog == null) {
                    networkDialog = new ActionDialog(this, new ChoiceDialog.ChoiceListener() {

                        @Override
                        public boolean onResult(boolean success) {
                            if (success) {
                                SettingNetworkFragment.launch(LiveActivity.this);
                            }
                            return true;
                        }
                    }, 7, "您当前正在使用运营商网络，请注意流量");
                    networkDialog.show();
                } else {
                    networkDialog.show();
                }
            }
        }
    }

    /**
     * In landscape the gift animation goes to the player overlay; in portrait it goes to
     * propsView, matching where onLandscape and onPortrait show them.
     */
    private void showGiftOnPropsView(int giftId, boolean sendByMyself) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (livePlayerView != null) {
                livePlayerView.showGift(giftId, sendByMyself);
            }
        } else {
            if (propsView != null) {
                propsView.showGift(giftId, sendByMyself);
            }
        }
    }

    /**
     * Shown when chat reports a room-control event. The listener does nothing but return true.
     */
    private void showRoomControlDlg() {
        ActionDialog roomController = new ActionDialog(this, new ChoiceDialog.ChoiceListener() {
            @Override
            public boolean onResult(boolean success) {
                return true;
            }
        }, 9, "您已被添加为场控，请到PC端或口袋fan中使用场控功能");
        roomController.show();
    }

    private void startPushAnim() {
    }

    /**
     * Maps a radio button id to its hex string; an unknown id leaves barrageColor unchanged. It
     * only sets the field. onCheckedChanged then restyles the edit text and saves the colour with
     * request 106.
     */
    private void switchBarrageColor(int id) {
        switch (id) {
            case R.id.rb_red:
                barrageColor = "#f9517d";
                break;
            case R.id.rb_yellow:
                barrageColor = "#ead97a";
                break;
            case R.id.rb_green:
                barrageColor = "#53e2c2";
                break;
            case R.id.rb_blue:
                barrageColor = "#569ef8";
                break;
            case R.id.rb_violet:
                barrageColor = "#cf57cf";
                break;
            case R.id.rb_white:
                barrageColor = "#ffffff";
                break;
        }
    }

    /**
     * Loads the poster only when a URL is present; otherwise the layout's own image stays.
     */
    private void updateBgStatus() {
        if (roomDetail != null) {
            if (!TextUtils.isEmpty(roomDetail.getPosterPic())) {
                roomBgImage.setImageURI(Uri.parse(roomDetail.getPosterPic()));
            }
        }
    }

    /**
     * The like button and both heart layouts are set up only for live rooms. Until then the heart
     * layout fields stay null, which doLikePush checks for. Each heart layout is measured against
     * a like image.
     */
    private void updateLikeStatus() {
        boolean isShow = roomDetail != null && roomDetail.isLiveStatus();
        likeIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            ImageView view = (ImageView) findViewById(R.id.iv_like);
            LinearLayout likePosition = (LinearLayout) findViewById(R.id.ll_like_measure);
            ImageView horizontalLikeDrawable = (ImageView) findViewById(R.id.iv_landscape_like);
            verticalHeartLayout = (HeartLayout) findViewById(R.id.heart_layout_vl);
            horizontalHeartLayout = (HeartLayout) findViewById(R.id.heart_layout_hl);
            verticalHeartLayout.measure(this, view, likePosition, true);
            horizontalHeartLayout.measure(this, horizontalLikeDrawable, null, false);
        }
    }

    private void updateLivePlayerStatus() {
        if (roomDetail != null) {
            livePlayerView.setLivePlayerStatus(roomDetail.getRoomName(), roomDetail.isLiveStatus());
        }
    }

    private void updateLivePopularity() {
        popularityText.setText("直播人气：" + UiHelper.getInstance().formatNumber(roomDetail.getRealPopularity()));
    }

    private void updateNoticeStatus(RoomNoticeModel.RoomNoticeEntity.PlacardsEntity placardsEntity) {
        setNoticeContent(placardsEntity.getContent());
    }

    /**
     * Refreshes the header from roomDetail. Live rooms show the push icon, timer and online count.
     * Other rooms instead show the replay summary: peak viewers, gift count and danmaku count. The
     * popularity bar and popularity text are shown in both cases.
     */
    private void updateRoomDetailStatus() {
        boolean isLiveStatus = roomDetail != null && roomDetail.isLiveStatus();
        pushIcon.setVisibility(isLiveStatus ? View.VISIBLE : View.INVISIBLE);
        currentLiveTimeText.setVisibility(isLiveStatus ? View.VISIBLE : View.INVISIBLE);
        onlinesText.setVisibility(isLiveStatus ? View.VISIBLE : View.INVISIBLE);
        popularityProgressBar.setVisibility(View.VISIBLE);
        popularityProgressBar.setProgress(LiveUtils.progressValue(roomDetail.getPopularity(), roomDetail.getGlobalMaxPopularity()));
        updateLivePopularity();
        onlinesText.setText("当前在线：" + UiHelper.getInstance().formatNumber(roomDetail.getOnline()));
        playbackDetailLayout.setVisibility(isLiveStatus ? View.GONE : View.VISIBLE);
        if (!isLiveStatus && roomDetail != null) {
            onlinesPbText.setText("最高在线人数：" + UiHelper.getInstance().formatNumber(roomDetail.getOnlineMax()));
            propCountText.setText("礼物数：" + UiHelper.getInstance().formatNumber(roomDetail.getPropCount()));
            bulletCurtainText.setText("弹幕数：" + UiHelper.getInstance().formatNumber(roomDetail.getBulletCurtain()));
        }
    }

    /**
     * Copies the poll's counters into roomDetail and then redraws from it, so the header reads
     * from a single source.
     */
    private void updateRoomDetailStatus(PollingRoomDetailModel.PollingRoomDetailEntity pollingRoomDetailEntity) {
        roomDetail.setPush(pollingRoomDetailEntity.getPushCount());
        roomDetail.setAssemble(pollingRoomDetailEntity.getLikeCount());
        roomDetail.setRealPopularity(pollingRoomDetailEntity.getPopularity());
        roomDetail.setOnline(pollingRoomDetailEntity.getCurrentOnline());
        updateRoomDetailStatus();
    }

    /**
     * Sets the creator's name and avatar when a creator is present, then hands the room URL to the
     * player.
     */
    private void updateRoomDetailStatusAndPlayViewUrl() {
        if (roomDetail.getCreator() != null) {
            userNameText.setText(roomDetail.getCreator().getNickName());
            userHeadView.setImageURI(Uri.parse(roomDetail.getCreator().getLargeAvatar()));
        }
        livePlayerView.setUrl(roomDetail.getUrl());
    }

    private void updateTitleStatus() {
        if (roomDetail != null) {
            if (!TextUtils.isEmpty(roomDetail.getRoomName())) {
                titleText.setText(roomDetail.getRoomName());
            }
        }
    }

    /**
     * Only live rooms show the comment and gift row. Ended rooms hide that row and the comment
     * box. Any other status leaves both as they are.
     */
    private void updateViewBottomStatus() {
        if (roomDetail.isLiveStatus()) {
            commentOrPropLayout.setVisibility(View.VISIBLE);
        } else if (roomDetail.isEndStatus()) {
            commentOrPropLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back in landscape returns to portrait and keeps the room open. Only back in portrait leaves
     * the room.
     */
    public void backPortraitOrBackRoom() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            backRoom();
        }
    }

    /**
     * Leaves the room: sends exit action 2 matching the earlier enter, stops the player, hides the
     * keyboard and finishes. While roomId is -1 the method does nothing, so the screen stays open.
     */
    public void backRoom() {
        if (roomId != -1) {
            if (userSig != null && userSig.getRoleType() == 2) {
                ApiRequests.enterOrExitRoomTourist(this, this, 105, "/room/enter_or_exit.json?", roomId, userSig.getUserId(), 2);
            } else if (UserSession.isLogin()) {
                ApiRequests.enterOrExitRoomYYTVip(this, this, 105, "/room/enter_or_exit.json?", roomId, 2);
            }
            livePlayerView.videoPlayEnd();
            UiHelper.getInstance().hideSoft(barrageEdit);
            finish();
        }
    }

    public void dismissLoadingDialog() {
        loadingDialog.cancel();
    }

    /**
     * While the comment box or colour panel is open, a finger-down outside both closes them and is
     * consumed, so that tap triggers nothing else. A tap inside either one is dispatched normally.
     * Every other event goes to the window first and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (commentLayout.getVisibility() == View.VISIBLE || barrageColorLayout.getVisibility() == View.VISIBLE) {
                if (isShouldHideInput(event)) {
                    updateBottomStatus();
                } else {
                    return super.dispatchTouchEvent(event);
                }
                return true;
            } else {
                return super.dispatchTouchEvent(event);
            }
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Each tap adds a heart when a visible heart layout matches the screen style. When
     * UiHelper.isInnerTimeClick() returns true, the like request 108 and the chat like are
     * skipped, but the heart is still added.
     */
    public void doLikePush() {
        if (roomId != -1) {
            if (!UiHelper.getInstance().isInnerTimeClick()) {
                ApiRequests.likeOrPopularityPush(this, this, 108, "/popularity/add.json?", 1, roomId);
                if (imManager != null) {
                    imManager.favorite();
                }
            }
            if (danmakuView.getScreenStyle() == DanmakuView.ScreenStyle.PORT && verticalHeartLayout != null && verticalHeartLayout.getVisibility() == View.VISIBLE) {
                verticalHeartLayout.addHeart();
            } else if (danmakuView.getScreenStyle() == DanmakuView.ScreenStyle.LAND && horizontalHeartLayout != null && horizontalHeartLayout.getVisibility() == View.VISIBLE) {
                horizontalHeartLayout.addHeart();
            }
        }
    }

    /**
     * Each push costs 20 credits. Unless LivePrefs reports the hint as turned off, a
     * non-cancelable dialog asks first, and its second button sends request 107. Otherwise the
     * request goes straight out. The current credit total is added to the message only when user
     * details exist.
     */
    public void doPopularityPush() {
        if (roomId != -1) {
            SpannableStringBuilder content = LiveUtils.getColorTextBuilder(
                    "您将消耗",
                    "20个积分",
                    UserSession.getUserDetailEntity() != null ? "，您当前共有" + UserSession.getUserDetailEntity().getCredits() + "积分" : "");
            if (!LivePrefs.getPushHitStatus()) {
                pushDialog = new HintCheckDialog(this, R.style.LiveInputDialogStyle, content, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pushDialog.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pushDialog.dismiss();
                        ApiRequests.likeOrPopularityPush(LiveActivity.this, LiveActivity.this, 107, "/popularity/add.json?", 2, roomId);
                    }
                });
                if (!pushDialog.isShowing()) {
                    pushDialog.setCancelable(false);
                    pushDialog.show();
                }
            } else {
                ApiRequests.likeOrPopularityPush(this, this, 107, "/popularity/add.json?", 2, roomId);
            }
        }
    }

    /**
     * 发送弹幕
     */
    public void doPreSendBarrage() {
        // Sending is refused with a toast in three states, checked in this order:
        // LiveChatManager.imReady is true, the anchor has locked the screen, or a talk ban is
        // active. Only when none of these applies does the comment box open.
        if (LiveChatManager.imReady) {
            ToastUtils.showWarnToast(getString(R.string.live_account_login_ing));
        } else if (imManager != null && imManager.screenLocked) {
            ToastUtils.showWarnToast(getString(R.string.live_ahchor_lock_screen));
        } else if (imManager != null && imManager.isStopTalk()) {
            ToastUtils.showWarnToast(getString(R.string.live_stop_talk_not_send));
        } else {
            generateEditText();
            doSendBarrage();
        }
    }

    /**
     * 打开道具dialog
     */
    public void doProp() {
        // Uses the same first two chat checks as doPreSendBarrage, but not the talk ban. The gift
        // popup opens only after GiftGifManager has loaded the gift list, which onCreate starts.
        // Each orientation keeps its own popup, created on first use.
        if (LiveChatManager.imReady) {
            ToastUtils.showWarnToast(getString(R.string.live_account_login_ing));
        } else if (imManager != null && imManager.screenLocked) {
            ToastUtils.showWarnToast(getString(R.string.live_ahchor_lock_screen));
        } else if (GiftGifManager.getInstance().getLiveGiftListModel() != null) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (landscapePropsPopup == null) {
                    landscapePropsPopup = new GiftPopup(this, this);
                }
                landscapePropsPopup.ShowDownLoadPopup(mainLayout);

            } else {
                if (portraitPropsPopup == null) {
                    portraitPropsPopup = new GiftPopup(this, this);
                }
                portraitPropsPopup.ShowDownLoadPopup(mainLayout);
            }
        } else {
            ToastUtils.showWarnToast("道具加载中，请稍等");
        }
    }

    /**
     * 发送弹幕
     */
    public void doSendBarrage() {
        // Opens the comment box and forces focus and the keyboard onto the edit text.
        // updateBottomStatus is the matching close.
        commentLayout.setVisibility(View.VISIBLE);
        barrageEdit.setFocusable(true);
        barrageEdit.setFocusableInTouchMode(true);
        barrageEdit.requestFocus();
        UiHelper.getInstance().showSoft(barrageEdit);
    }

    /**
     * 获取弹幕开关状态
     *
     * @return 是否打开弹幕开关, 0 代表关闭 ， 否则代表打开
     */
    public int getBarrageStatus() {
        // Converts the stored boolean to 1 or 0 for callers that compare against 0.
        return LivePrefs.getBarrageStatus(roomId) ? 1 : 0;
    }

    public RoomDetailModel.RoomDetailEntity getRoomDetailEntity() {
        return roomDetail;
    }

    /**
     * 判断是否应该隐藏评论框布局
     */
    public boolean isShouldHideInput(MotionEvent event) {
        // Returns true only when isFallView is false for both the comment box and the colour
        // panel. dispatchTouchEvent closes them in that case.
        return !UiHelper.getInstance().isFallView(commentLayout, event) && !UiHelper.getInstance().isFallView(barrageColorLayout, event);
    }


    /**
     * Built once and reused. Both buttons leave the room. The second also starts a new
     * LiveActivity for the same room id, which reloads room detail and takes the replay path if
     * the server reports that the room has ended. show() is wrapped because showing a dialog can
     * throw once the activity window is gone.
     */
    public void liveComplete() {
        if (liveCompleteDialog == null) {
            liveCompleteDialog = new ConfirmDialog(this, R.style.LiveInputDialogStyle, "直播刚刚播放完了，要观看回放视频么？", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    liveCompleteDialog.dismiss();
                    backRoom();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    liveCompleteDialog.dismiss();
                    backRoom();
                    Intent intent = new Intent(LiveActivity.this, LiveActivity.class);
                    intent.putExtra("LIVE_ROOM_ID", roomId);
                    LiveActivity.this.startActivity(intent);

                }
            });
        }
        if (!liveCompleteDialog.isShowing()) {
            try {
                liveCompleteDialog.setCancelable(false);
                liveCompleteDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code 0 is the login that onClick launches. After a successful login, chat sessions
     * are logged out and the saved colour is fetched. For a live room, chat is rebuilt with
     * forceReconnect set and tap-to-like is enabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            ImChatManager.logoutAll();
            initDataUserFontSetting();
            if (roomDetail != null) {
                if (roomDetail.isLiveStatus()) {
                    if (imManager != null) {
                        imManager.forceReconnect = true;
                    }
                    initIM();
                    findViewById(R.id.brl_root).setOnClickListener(this);
                }
            }

        }
    }

    /**
     * On a colour choice, updates the field, restyles the edit text, then saves the choice with
     * request 106. querySuccess has no case for that reply.
     */
    @Override
    public void onCheckedChanged(NestRadioGroup group, int checkedId) {
        switchBarrageColor(checkedId);
        setEditTextStyle();
        ApiRequests.modifyUserFontSetting(LiveActivity.this, this, 106, barrageColor);
    }

    /**
     * Clears the danmaku shown on screen and hides the landscape hearts. unClearScreen restores
     * only the hearts.
     */
    public void onClearScreen() {
        danmakuView.reShow(null);
        horizontalHeartLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The back button works for everyone. Every other click first requires login: a guest is sent
     * to login with request code 0, which onActivityResult handles. Likes come from both the like
     * button and the root view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_return_btn) {
            backRoom();
        } else {
            if (!UserSession.isLogin()) {
                LoginFragment.launchForResult(this, getClass(), 0);
            } else {
                switch (v.getId()) {
                    case R.id.iv_comment:
                        doPreSendBarrage();
                        break;
                    case R.id.iv_prop:
                        doProp();
                        break;
                    case R.id.iv_send:
                        // Collapses the box before sending. updateBottomStatus does not clear the
                        // text, so sendText still reads it.
                        updateBottomStatus();
                        sendText();
                        break;
                    case R.id.iv_push:
                        doPopularityPush();
                        break;
                    case R.id.iv_barrage_color:
                        doBarrageColor();
                        break;
                    case R.id.ll_like:
                    case R.id.brl_root:
                        doLikePush();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Switches the layout and the danmaku style together. The danmaku view is null until chat or
     * replay has been set up, hence the checks.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscape();
            if (danmakuView != null) {
                danmakuView.setScreenStyle(DanmakuView.ScreenStyle.LAND);
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortrait();
            if (danmakuView != null) {
                danmakuView.setScreenStyle(DanmakuView.ScreenStyle.PORT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_act);
        // DisplayUtils and UiHelper are set up before any view work that uses them.
        DisplayUtils.initDip2px(this);
        UiHelper.initInstance(this);
        //跳转过来的data
        Bundle data = getIntent().getExtras();
        // roomId is set before initialize, because initialize sends requests with it.
        if (data != null) {
            roomId = data.getInt("LIVE_ROOM_ID");
        }
        loadingDialog = new LoadingDialog(this);
        initialize();
        // 拉取道具数据
        GiftGifManager.getInstance().initData(this);
    }

    /**
     * Tears down the popups, prop views, heart animations, chat, replay poller and danmaku view.
     * Nulling the two handlers ends their self-reposting loops, because each re-post first checks
     * its field for null. The receiver registered in initialize is removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (portraitPropsPopup != null) {
            portraitPropsPopup.destory();
            portraitPropsPopup = null;
        }
        if (landscapePropsPopup != null) {
            landscapePropsPopup.destory();
            landscapePropsPopup = null;
        }
        if (livePlayerView != null) {
            livePlayerView.recyclePropsView();
        }
        if (propsView != null) {
            propsView.recyclePropsView();
        }
        timeHandler = null;
        pollingHandler = null;
        pushDialog = null;
        liveCompleteDialog = null;
        if (horizontalHeartLayout != null) {
            horizontalHeartLayout.stop();
        }
        if (verticalHeartLayout != null) {
            verticalHeartLayout.stop();
        }
        if (imManager != null) {
            imManager.onDestroy();
        }
        if (playbackDanmakuManager != null) {
            playbackDanmakuManager.onDestroy();
        }
        if (danmakuView != null) {
            danmakuView.screenStop();
        }
        unregisterReceiver(networkReceiver);
    }

    /**
     * Any of these editor actions collapses the box and sends the text. Returning false leaves the
     * event unconsumed, so the editor also applies its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
                updateBottomStatus();
                sendText();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 设置弹幕是否显示
     *
     * @param show true 显示 false 隐藏
     */
    public void onHideDanmaku(boolean show) {
        if (show) {
            danmakuView.setVisibility(View.VISIBLE);
        } else {
            danmakuView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back is routed through backPortraitOrBackRoom and always consumed, so the default back
     * handling never finishes the activity directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPortraitOrBackRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pausing and resuming the player follow the activity lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        livePlayerView.onPause();
    }

    /**
     * Half a second after resuming, orientation is set to follow the sensor. This releases the
     * portrait lock that backPortraitOrBackRoom may have set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        livePlayerView.onResume();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 500);
    }

    /**
     * Central reply dispatcher. A reply counts only when pageSize is 4 and the object is non-null;
     * the request code then picks the handler. Replies to 104, 105 and 106 fall to default.
     */
    @Override
    public void querySuccess(int requestCode, int page, int pageSize, Object object) {
        super.querySuccess(requestCode, page, pageSize, object);
        if (pageSize == 4) {
            if (object != null) {
                switch (requestCode) {
                    case 100:
                        processRoomDetail(object);
                        break;
                    case 101:
                        processPollingRoomInfo(object);
                        break;
                    case 102:
                        processTMUserSign(object);
                        break;
                    case 103:
                        processRoomNotice(object);
                        break;
                    case 107:
                        processPopularityPush(object);
                        break;
                    case 108:
                        processLikePush(object);
                        break;
                    // Appends a batch of replay danmaku after telling the view the batch size.
                    // Null entries are skipped.
                    case 109: {
                        if (object != null) {
                            if (object instanceof ArrayList) {
                                ArrayList<RoomSendMessageInfo> arrayList = (ArrayList<RoomSendMessageInfo>) object;
                                danmakuView.setDanmakuBackPlay(arrayList.size());
                                for (int i = 0; i < arrayList.size(); i++) {
                                    if (arrayList.get(i) != null) {
                                        danmakuView.setData(arrayList.get(i), false);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Same as 109, but the screen is cleared first, so this batch replaces what is
                    // shown instead of adding to it.
                    case 110: {
                        if (object != null) {
                            if (object instanceof ArrayList) {
                                ArrayList<RoomSendMessageInfo> arrayList = (ArrayList<RoomSendMessageInfo>) object;
                                danmakuView.setDanmakuBackPlay(arrayList.size());
                                danmakuView.reShow(null);
                                for (int i = 0; i < arrayList.size(); i++) {
                                    if (arrayList.get(i) != null) {
                                        danmakuView.setData(arrayList.get(i), false);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 111:
                        processFontInfo(object);
                        break;
                    default:

                        break;
                }
            }
        }
    }

    /**
     * Maps a player position to absolute time. With a start time of 1,000,000 ms and a position of
     * 30,000 ms, the poller seeks to 1,030,000. The call is ignored when the barrage switch is off
     * or replay was never set up.
     */
    public void seekTo(long currentDuration) {
        if (getBarrageStatus() != 0 && playbackDanmakuManager != null && roomDetail != null) {
            playbackDanmakuManager.setSeekTime(roomDetail.getStartTime() + currentDuration);
        }
    }

    /**
     * A gift sent from the popup is shown at once with sendByMyself true, without waiting for the
     * chat echo. Chat is given a count of 1.
     */
    @Override
    public void sendGift(int giftId) {
        if (imManager != null) {
            imManager.sendGift(giftId, 1);
        }
        showGiftOnPropsView(giftId, true);
    }

    /**
     * Sends only non-empty text of at most 100 bytes in the platform default charset, which is
     * UTF-8 on Android. At 3 bytes per Chinese character, 33 characters (99 bytes) pass and 34
     * (102 bytes) do not. Longer text stays in the box with no message, and the box is cleared
     * only when chat exists.
     */
    public void sendText() {
        String barrage = barrageEdit.getText().toString();
        if (!TextUtils.isEmpty(barrage)) {
            byte[] bytes = barrage.getBytes();
            if (bytes.length <= 100) {
                if (imManager != null) {
                    imManager.sendText(barrage, barrageColor);
                    barrageEdit.setText("");
                }
            }

        }
    }

    /**
     * Shows the elapsed time, then schedules the next tick one second out. Each call adds one more
     * pending message.
     */
    public void setCurrentLiveTime() {
        currentLiveTimeText.setText("直播中：" + TimeUtils.millisToString(liveTime));
        android.os.Message msg = new android.os.Message();
        msg.what = 0;
        if (timeHandler != null) {
            timeHandler.sendMessageDelayed(msg, 1000);
        }
    }

    public void showLoadingDialog() {
        loadingDialog.show();
    }

    /**
     * This has no effect unless playback danmaku is enabled. Resuming restarts the danmaku view
     * that pausing stopped, then the poller.
     */
    public void stopDanmaku(boolean stop) {
        if (getBarrageStatus() != 0 && playbackDanmakuManager != null && danmakuView != null) {
            if (stop) {
                danmakuView.stop();
                playbackDanmakuManager.pause();
            } else {
                danmakuView.start();
                playbackDanmakuManager.start();
            }
        }
    }

    public void unClearScreen() {
        horizontalHeartLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the keyboard immediately and collapses both panels 100 ms later. The comment and gift
     * row comes back only when orientation is not landscape.
     */
    public void updateBottomStatus() {
        UiHelper.getInstance().hideSoft(barrageEdit);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                barrageColorLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                barrageColorIcon.setImageResource(R.mipmap.live_barrage_color_select_btn_normal);
                //根据横竖屏判断
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    commentOrPropLayout.setVisibility(View.VISIBLE);
                } else {
                    commentOrPropLayout.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    /**
     * Any NOTICE_NETWORK broadcast re-runs showDialog, which checks the network type again before
     * warning.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("NOTICE_NETWORK")) {
                LiveActivity.this.showDialog();
            }
        }
    }
}
