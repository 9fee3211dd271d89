/*
 * Manages one IM conversation: joining a group, keeping the current group id, sending text as
 * custom message elements and passing received messages to a MessageListener. A successful join,
 * or an already-member error, binds the conversation through init, fetches the group's notice and
 * introduction, then lists the joined groups and quits all but the current one. Send failures are
 * mapped to SendMessageListener callbacks. The static logoutAll quits every group and logs out,
 * and the login code also calls it.
 */
package com.quaviro.live.im;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;
import com.quaviro.live.utils.LiveSPUtils;
import com.quaviro.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * IM消息与群组相关，主要负责群组加入、离开以及消息收发
 *
 */
public class IMMessageHelper {
    /**
     * Id of the current group or peer. getGroupList keeps only the group equal to it, and because
     * it starts empty, fetching the list before any init would quit every group.
     */
    private String mStrPeerName = "";
    /**
     * Set by init; sendMsgContent drops messages while this is still null.
     */
    private TIMConversation conversation;
    private Context mContext;
    private MessageListener mListener;
    private SendMessageListener mSendListner;

    /**
     * Receives group info, echoes of sent messages, batches of incoming messages and join errors;
     * initImSDK is called when a join fails because the SDK is not initialized.
     */
    interface MessageListener {
        void getGroupMessage(String notice, String introduction);

        void getMessage(TIMMessage message);

        void getMessageList(List<TIMMessage> list);

        void onError(String errorMsg);

        void initImSDK();
    }

    /**
     * Failure hooks for sends, chosen in sendText from the length check and in sendMsgContent from
     * the SDK error code.
     */
    interface SendMessageListener {
        void sdkNotInit();

        void stopTalk();

        void msgTooLong();
    }

    public IMMessageHelper(Context ctx) {
        mContext = ctx;
    }

    /**
     * 初始化聊天实例
     *
     * @param strPeer
     *            群组名称
     */
    public void init(String strPeer, boolean isGroup) {
        mStrPeerName = strPeer;

        // A group id opens a group conversation; anything else opens a one-to-one conversation
        // with that peer.
        if (isGroup) {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, strPeer);
        } else {
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, strPeer);
        }
        // The listener is added on every init call; onDestroy removes it.
        setMessageListener();
    }

    /**
     * 注册新消息监听器
     *
     */

    private void setMessageListener(){
        TIMManager.getInstance().addMessageListener(msgListener);
    }

    /**
     * 加入群组
     *
     * @param peerName
     */
    public void addJoinGroup(final String peerName, final boolean isGroup) {
        LogUtil.e("==peerName===="+ peerName);
        // Joining is asynchronous, and the conversation is bound only when the callback reports
        // success or that the user is already a member.
        TIMGroupManager.getInstance().applyJoinGroup(peerName, "some reason", new TIMCallBack() {
            @Override
            public void onError(int code, String s) {
                LogUtil.e("====im==disconnected:" + code + " desc:" + s);
                // Already being a member is treated as success and follows the same steps as
                // onSuccess.
                if (code == IMConstants.ALREADY_GROUP_MEMBER) {
                    mStrPeerName = peerName;
                    init(peerName, isGroup);//如果已经加入群组，需要init conversation，否则接受不到消息
                    getGroupMessage(peerName);
                    getGroupList();
                } else if(code == IMConstants.SDK_NOT_INITIALIZED){
                    // This branch and the next one call mListener directly, so setMessageListener
                    // must have been called before joining.
                    mListener.initImSDK();
                } else {
                    mListener.onError("加群" + code + s);
                    // Any other join error is reported and is followed by a full logout.
                    logoutAll();
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.i("====im==join group");
                mStrPeerName = peerName;
                init(peerName, isGroup);//加入群组后需要init conversation，否则接受不到消息
                getGroupMessage(peerName);
                // These run after init has updated mStrPeerName, so the group just joined is the
                // one getGroupList keeps.
                getGroupList();
            }
        });
    }



    /**
     * 获取群组的信息（公告、踢人、锁屏）
     *
     * @param id
     *            群ID
     */
    public void getGroupMessage(String id) {

        // The SDK call takes a list, so the single id is wrapped in one.
        List<String> ids = new ArrayList<String>();
        ids.add(id);
        TIMValueCallBack<List<TIMGroupDetailInfo>> callBack = new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String s) {
                LogUtil.e("get gruop detailinfo failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupInfos) {
                // One requested id should give exactly one result; any other count is logged and
                // ignored.
                if (timGroupInfos.size() != 1) {
                    LogUtil.e("result size error:" + timGroupInfos.size());
                    return;
                }
                TIMGroupDetailInfo info = timGroupInfos.get(0);
                String notice = info.getGroupNotification();
                String introduction = info.getGroupIntroduction();

                if (mListener != null) {
                    // The notice and introduction reach the listener unchanged; the logs label
                    // them as kick and screen-lock information.
                    mListener.getGroupMessage(notice, introduction);
                }

                LogUtil.e("=====踢人=====" + notice);
                LogUtil.e("=====锁屏=====" + introduction);
            }
        };
        TIMGroupManager.getInstance().getGroupDetailInfo(ids, callBack);
    }


    /**
     * 设置回调函数，用来接收收到的消息
     *
     * @param listener
     */
    public void setMessageListener(MessageListener listener) {
        mListener = listener;
    }

    /**
     * Registered by init and removed by onDestroy. Each incoming batch goes whole to
     * getMessageList, and a null batch is ignored.
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {// 消息监听器
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {// 收到新消息
            if (list != null) {
                LogUtil.e("new messge listnener:" + list.size());
            }
            if (mListener != null && list != null) {
                mListener.getMessageList(list);
            }
            return false;
        }
    };

    /**
     * 发送文本消息
     *
     * @param text
     *            文本消息
     */
    public void sendText(String text, final int type) {
        // Empty text is ignored without notifying any listener.
        if (text.length() == 0) {
            return;
        }

        try {
            // The limit counts UTF-8 bytes, not characters: 400 Chinese characters at 3 bytes each
            // make 1200 bytes, which is above 1024, so msgTooLong fires and nothing is sent.
            byte[] byte_num = text.getBytes("utf8");
            if (byte_num.length > IMConstants.MAX_TEXT_MSG_LENGTH) {
                if (mSendListner != null) {
                    mSendListner.msgTooLong();
                }
                return;
            }
        } catch (Exception e) {
            // An encoding failure also abandons the send.
            e.printStackTrace();
            return;
        }
        TIMMessage msg = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem();
        // The text is sent as the raw data of a custom element and is encoded here with the
        // platform default charset.
        elem.setData(text.getBytes());
        LogUtil.i("======发送的消息======" + text);
        // 将elem添加到消息
        int iRet = 0;
        iRet = msg.addElement(elem);
        // A nonzero result from addElement means the element was not added, and the message is
        // dropped with only a debug log.
        if (iRet != 0) {
            LogUtil.d("add element error:" + iRet);
        } else {
            sendMsgContent(msg, type);
        }
    }

    private void sendMsgContent(TIMMessage msg, final int type) {
        LogUtil.i("ready send  msg");
        // If init has not run, conversation is null and the message is dropped with only a log
        // entry.
        if (conversation == null) {
            LogUtil.i("====conversation null");
        } else {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {// 发送消息回调

                @Override
                public void onError(int code, String desc) {// 发送消息失败
                    // 错误码code和错误描述desc，可用于定位请求失败原因
                    // 错误码code含义请参见错误码表
                    if (code == IMConstants.TEXT_MSG_FAILED_FOR_TOO_LOGNG) {
                        desc = "消息太长";
                        if (mSendListner != null) {
                            mSendListner.msgTooLong();
                        }
                    } else if (code == IMConstants.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                        desc = "对方账号不存在或未登陆过！";
                    } else if(code == IMConstants.STOP_TALK && type == 0){
                        if (mSendListner !=null) {
                            mSendListner.stopTalk();
                        }
                    } else if(code == IMConstants.SDK_NOT_INITIALIZED){
                        if (mSendListner != null) {
                            mSendListner.sdkNotInit();
                        }
                    }
                    LogUtil.e("======send message failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(TIMMessage msg) {// 发送消息成功
                    LogUtil.e("=========Send text Msg ok");
                    // A sent message goes to getMessage, separately from the incoming batches that
                    // reach getMessageList.
                    if (mListener != null) {
                        mListener.getMessage(msg);
                    }
                }
            });
        }
    }

    public void sendMessageListener(SendMessageListener listener) {
        mSendListner = listener;
    }

    /**
     * 获取群列表，退出当前群以外的群组
     *
     */

    public void getGroupList() {
        TIMValueCallBack<List<TIMGroupBaseInfo>> cb = new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("===im=get gruop list failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> result) {
                LogUtil.e("get gruop list succ");
                for (TIMGroupBaseInfo info : result) {
                    LogUtil.e("===im=group id: " + info.getGroupId() + " group name: " + info.getGroupName() + " group type: " + info.getGroupType() + " mStrPeerName:" + mStrPeerName);
                    String id = info.getGroupId();
                    // Every joined group other than mStrPeerName is quit, so after a join only the
                    // current group should remain; quit results are only logged.
                    if (!mStrPeerName.equals(id)) {
                        quitGroup(info.getGroupId());
                    }
                }
            }
        };
        TIMGroupManager.getInstance().getGroupList(cb);
    }

    public String getGroupId() {
        return mStrPeerName;
    }

    /**
     * 退出群组
     *
     */
    public void quitGroup(final String groupId) {
        // Failures are only logged, so a group that could not be quit stays joined.
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {// 错误码code和错误描述desc，可用于定位请求失败原因
                LogUtil.e("===im==quit failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.e("====im=quit onSuccess" + groupId);
            }

        });
    }

    /**
     * 移除消息监听器
     *
     */
    public void onDestroy() {
        // Removes the listener that init added; the listeners set through setMessageListener and
        // sendMessageListener stay in place.
        TIMManager.getInstance().removeMessageListener(msgListener);
    }

    /**
     * 退出所有的群组
     *
     */
    public static void logoutAll() {
        // Static, and called from IMLoginToServer when a login fails and when the user is forced
        // offline.
        LogUtil.e("===im=exit=");
        TIMValueCallBack<List<TIMGroupBaseInfo>> cb = new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("====im=get gruop list failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> result) {
                LogUtil.e("get gruop list succ");
                for (TIMGroupBaseInfo info : result) {
                    LogUtil.e("group id: " + info.getGroupId() + " group name: " + info.getGroupName() + " group type: " + info.getGroupType());
                    quitGroups(info.getGroupId());
                }
            }
        };
        TIMGroupManager.getInstance().getGroupList(cb);

        // Logout is requested right after the group list request without waiting for it, so the
        // quits may still be running when logout starts.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e("====im=logout failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.e("====im=logout success");
            }
        });
        // The stored flag is cleared at once, before either request answers, so isLogin reports
        // false even if the logout later fails.
        LiveSPUtils.setIMLogin(false);
    }

    /**
     * Same as quitGroup but static, so logoutAll can use it.
     */
    private static void quitGroups(final String groupId) {
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {// 错误码code和错误描述desc，可用于定位请求失败原因
                LogUtil.e("===quit failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtil.e("==im=quit onSuccess all");
            }

        });
    }
}
