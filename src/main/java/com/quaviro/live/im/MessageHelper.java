/*
 * Connects a live room's chat to an IM SDK: it fetches a user signature through a task,
 * initializes the SDK, logs in and joins the room group. It parses incoming custom messages and
 * group tips into RoomSendMessageInfo objects and sends them to a MessageListener on the UI
 * thread. Outgoing text, gift and favorite messages go out as JSON. The expected order is
 * construct, setListener, then init with a signature entity and group id; getUserSig can supply
 * that entity through querySuccess. The lock-screen and stop-talk flags are shared state that
 * parsing sets and that sending and display read.
 */
package com.quaviro.live.im;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsElemGroupInfo;
import com.tencent.TIMGroupTipsGroupInfoType;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMMessage;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.controller.UserDataController;
import com.quaviro.helper.TaskHelper;
import com.quaviro.live.controller.VisitorController;
import com.quaviro.live.utils.LiveSPUtils;
import com.quaviro.task.ITaskHolder;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.entity.live.FontStyle;
import com.quaviro.task.entity.live.ForbidUsersEntity;
import com.quaviro.task.entity.live.LockScreenEntity;
import com.quaviro.task.entity.live.RoomSendMessageInfo;
import com.quaviro.task.entity.live.UserSigEntity;
import com.quaviro.task.entity.model.live.UserSigModel;
import com.quaviro.task.utils.NetUtils;
import com.quaviro.ui.R;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Implements ITaskListener so it can keep the user signature from task 102 before passing every
 * task result on to the outer listener.
 */
public class MessageHelper implements ITaskListener {

    /**
     * show() calls these on the UI thread after parsing; offLine is called from the login and
     * group-join error callbacks, on whichever thread those helpers use.
     */
    public interface MessageListener {
        void showDanmaku(RoomSendMessageInfo msgInfo, boolean ownerSend);

        void showGift(final int giftId, final int giftNum);

        void showNotice(String notice);

        void showFavorite();

        void onClear(RoomSendMessageInfo msg);

        void onStopTalk();

        void onLockScreen(RoomSendMessageInfo msg);

        void onGoOut(RoomSendMessageInfo msg);

        void onRoomControl();

        void offLine(RoomSendMessageInfo msg);
    }

    //加入群组之后置为 false
    public static boolean LOCK_DEFAULE = true;

    private static MessageHelper mInstance;
    /**
     * Created lazily by initMessage or sendMessage and then reused for joining, sending and
     * quitting the group.
     */
    private IMMessageHelper messageHelper;
    private IMLoginToServer loginServer;
    private MessageListener mListener;
    private IMSDKHelper mIMSdkHelper;
    private ITaskHolder mTaskHolder;
    private ITaskListener mTaskListener;
    /**
     * Set by init, or by querySuccess for task 102; it supplies the IM identifier, user id and
     * nickname used in parsing and sending.
     */
    private UserSigEntity mUserInfo;
    private Context mContext;
    /**
     * Sent as the fontSize of every outgoing text message's style.
     */
    private int TEXT_SIZE = 14;

    /**
     * Codes of the msgType field; show() dispatches on them and changeToJson writes them, so both
     * sides must agree.
     */
    private final int TEXT_TYPE = 0;
    private final int GIFT_TYPE = 1;
    private final int NOTICE_TYPE = 2;
    private final int FAVORITE_TYPE = 3;
    private final int CLEAR_TYPE = 4;
    private final int STOP_TALK_TYPE = 5;
    private final int LOCKSCREEN_TYPE = 6;
    private final int GO_OUT_TYPE = 7;

    /**
     * Room-control messages use code 11, apart from the 0 to 7 run above.
     */
    private final int ROOM_CONTROL = 11;

    /**
     * Set or cleared only by parseIntroductionMessage; while true, text danmaku is hidden, both
     * received and the user's own.
     */
    public boolean isLockScreen = false;
    /**
     * Set when a stop-talk message names this user or when sending reports stop-talk; nothing here
     * resets it.
     */
    public boolean isStopTalk = false;
    private int mRoomId;
    private String mGroupId;
    public boolean forceLogin = false;
    public boolean isGroup = true;

    /**
     * Only stores its arguments; no SDK or network work happens until init or getUserSig.
     */
    public MessageHelper(Context context, ITaskHolder taskHolder, ITaskListener taskListener, int roomId) {
        this.mContext = context;
        this.mTaskHolder = taskHolder;
        this.mTaskListener = taskListener;
        this.mRoomId = roomId;
    }

    /**
     * Task index 102 must match the case in querySuccess that keeps the returned signature.
     */
    public void getUserSig() {
        TaskHelper.getUserSig(mTaskHolder, this, 102);
    }

    /**
     * With a null info it only stores the fields. The SDK-not-initialized callbacks call it again
     * to rebuild the session after logging out.
     */
    public void init(UserSigEntity info, String peerName) {
        this.mUserInfo = info;
        this.mGroupId = peerName;
        if (mUserInfo != null) {
            initSDK(info);
            login(info, peerName);
        }
    }

    /**
     * Keeps a single IMSDKHelper instance but runs its init on every call.
     */
    public void initSDK(UserSigEntity info) {
        if (mIMSdkHelper == null) {
            mIMSdkHelper = new IMSDKHelper();
        }
        mIMSdkHelper.init(mContext, info);
    }

    /**
     * The listener is replaced on every call, so callbacks use the peerName of the latest login.
     */
    public void login(UserSigEntity info, final String peerName) {

        if (loginServer == null) {
            loginServer = new IMLoginToServer(mContext);
        }

        loginServer.setListener(new IMLoginToServer.LoginToIMListener() {
            @Override
            public void onSuccess() {
                initMessage(peerName);
            }

            @Override
            public void onError(String msg) {
                // With no listener attached, the error is dropped before it is logged.
                if (mListener == null)
                    return;
                LogUtil.e("=======login error=====");
                TaskHelper.gatherLog(mTaskHolder, MessageHelper.this, 113, mContext.getString(R.string.live_login_im_error));
                String text = mContext.getString(R.string.live_account_login_error);
                RoomSendMessageInfo info = new RoomSendMessageInfo();
                info.setContent(text);
                mListener.offLine(info);
            }

            @Override
            public void offLine() {
                if (mListener != null) {
                    String text = mContext.getString(R.string.live_account_offline);
                    RoomSendMessageInfo info = new RoomSendMessageInfo();
                    info.setContent(text);
                    mListener.offLine(info);
                }
            }
        });


        // An existing session is reused unless forceLogin is set; in either case, initMessage runs
        // once the user is logged in.
        if (loginServer.isLogin() && !forceLogin) {
            LogUtil.e("====im==已经登录=====");
            initMessage(peerName);
        } else {
            LogUtil.e("====im==未登录=====");
            loginServer.loginToIMServer(info);
        }
    }

    /**
     * Sets the receive callbacks before asking to join, so no callback is lost. LOCK_DEFAULE is
     * cleared as soon as the join is requested, not when it completes.
     */
    public void initMessage(final String peerName) {
        if (messageHelper == null) {
            messageHelper = new IMMessageHelper(mContext);
        }
        messageHelper.setMessageListener(new IMMessageHelper.MessageListener() {
            @Override
            public void getMessageList(final List<TIMMessage> tmpMsgs) {
                // 获取历史消息
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // History is parsed on a background thread; show() then moves each
                        // dispatch to the UI thread.
                        for (int i = 0; i < tmpMsgs.size(); i++) {
                            TIMMessage msg = tmpMsgs.get(i);

                            if (msg != null && msg.getConversation() != null) {
                                // This return ends processing of the rest of the history list, so
                                // every message after one from another conversation is also
                                // skipped.
                                if (!peerName.equals(msg.getConversation().getPeer())) {
                                    return;
                                }
                            }

                            RoomSendMessageInfo entity = parse(msg);

                            // Kick messages in history get the fixed go-out text instead of their
                            // own content.
                            if (entity != null && entity.getMsgType() == GO_OUT_TYPE)
                            {
                                entity.setContent(mContext.getResources().getString(R.string.live_go_out));
                            }

                            show(entity);
                        }
                    }
                }).start();

            }

            @Override
            public void getMessage(TIMMessage msg) {
                RoomSendMessageInfo entity = parse(msg);
                // Live messages with types 0, 1 and 3 are dropped here. For example, a received
                // msgType 4 (clear) is shown, while msgType 0 (text) is not.
                if (entity != null && FAVORITE_TYPE != entity.getMsgType() && GIFT_TYPE != entity.getMsgType() && entity.getMsgType() != 0) {
                    show(entity);
                }
            }

            @Override
            public void getGroupMessage(String notice, String introduction) {
                // A notice whose forbidden-user list holds this user becomes a go-out entity with
                // the already-kicked text.
                if (!DisplayUtils.isEmpty(notice)) {
                    RoomSendMessageInfo entity = parseNoticeMessage(notice);
                    if (entity != null) {
                        entity.setContent(mContext.getString(R.string.live_already_go_out));
                        show(entity);
                    }
                }
                if (!DisplayUtils.isEmpty(introduction)) {
                    // With push false, an unlocked introduction yields an entity with no content
                    // or type set, and isLockScreen keeps its current value.
                    RoomSendMessageInfo entity = parseIntroductionMessage(introduction, false);
                    show(entity);
                }
            }

            @Override
            public void onError(String msg) {
                // Logs task 113 and shows the same account-error text as a failed login through
                // offLine.
                TaskHelper.gatherLog(mTaskHolder, MessageHelper.this, 113, mContext.getString(R.string.live_add_group_error));
                String text = mContext.getString(R.string.live_account_login_error);
                RoomSendMessageInfo info = new RoomSendMessageInfo();
                info.setContent(text);
                mListener.offLine(info);
            }

            @Override
            public void initImSDK() {
                IMSDKHelper.bSDKInited = false;
                IMMessageHelper.logoutAll();
                init(mUserInfo, mGroupId);
            }
        });

        messageHelper.addJoinGroup(peerName, isGroup);
        LOCK_DEFAULE = false;
    }


    /**
     * Returns at the first custom or group-tips element, so later elements are ignored. A custom
     * payload that fails to decode or map is printed, and the loop moves on to the next element.
     */
    private RoomSendMessageInfo parse(TIMMessage msg) {
        for (int j = 0; j < msg.getElementCount(); ++j) {
            if (msg.getElement(j) != null) {
                TIMElem elem = msg.getElement(j);
                if (elem != null && elem.getType() == TIMElemType.Custom) {
                    TIMCustomElem textElem = (TIMCustomElem) elem;
                    if (textElem == null || textElem.getData() == null) {
                        return null;
                    }
                    // 自定义消息体
                    String jsonStr;
                    try {
                        jsonStr = new String(textElem.getData(), "UTF-8");

                        if (!TextUtils.isEmpty(jsonStr)) {
                            LogUtil.e("====im jsonStr===" + jsonStr);

                            // The JSON passes through DisplayUtils.replace before fastjson maps it
                            // onto RoomSendMessageInfo.
                            jsonStr = DisplayUtils.replace(jsonStr);
                            return JSONObject.parseObject(jsonStr, RoomSendMessageInfo.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (elem != null && elem.getType() == TIMElemType.GroupTips) {
                    return parseGroupTips(elem);
                }
            }
        }
        return null;
    }

    /**
     * Only modify-group-info tips are handled. The first introduction or notification entry with
     * non-blank trimmed content decides the result; otherwise the result is null.
     */
    private RoomSendMessageInfo parseGroupTips(TIMElem elem) {
        TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
        LogUtil.d("DisplayGroupTips:" + tipsElem.getOpUser() + ":" + tipsElem.getTipsType());
        if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {//修改群信息
            LogUtil.d("ModifyGroupInfo:" + tipsElem.getGroupInfoList().size());
            for (int i = 0; i < tipsElem.getGroupInfoList().size(); ++i) {
                TIMGroupTipsElemGroupInfo info = tipsElem.getGroupInfoList().get(i);
                LogUtil.d(info.getType() + ":" + info.getContent());
                if (info.getType() == TIMGroupTipsGroupInfoType.ModifyIntroduction) {//群简介
                    String jsonStr = info.getContent().trim();
                    if (!TextUtils.isEmpty(jsonStr)) {
                        return parseIntroductionMessage(jsonStr, true);
                    }
                } else if (info.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {//群公告
                    String jsonStr = info.getContent().trim();
                    if (!TextUtils.isEmpty(jsonStr)) {
                        return parseNoticeMessage(jsonStr);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads a forbidUsers list and returns a go-out entity only when it contains the current IM
     * identifier. For example, the list ["a","b"] with identifier "b" gives GO_OUT_TYPE;
     * identifier "c", an empty list or a parse error gives null.
     */
    private RoomSendMessageInfo parseNoticeMessage(String jsonStr) {

        try {
            ForbidUsersEntity forbidUsersEntity = JSONObject.parseObject(jsonStr, ForbidUsersEntity.class);
            RoomSendMessageInfo info = new RoomSendMessageInfo();

            if (forbidUsersEntity != null && forbidUsersEntity.getForbidUsers() != null) {
                ArrayList<String> list = forbidUsersEntity.getForbidUsers();
                if (mUserInfo != null) {
                    String uid = mUserInfo.getImIdentifier();

                    LogUtil.e("=====uid=====" + uid);

                    if (list.size() > 0) {
                        //判断当前用户是否在里面
                        boolean isContain = list.contains(uid);
                        if (isContain) {
                            //执行踢出操作
                            info.setMsgType(GO_OUT_TYPE);
                            return info;
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * If blockState is true, it locks and uses the alert text. If push is true and the room is not
     * blocked, it unlocks and uses the alert, or the default release text when the alert is empty.
     * Both cases give LOCKSCREEN_TYPE. If push is false and the room is not blocked, it returns a
     * blank entity.
     */
    private RoomSendMessageInfo parseIntroductionMessage(String jsonStr, boolean push) {
        try {
            LockScreenEntity lockScreenEntity = JSONObject.parseObject(jsonStr, LockScreenEntity.class);

            RoomSendMessageInfo entity = new RoomSendMessageInfo();
            if (lockScreenEntity != null && lockScreenEntity.isBlockState()) {
                isLockScreen = true;
                entity.setContent(lockScreenEntity.getAlert());
                entity.setMsgType(LOCKSCREEN_TYPE);
            } else if (push) {
                isLockScreen = false;

                if (lockScreenEntity != null && !DisplayUtils.isEmpty(lockScreenEntity.getAlert())) {
                    entity.setContent(lockScreenEntity.getAlert());
                } else {
                    entity.setContent(mContext.getResources().getString(R.string.live_ahchor_release_lock_screen));
                }

                entity.setMsgType(LOCKSCREEN_TYPE);
            }

            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Casts mContext to Activity to reach the UI thread, so the context passed to the constructor
     * must be an Activity.
     */
    private void show(final RoomSendMessageInfo entity) {
        if (entity == null || mListener == null) {
            return;
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Text counts only when its content is non-blank after trimming, and it is still
                // hidden while the screen is locked.
                if (entity.getMsgType() == TEXT_TYPE && entity.getContent() != null && !TextUtils.isEmpty(entity.getContent().trim())) {
                    if (!isLockScreen) {
                        mListener.showDanmaku(entity, false);
                    }
                } else if (GIFT_TYPE == entity.getMsgType()) {
                    // A gift is shown only if both its id and its count are positive.
                    if (entity.getGiftId() > 0 && entity.getGiftNum() > 0) {
                        mListener.showGift(entity.getGiftId(), entity.getGiftNum());
                    }
                } else if (NOTICE_TYPE == entity.getMsgType()) {
                    if (!TextUtils.isEmpty(entity.getContent())) {
                        mListener.showNotice(entity.getContent());
                    }
                } else if (FAVORITE_TYPE == entity.getMsgType()) {
                    mListener.showFavorite();
                } else if (CLEAR_TYPE == entity.getMsgType()) {
                    // The clear message's own content is replaced by the fixed clear-screen text
                    // before the listener sees it.
                    entity.setContent(mContext.getResources().getString(R.string.live_ahchor_clear_screen));
                    mListener.onClear(entity);
                } else if (LOCKSCREEN_TYPE == entity.getMsgType()) {
                    mListener.onLockScreen(entity);
                } else if (STOP_TALK_TYPE == entity.getMsgType()) {
                    // Applies only when the target user id equals this user's IM identifier. The
                    // saved time is what isStopTalk() later checks.
                    if (mUserInfo.getImIdentifier().equals(entity.getUserId())) {
                        isStopTalk = true;

                        //禁言
                        LiveSPUtils.setStopTalkStatus(mRoomId, mUserInfo.getUserId(), DeviceInfoController.getOrigTime());
                        mListener.onStopTalk();
                    }
                } else if (GO_OUT_TYPE == entity.getMsgType()) {
                    mListener.onGoOut(entity);
                } else if (ROOM_CONTROL == entity.getMsgType()) {
                    // Compares the app user id, not the IM identifier, with toUser, and the
                    // room-control flag must also be set.
                    if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserId()) && mUserInfo.getUserId().equals(entity.getToUser())) {
                        //房间管理控制
                        if (entity.isRoomControl()) {
                            mListener.onRoomControl();
                        }
                    }
                }
            }
        });

    }

    /**
     * Both the stored time and DeviceInfoController.getOrigTime() are parsed as long values and
     * compared with 600000. For example, stored 1000 and current 500000 give a difference of
     * 499000, so the result is true.
     */
    public boolean isStopTalk() {
        if (mUserInfo != null) {
            String time = LiveSPUtils.getStopTalkStatus(mRoomId, mUserInfo.getUserId());

            if (!TextUtils.isEmpty(time)) {
                long timeInt = Long.parseLong(time);
                long currentInt = Long.parseLong(DeviceInfoController.getOrigTime());

                if ((currentInt - timeInt) < 600000L) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;

    }

    /**
     * Shows the user's own danmaku right away with ownerSend true, without waiting for the send
     * result. When changeToJson returns an empty string (room id 0), it neither sends nor shows
     * anything.
     */
    public void sendText(String content, String fontColor) {
        String text = changeToJson(TEXT_TYPE, content, fontColor, 0, 0);
        if (!TextUtils.isEmpty(text)) {
            sendMessage(text, TEXT_TYPE);
            RoomSendMessageInfo info = new RoomSendMessageInfo();
            FontStyle fontStyle=new FontStyle();
            info.setContent(content);
            fontStyle.setFontColor(fontColor);
            info.setStyle(fontStyle);
            if (!isLockScreen) {
                mListener.showDanmaku(info, true);
            }
        }
    }

    public void sendGift(int giftId, int giftNum) {
        String text = changeToJson(GIFT_TYPE, "", "", giftId, giftNum);
        if (!TextUtils.isEmpty(text)) {
            sendMessage(text, GIFT_TYPE);
        }
    }


    public void favorite() {
        String text = changeToJson(FAVORITE_TYPE, "", "", 0, 0);
        if (!TextUtils.isEmpty(text)) {
            sendMessage(text, FAVORITE_TYPE);
        }
    }


    /**
     * Checks the network before sending and shows a warning toast if it is unavailable. The send
     * listener is registered right after each sendText call, and msgTooLong is ignored.
     */
    public void sendMessage(final String text, final int tag) {
        if (messageHelper == null) {
            messageHelper = new IMMessageHelper(mContext);
        }

        if (!NetUtils.isNetValid()) {
            ToastUtils.showWarnToast(mContext.getString(R.string.comm_error_not_network));
            return;
        }

        messageHelper.sendText(text, tag);
        messageHelper.sendMessageListener(new IMMessageHelper.SendMessageListener() {
            @Override
            public void stopTalk() {
                isStopTalk = true;
                if (mListener != null) {
                    mListener.onStopTalk();
                }
            }

            @Override
            public void sdkNotInit() {
                IMSDKHelper.bSDKInited = false;
                IMMessageHelper.logoutAll();
                init(mUserInfo, mGroupId);
            }

            @Override
            public void msgTooLong() {

            }
        });
    }

    /**
     * Returns an empty string when the room id is 0, and callers treat that as do not send. A gift
     * with id 5 and count 2 gives roomId, nickName, msgType 1, optional smallAvatar, giftId 5 and
     * giftNum 2. A favorite carries only the common fields.
     */
    public String changeToJson(int type, String text, String fontColor, int giftId, int giftNum) {
        String str = "";
        if (mRoomId == 0)
            return str;

        org.json.JSONObject mJSONObject;
        try {
            mJSONObject = new org.json.JSONObject();

            mJSONObject.put("roomId", mRoomId);// 房间id
            // Requires mUserInfo to be set before sending.
            mJSONObject.put("nickName", mUserInfo.getNickName());

            mJSONObject.put("msgType", type);

            if (UserDataController.getUserDetailEntity() != null) {
                mJSONObject.put("smallAvatar", UserDataController.getUserDetailEntity().getSmallAvatar());
            }

            switch (type) {
                case TEXT_TYPE://文字
                    mJSONObject.put("content", text);// 具体内容

                    org.json.JSONObject styleObject = new org.json.JSONObject();
                    styleObject.put("fontColor", fontColor);
                    styleObject.put("fontSize", TEXT_SIZE);
                    mJSONObject.put("style", styleObject);
                    break;
                case GIFT_TYPE://礼物
                    mJSONObject.put("giftId", giftId);
                    mJSONObject.put("giftNum", giftNum);
                    break;

            }

            // If a put throws, the exception is printed and the empty string is returned.
            str = mJSONObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Destroys the IM helper first, then quits the group whose id it reports, if that id is
     * non-empty.
     */
    public void onDestroy() {
        if (messageHelper != null) {
            messageHelper.onDestroy();

            if (!TextUtils.isEmpty(messageHelper.getGroupId())) {
                messageHelper.quitGroup(messageHelper.getGroupId());
            }
        }
    }

    public void setListener(MessageListener messageListener) {
        mListener = messageListener;
    }

    @Override
    public void querySuccess(int queryIndex, int resultType, int resultCode, Object entity) {
        if (resultCode == ITaskListener.RESULT_OK) {
            switch (queryIndex) {
                case 102:
                    if (entity != null) {
                        UserSigModel userSigModel = (UserSigModel) entity;
                        if (userSigModel != null) {
                            mUserInfo = userSigModel.getData();
                            if (!UserDataController.isLogin()) {
                                //缓存游客信息
                                VisitorController.getInstance().setUserSigInfo(userSigModel);
                            }
                        }
                    }

                    break;
            }
        }
        mTaskListener.querySuccess(queryIndex, resultType, resultCode, entity);
    }

    @Override
    public void queryFailed(int queryIndex, int resultType, int resultCode, Object entity) {
        // Failures are only forwarded to the outer listener; mUserInfo stays as it was.
        mTaskListener.queryFailed(queryIndex, resultType, resultCode, entity);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onFinish() {

    }
}
