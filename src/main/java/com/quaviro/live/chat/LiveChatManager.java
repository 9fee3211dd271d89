/*
 * Links a live room to an IM group chat and turns group traffic into calls on a LiveEventListener.
 * The usual order is setListener, then getUserSig or init with a known signature entity. init sets
 * up the SDK and logs in, and a successful login runs initMessage, which joins the group and
 * installs the receive callbacks. Incoming custom elements and group-tip changes are parsed into
 * RoomSendMessageInfo and dispatched on the UI thread by show. Outgoing text, gifts and likes are
 * serialised by changeToJson and passed to sendMessage. userSigEntity, screenLocked and stopTalked
 * are shared between the parsing, dispatch and sending paths.
 */
package com.quaviro.live.chat;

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
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.live.gift.UserSigManager;
import com.quaviro.live.prefs.LivePrefs;
import com.quaviro.task.TaskKey;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.entity.live.FontStyle;
import com.quaviro.task.entity.live.ForbidUsersEntity;
import com.quaviro.task.entity.live.LockScreenEntity;
import com.quaviro.task.entity.live.RoomSendMessageInfo;
import com.quaviro.task.entity.live.UserSigEntity;
import com.quaviro.task.entity.model.live.UserSigModel;
import com.quaviro.task.network.NetworkUtils;
import com.quaviro.ui.R;
import com.quaviro.utils.AppLogger;
import com.quaviro.utils.ToastUtils;
import com.quaviro.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as the TaskCallback for its own network requests so it can capture the signature response
 * before passing every result on to queryListener.
 */
public class LiveChatManager implements TaskCallback {

    /**
     * A value of zero makes changeToJson return an empty string, so no outgoing message is sent.
     */
    private int roomId;

    private ImSdkHelper imSdk;
    private ImLoginManager loginManager;
    private ImChatManager messageManager;
    private Context context;

    private LiveEventListener listener;

    private TaskKey requestHost;
    private TaskCallback queryListener;

    /**
     * Written as fontSize inside the style object of every outgoing text message.
     */
    private int fontSize = 14;

    /**
     * Static, so it is shared by all instances; initMessage sets it to false after asking to join
     * a group, and nothing in this class sets it back to true.
     */
    public static boolean imReady = true;

    /**
     * These codes travel in the msgType JSON field; codes 8 to 10 are not handled anywhere in this
     * class.
     */
    private final int msgTypeText = 0;
    private final int msgTypeGift = 1;
    private final int msgTypeNotice = 2;
    private final int msgTypeFavorite = 3;
    private final int msgTypeClear = 4;
    private final int msgTypeStopTalk = 5;
    private final int msgTypeLockScreen = 6;
    private final int msgTypeGoOut = 7;
    private final int msgTypeRoomControl = 11;

    /**
     * imIdentifier is compared with forbidden-user lists and stop-talk targets, while userId is
     * compared with room-control targets and used as the key for the saved mute time.
     */
    private UserSigEntity userSigEntity;
    /**
     * Set and cleared only by parseIntroductionMessage; while true, incoming and locally echoed
     * text danmaku are suppressed.
     */
    public boolean screenLocked = false;
    public boolean stopTalked = false;

    private String userSig;

    /**
     * When true, login signs in to the IM server again even if the login manager already reports a
     * session.
     */
    public boolean forceReconnect = false;
    /**
     * Passed unchanged to addJoinGroup in initMessage.
     */
    public boolean autoJoin = true;

    /**
     * The context must be an Activity, because show casts it in order to post work to the UI
     * thread.
     */
    public LiveChatManager(Context context, TaskKey requestHost, TaskCallback queryListener, int roomId) {
        this.context = context;
        this.requestHost = requestHost;
        this.queryListener = queryListener;
        this.roomId = roomId;
    }

    public interface LiveEventListener {
        void showDanmaku(RoomSendMessageInfo messageInfo, boolean special);

        void showGift(int id, int num);

        void showNotice(String noticeContent);

        void showFavorite();

        void onClear(RoomSendMessageInfo messageInfo);

        void onStopTalk();

        void offLine(RoomSendMessageInfo messageInfo);

        void onLockScreen(RoomSendMessageInfo messageInfo);

        void onGoOut(RoomSendMessageInfo messageInfo);

        void onRoomControl();
    }

    /**
     * Walks the elements in order and returns the result for the first custom or group-tips
     * element. A custom element with null data ends the scan with null. If its bytes are blank or
     * fail to parse, the exception is swallowed and the scan moves on to the next element. The
     * custom bytes are decoded as UTF-8 and passed through DisplayUtils.replace before fastjson
     * maps them.
     */
    private RoomSendMessageInfo parse(TIMMessage message) {
        for (int i = 0; i < message.getElementCount(); ++i) {
            if (message.getElement(i) == null) continue;
            TIMElem elem = message.getElement(i);
            if (elem != null && elem.getType() == TIMElemType.Custom) {
                TIMCustomElem custom = (TIMCustomElem) elem;
                if (custom == null || custom.getData() == null) {
                    return null;
                }
                try {
                    String jsonStr = new String(custom.getData(), "UTF-8");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        AppLogger.error("====im jsonStr===" + jsonStr);
                        RoomSendMessageInfo messageInfo = JSONObject.parseObject(DisplayUtils.replace(jsonStr), RoomSendMessageInfo.class);
                        return messageInfo;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (elem != null && elem.getType() == TIMElemType.GroupTips) {
                return parseGroupTips(elem);
            }
        }
        return null;
    }

    /**
     * Only ModifyGroupInfo tips are examined. In the info list, the first introduction or
     * notification change with non-blank trimmed content decides the result. Any other tip type
     * gives null.
     */
    private RoomSendMessageInfo parseGroupTips(TIMElem elem) {
        TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
        AppLogger.debug("DisplayGroupTips:" + tipsElem.getOpUser() + ":" + tipsElem.getTipsType());

        if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
            AppLogger.debug("ModifyGroupInfo:" + tipsElem.getGroupInfoList().size());
            for (int i = 0; i < tipsElem.getGroupInfoList().size(); i++) {
                TIMGroupTipsElemGroupInfo info = tipsElem.getGroupInfoList().get(i);
                AppLogger.debug(info.getType() + ":" + info.getContent());
                if (info.getType() == TIMGroupTipsGroupInfoType.ModifyIntroduction) {
                    String content = info.getContent().trim();
                    if (!TextUtils.isEmpty(content)) {
                        return parseIntroductionMessage(content, true);
                    }
                } else if (info.getType() == TIMGroupTipsGroupInfoType.ModifyNotification) {
                    String content = info.getContent().trim();
                    if (!TextUtils.isEmpty(content)) {
                        return parseNoticeMessage(content);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The introduction text carries lock-screen JSON. If blockState is true, the screen is marked
     * locked and a lock message with the alert is returned. If not, and isBroadcast is set (a live
     * change), the lock is cleared and the alert or a default release string is returned as a lock
     * message. If not and isBroadcast is false, a message with only its default fields is returned
     * and screenLocked stays unchanged.
     */
    private RoomSendMessageInfo parseIntroductionMessage(String introductionMessage, boolean isBroadcast) {
        try {
            LockScreenEntity lockScreenEntity = JSONObject.parseObject(introductionMessage, LockScreenEntity.class);
            RoomSendMessageInfo messageInfo = new RoomSendMessageInfo();
            if (lockScreenEntity != null && lockScreenEntity.isBlockState()) {
                screenLocked = true;
                messageInfo.setContent(lockScreenEntity.getAlert());
                messageInfo.setMsgType(msgTypeLockScreen);
            } else {
                if (isBroadcast) {
                    screenLocked = false;
                    if (lockScreenEntity != null && !DisplayUtils.isEmpty(lockScreenEntity.getAlert())) {//锁屏解锁
                        messageInfo.setContent(lockScreenEntity.getAlert());
                    } else {
                        messageInfo.setContent(context.getResources().getString(R.string.live_ahchor_release_lock_screen));
                    }
                    messageInfo.setMsgType(msgTypeLockScreen);
                }
            }
            return messageInfo;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The notice text carries a list of forbidden users. A GoOut message is returned only when
     * that list contains the current user's IM identifier. In every other case, including an unset
     * userSigEntity or bad JSON, the result is null.
     */
    private RoomSendMessageInfo parseNoticeMessage(String noticeMessage) {
        try {
            ForbidUsersEntity forbidUsersEntity = JSONObject.parseObject(noticeMessage, ForbidUsersEntity.class);
            RoomSendMessageInfo messageInfo = new RoomSendMessageInfo();
            if (forbidUsersEntity != null && forbidUsersEntity.getForbidUsers() != null) {
                ArrayList<String> userIds = forbidUsersEntity.getForbidUsers();
                if (userSigEntity != null) {
                    String uid = userSigEntity.getImIdentifier();
                    AppLogger.error("=====uid=====" + uid);
                    if (userIds.size() > 0 && userIds.contains(uid)) {
                        messageInfo.setMsgType(msgTypeGoOut);
                        return messageInfo;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Does nothing for a null message or a missing listener, so callers can pass parse results
     * straight in. Text is shown only when its content is not blank and the screen is unlocked.
     * Gifts are shown only when the id and the count are both positive.
     */
    private void show(RoomSendMessageInfo messageInfo) {
        if (messageInfo == null || listener == null) return;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageInfo.getMsgType() == msgTypeText && messageInfo.getContent() != null
                        && !TextUtils.isEmpty(messageInfo.getContent().trim())) {
                    if (!screenLocked) {
                        listener.showDanmaku(messageInfo, false);
                    }
                } else if (msgTypeGift == messageInfo.getMsgType()) {
                    if (messageInfo.getGiftId() > 0 && messageInfo.getGiftNum() > 0) {
                        listener.showGift(messageInfo.getGiftId(), messageInfo.getGiftNum());
                    }
                } else if (msgTypeNotice == messageInfo.getMsgType()) {
                    if (!TextUtils.isEmpty(messageInfo.getContent())) {
                        listener.showNotice(messageInfo.getContent());
                    }
                } else if (msgTypeFavorite == messageInfo.getMsgType()) {
                    listener.showFavorite();
                } else if (msgTypeClear == messageInfo.getMsgType()) {
                    // The incoming content is replaced with the local clear-screen string before
                    // the listener sees it.
                    messageInfo.setContent(context.getResources().getString(R.string.live_ahchor_clear_screen));
                    listener.onClear(messageInfo);
                } else if (msgTypeLockScreen == messageInfo.getMsgType()) {//锁屏
                    listener.onLockScreen(messageInfo);
                } else if (msgTypeStopTalk == messageInfo.getMsgType()) {
                    // Applies only when the mute targets this user's IM identifier. The current
                    // time is saved under the room and user id so isStopTalk can enforce the mute
                    // window later.
                    if (userSigEntity.getImIdentifier().equals(messageInfo.getUserId())) {
                        stopTalked = true;
                        LivePrefs.setStopTalkStatus(roomId, userSigEntity.getUserId(), DeviceInfo.getOrigTime());
                        listener.onStopTalk();
                    }
                } else if (msgTypeGoOut == messageInfo.getMsgType()) {
                    listener.onGoOut(messageInfo);
                } else if (msgTypeRoomControl == messageInfo.getMsgType()) {
                    //判断接送是不是当前用户，管控类型是否可操作
                    if (userSigEntity != null && !TextUtils.isEmpty(userSigEntity.getUserId()) && userSigEntity.getUserId().equals(messageInfo.getToUser()) && messageInfo.isRoomControl()) {
                        listener.onRoomControl();
                    }
                }
            }
        });
    }

    /**
     * Builds the outgoing JSON from roomId, nickName and msgType, plus smallAvatar when user
     * details exist. Text adds content and a style object; gifts add giftId and giftNum; other
     * types carry only the common fields. For example, sendGift(5, 2) in room 100 gives
     * {"roomId":100,"nickName":…,"msgType":1,"giftId":5,"giftNum":2}. The result is an empty
     * string when roomId is zero or when a JSONException occurs, and every caller skips sending in
     * that case.
     */
    public String changeToJson(int msgType, String txt, String textColor, int giftId, int giftNum) {
        String result = "";

        if (roomId == 0) {
            return result;
        }

        try {
            org.json.JSONObject content = new org.json.JSONObject();
            content.put("roomId", roomId);
            content.put("nickName", userSigEntity.getNickName());
            content.put("msgType", msgType);
            if (UserSession.getUserDetailEntity() != null) {
                content.put("smallAvatar", UserSession.getUserDetailEntity().getSmallAvatar());
            }

            switch (msgType) {
                case msgTypeText:
                    content.put("content", txt);
                    org.json.JSONObject font = new org.json.JSONObject();
                    font.put("fontColor", textColor);
                    font.put("fontSize", fontSize);
                    content.put("style", font);
                    break;

                case msgTypeGift:
                    content.put("giftId", giftId);
                    content.put("giftNum", giftNum);
                    break;
            }

            result = content.toString();
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a like that has no content, colour or gift fields.
     */
    public void favorite() {
        String msg = changeToJson(msgTypeFavorite, "", "", 0, 0);
        if (!TextUtils.isEmpty(msg)) {
            sendMessage(msg, msgTypeFavorite);
        }
    }

    /**
     * Request code 102 is the one querySuccess looks for to capture the returned signature entity.
     */
    public void getUserSig() {
        ApiRequests.getUserSig(requestHost, this, 102);
    }

    /**
     * Stores both values so later re-initialisation can reuse them. A null entity skips SDK setup
     * and login completely.
     */
    public void init(UserSigEntity userSigEntity, String userSig) {
        this.userSigEntity = userSigEntity;
        this.userSig = userSig;

        if (this.userSigEntity != null) {
            initSDK(this.userSigEntity);
            login(userSigEntity, userSig);
        }
    }

    /**
     * Reuses one ImChatManager and replaces its listener on each call, then asks it to join
     * groupId. Every callback below is bound to the groupId given here.
     */
    public void initMessage(final String groupId) {
        if (messageManager == null) {
            messageManager = new ImChatManager(context);
        }

        messageManager.setMessageListener(new ImChatManager.ChatListener() {
            @Override
            public void getGroupMessage(String noticeMessage, String introductionMessage) {

                if (!DisplayUtils.isEmpty(noticeMessage)) {
                    RoomSendMessageInfo messageInfo = parseNoticeMessage(noticeMessage);
                    if (messageInfo != null) {
                        messageInfo.setContent(context.getString(R.string.live_already_go_out));
                        show(messageInfo);
                    }
                }
                if (!DisplayUtils.isEmpty(introductionMessage)) {
                    RoomSendMessageInfo messageInfo = parseIntroductionMessage(introductionMessage, false);
                    show(messageInfo);
                }
            }

            @Override
            public void getMessage(TIMMessage message) {
                RoomSendMessageInfo messageInfo = parse(message);
                if (messageInfo != null) {
                    if (msgTypeFavorite != messageInfo.getMsgType() && msgTypeGift != messageInfo.getMsgType() && messageInfo.getMsgType() != msgTypeText) {
                        show(messageInfo);
                    }
                }
            }

            @Override
            public void getMessageList(final List<TIMMessage> msgList) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        for (int i = 0; i < msgList.size(); i++) {
                            TIMMessage msg = msgList.get(i);
                            if (msg != null && msg.getConversation() != null) {
                                if (!groupId.equals(msg.getConversation().getPeer())) {
                                    break;
                                }
                            }

                            RoomSendMessageInfo messageInfo = parse(msg);
                            if(messageInfo != null && messageInfo.getMsgType() == msgTypeGoOut){
                                messageInfo.setContent(context.getResources().getString(R.string.live_go_out));
                            }

                            show(messageInfo);
                        }
                    }
                }).start();

            }

            @Override
            public void initImSDK() {
                ImSdkHelper.initialized = false;
                ImChatManager.logoutAll();
                init(userSigEntity, userSig);
            }

            @Override
            public void onError(String msg) {
                ApiRequests.gatherLog(requestHost, LiveChatManager.this, 113, context.getString(R.string.live_add_group_error));
                String error = context.getString(R.string.live_account_login_error);
                RoomSendMessageInfo messageInfo = new RoomSendMessageInfo();
                messageInfo.setContent(error);
                listener.offLine(messageInfo);
            }
        });

        messageManager.addJoinGroup(groupId, autoJoin);
        imReady = false;
    }

    /**
     * Lazily creates the SDK helper, then initialises it on each call.
     */
    public void initSDK(UserSigEntity userSigEntity) {
        if (imSdk == null) {
            imSdk = new ImSdkHelper();
        }
        imSdk.init(context, userSigEntity);
    }

    /**
     * Reads the saved mute time for this room and user and reports a mute while the elapsed value
     * is below 10*60*1000. For example, a saved value of 1000000 and a current value of 1300000
     * give 300000, which is still muted. Long.parseLong throws if either stored string is not
     * numeric.
     */
    public boolean isStopTalk() {
        boolean isStopTalk = false;
        if (userSigEntity != null) {
            String stopTime = LivePrefs.getStopTalkStatus(roomId, userSigEntity.getUserId());
            if (!TextUtils.isEmpty(stopTime)) {
                long stopTalkTime = Long.parseLong(stopTime);
                long timeInterval = Long.parseLong(DeviceInfo.getOrigTime()) - stopTalkTime;
                if (timeInterval < 10 * 60 * 1000) {//被禁言10分钟
                    isStopTalk = true;
                }

            }
        }
        return isStopTalk;
    }

    /**
     * Replaces the login listener on each call. A fresh server login happens when no session
     * exists or forceReconnect is set; otherwise the group setup starts at once. A successful
     * login continues into initMessage with the same groupId.
     */
    public void login(UserSigEntity userSigEntity, final String groupId) {
        if (loginManager == null) {
            loginManager = new ImLoginManager(context);
        }
        loginManager.setListener(new ImLoginManager.LoginListener() {
            @Override
            public void onSuccess() {
                initMessage(groupId);
            }

            @Override
            public void onError(String errorMsg) {
                if (listener != null) {
                    AppLogger.error("=======login error=====");
                    ApiRequests.gatherLog(requestHost, LiveChatManager.this, 113, context.getString(R.string.live_login_im_error));
                    String error = context.getString(R.string.live_account_login_error);
                    RoomSendMessageInfo messageInfo = new RoomSendMessageInfo();
                    messageInfo.setContent(error);
                    listener.offLine(messageInfo);
                }
            }

            @Override
            public void offLine() {
                if (listener != null) {
                    String error = context.getString(R.string.live_account_offline);
                    RoomSendMessageInfo messageInfo = new RoomSendMessageInfo();
                    messageInfo.setContent(error);
                    listener.offLine(messageInfo);
                }
            }
        });

        if (!loginManager.isLogin() || forceReconnect) {
            AppLogger.error("====im==未登录=====");
            loginManager.loginToIMServer(userSigEntity);
        } else {
            AppLogger.error("====im==已经登录=====");
            initMessage(groupId);
        }
    }

    /**
     * Destroys the chat manager first, then quits its group if it has a non-empty group id. Login
     * state and the SDK are left as they are.
     */
    public void onDestroy() {
        if (messageManager != null) {
            messageManager.onDestroy();
            if (!TextUtils.isEmpty(messageManager.getGroupId())) {
                messageManager.quitGroup(messageManager.getGroupId());
            }
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPrepare() {

    }

    /**
     * Failures are passed on unchanged.
     */
    @Override
    public void queryFailed(int requestCode, int requestId, int stateCode, Object errorContent) {
        queryListener.queryFailed(requestCode, requestId, stateCode, errorContent);
    }

    /**
     * Only a state code of 4 on request 102 updates userSigEntity. The model is also shared with
     * UserSigManager when no app user is logged in. The result is forwarded to queryListener in
     * every case.
     */
    @Override
    public void querySuccess(int requestCode, int requestId, int stateCode, Object successContent) {
        if (stateCode == 4 && requestCode == 102) {
            if (successContent != null) {
                UserSigModel userSigModel = ((UserSigModel) successContent);
                if (userSigModel != null) {
                    userSigEntity = userSigModel.getData();

                    if (!UserSession.isLogin()) {
                        UserSigManager.getInstance().setUserSigInfo(userSigModel);
                    }

                }
            }
        }
        queryListener.querySuccess(requestCode, requestId, stateCode, successContent);
    }

    public void sendGift(int giftId, int giftNum) {
        String msg = changeToJson(msgTypeGift, "", "", giftId, giftNum);
        if (!TextUtils.isEmpty(msg)) {
            sendMessage(msg, msgTypeGift);
        }
    }

    /**
     * Creates the chat manager on demand so sending works before initMessage has run. Without a
     * valid network, a warning toast is shown and nothing is sent. sdkNotInit re-runs the full
     * init, and stopTalk marks this user as muted.
     */
    public void sendMessage(String json, int type) {

        if (messageManager == null) {
            messageManager = new ImChatManager(context);
        }
        if (!NetworkUtils.isNetValid()) {
            ToastUtils.showWarnToast(context.getString(R.string.comm_error_not_network));
        } else {
            messageManager.sendText(json, type);
            messageManager.sendMessageListener(new ImChatManager.SendErrorListener() {
                @Override
                public void sdkNotInit() {
                    ImSdkHelper.initialized = false;
                    ImChatManager.logoutAll();
                    init(userSigEntity, userSig);
                }

                @Override
                public void stopTalk() {
                    stopTalked = true;
                    if (listener != null) {
                        listener.onStopTalk();
                    }
                }

                @Override
                public void msgTooLong() {
                }
            });
        }
    }

    /**
     * After sending, the text is echoed locally as a special danmaku unless the screen is locked.
     * The local style carries only the colour, not fontSize.
     */
    public void sendText(String text, String textColor) {
        String msg = changeToJson(msgTypeText, text, textColor, 0, 0);
        if (!TextUtils.isEmpty(msg)) {
            sendMessage(msg, msgTypeText);

            RoomSendMessageInfo messageInfo = new RoomSendMessageInfo();
            FontStyle style = new FontStyle();
            messageInfo.setContent(text);
            style.setFontColor(textColor);
            messageInfo.setStyle(style);
            if (!screenLocked) {
                listener.showDanmaku(messageInfo, true);
            }
        }
    }

    /**
     * show and the login callbacks check for a null listener, but sendText and the join-error
     * callback call it directly, so set it before those paths run.
     */
    public void setListener(LiveEventListener listener) {
        this.listener = listener;
    }
}
