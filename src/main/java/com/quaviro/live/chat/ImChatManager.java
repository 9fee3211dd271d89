/*
 * Wraps one TIM SDK conversation, either a group or a one-to-one peer. It sends text as
 * custom-element messages, passes incoming and sent messages to a ChatListener, and manages which
 * groups the user belongs to. A caller sets the listeners and then calls init directly or calls
 * addJoinGroup. On success that join path calls init, fetches the group's detail info and quits
 * every other joined group. init registers the per-instance newMessageListener with TIMManager and
 * onDestroy removes it, so the two calls belong together. Send failures are routed by error code
 * to a SendErrorListener, and the static logoutAll is also called from ImLoginManager.
 */
package com.quaviro.live.chat;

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
import com.quaviro.live.prefs.LivePrefs;
import com.quaviro.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ImChatManager {
    private Context context;
    /**
     * Set only by init; while it is still null, sendMsgContent logs and drops every message.
     */
    private TIMConversation conversation;
    private TIMMessageListener newMessageListener;
    /**
     * The group to keep, set by init and by both join callbacks; getGroupList quits every joined
     * group whose id differs from it.
     */
    private String groupId = "";
    
    public ImChatManager(Context context) {
    	// Built once per instance so the same object can be handed to both addMessageListener and
    	// removeMessageListener.
    	newMessageListener = new TIMMessageListener() {
    		@Override
			public boolean onNewMessages(List<TIMMessage> list) {
				if (list != null) {
					Logger.e("new messge listnener:" + list.size());
				}
				if(chatListener != null && list != null){
					chatListener.getMessageList(list);
				}
				// Returns false in every case; a null list is neither logged nor forwarded.
				return false;
			}
		};
        
        this.context = context;
    }
    
    
    
    /**
     * isGroupChat picks the conversation type for id, and id is stored as groupId even for a
     * one-to-one chat.
     */
    public void init(String id, boolean isGroupChat) {
        this.groupId = id;
        if (isGroupChat)
        	conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, id);
        else
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, id);
        setMessageListener();
    }
    
    
    
    /**
     * Requests the joined-group list and quits each group in its callback, starts the SDK logout
     * in the same call, and clears the LivePrefs login flag without waiting for either callback.
     */
    public static void logoutAll() {
        //获取已加入的群组列表
        TIMValueCallBack<List<TIMGroupBaseInfo>> groupListCallback = new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc) {}
            @Override
            public void onSuccess(List<TIMGroupBaseInfo> result) {
                Logger.e("get gruop list succ");
                for (TIMGroupBaseInfo info : result) {
                    Logger.e("group id: " + info.getGroupId() + " group name: " + info.getGroupName() + " group type: " + info.getGroupType());
                    quitGroups(info.getGroupId());
                }
            }
        };
        TIMGroupManager.getInstance().getGroupList(groupListCallback);
        
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onSuccess() {
                Logger.e("====im=logout success");
            }
            
            @Override
            public void onError(int i, String s) {
            }
        });
        LivePrefs.setIMLogin(false);
    }
    
    

    //退出群组
    private static void quitGroups(String groupId) {
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                Logger.e("===quit failed. code: " + code + " errmsg: " + msg);
            }
            
            @Override
            public void onSuccess() {
                Logger.e("==im=quit onSuccess all");
            }
        });
        
    }
    
    
    
    /**
     * talkType matters only for error code 10017, where stopTalk fires only when talkType is 0.
     */
    private void sendMsgContent(TIMMessage msg, final int talkType) {
        Logger.i("ready send  msg");
        
        if (this.conversation == null) {
            Logger.i("====conversation null");
            return;
        }
        this.conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {
            	
            	// Codes 85, 6013 and 10017 with talkType 0 reach sendErrorListener when one is
            	// set; 85 and 6011 also replace desc for the log line; any other code is only
            	// logged.
            	if (code == 85) {
            		desc="\u6d88\u606f\u592a\u957f";
            		if(sendErrorListener != null){
            			sendErrorListener.msgTooLong();
            		}
				} else if (code == 6011) {
					desc = "\u5bf9\u65b9\u8d26\u53f7\u4e0d\u5b58\u5728\u6216\u672a\u767b\u9646\u8fc7\uff01";
				} else if (code == 10017 && talkType == 0) {
					if(sendErrorListener != null){
            			sendErrorListener.stopTalk();
            		}
				}else if( code ==6013){
					if(sendErrorListener != null){
            			sendErrorListener.sdkNotInit();
            		}
				}
                Logger.e("======send message failed. code: " + code + " errmsg: " + desc);
            }
            
            @Override
            public void onSuccess(TIMMessage timMessage) {
                Logger.e("=========Send text Msg ok");
                // The sent message goes to getMessage, while newMessageListener feeds
                // getMessageList.
                if(chatListener != null){
        			chatListener.getMessage(timMessage);
        		}
            }
        });
    }
    
    
    private void setMessageListener() {
    	TIMManager.getInstance().addMessageListener(newMessageListener);
    }
    
    /**
     * Applies to join group peerName with a fixed reason string; isChat is passed on to init as
     * its isGroupChat argument.
     */
    public void addJoinGroup(final String peerName, final boolean isChat) {
    	Logger.e("==peerName===="+peerName);
    	TIMGroupManager.getInstance().applyJoinGroup(peerName, "some reason", new TIMCallBack() {
			
			@Override
			public void onSuccess() {
				Logger.i("====im==join group");
				groupId=peerName;
            	init(peerName,isChat);
            	getGroupMessage(peerName);
            	// Runs after groupId is set to peerName, so the group just joined is the one
            	// getGroupList keeps.
            	getGroupList();
			}
			
			@Override
			public void onError(int code, String desc) {
				Logger.e("====im==disconnected:"+code+" desc:"+desc);
				// Error 10013 follows the same steps as success; 6013 asks chatListener to
				// initialise the SDK; any other code is reported to chatListener and triggers
				// logoutAll.
				if (code == 10013) {
					groupId=peerName;
	            	init(peerName,isChat);
	            	getGroupMessage(peerName);
	            	getGroupList();
				}else if( code ==6013){
					chatListener.initImSDK();
				}
				else {
					chatListener.onError("\u52a0\u7fa4"+code+desc);
					logoutAll();
				} 
			}
		});
	}
    
    public String getGroupId(){
    	return groupId;
    }
    //判断是否已加如群，如果已加如，则退出，只保留当前群组
	public void getGroupList(){
		//得到用户的群的列表
		TIMValueCallBack<List<TIMGroupBaseInfo>> callback = new TIMValueCallBack<List<TIMGroupBaseInfo>>(){

		    @Override
		    public void onError(int code, String desc){
	    		Logger.e("===im=get gruop list failed: " + code + " desc");
		    }

		    @Override
		    public void onSuccess(List<TIMGroupBaseInfo> result){
	    		Logger.e("get gruop list succ");
	    		for(TIMGroupBaseInfo info : result){
	    			Logger.e("===im=group id: " + info.getGroupId() + " group name: " + info.getGroupName()
	    					+ " group type: " + info.getGroupType()+" mStrPeerName:"+groupId);
	    			// The matching group is left alone.
	    			if (groupId.equals(info.getGroupId())) {
						
					} else {
						quitGroup(info.getGroupId());
					}
	    		}
		    }
		};
		TIMGroupManager.getInstance().getGroupList(callback);
	}

	/**
	 * Requests detail info for the single id and sends that group's notification and introduction
	 * strings to chatListener; a result whose size is not exactly one is logged and dropped.
	 */
	public void getGroupMessage(String id) {
		List<String> groupList = new ArrayList<String>();
		groupList.add(id);
		TIMGroupManager.getInstance().getGroupDetailInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfo>>(){
			@Override
			public void onError(int code, String desc) {
				Logger.e("get gruop detailinfo failed: " + code + " desc");
			}

			@Override
			public void onSuccess(List<TIMGroupDetailInfo> result) {
				if (result.size() != 1) {
					Logger.e("result size error:"+result.size());
					return;
				}
				TIMGroupDetailInfo info = result.get(0);
				String getGroupMessage = info.getGroupNotification();//踢人
				String getGroupSpeakMessage = info.getGroupIntroduction();//锁屏
				if(chatListener != null){
        			chatListener.getGroupMessage(getGroupMessage, getGroupSpeakMessage);
        		}
				Logger.e("=====\u8e22\u4eba=====" + getGroupMessage);
				Logger.e("=====\u9501\u5c4f=====" + getGroupSpeakMessage);
			}
		});
	}
	
	
	
	/**
	 * Each quit result is only logged; groupId and conversation are not touched.
	 */
	public void quitGroup(final String id) {
        TIMGroupManager.getInstance().quitGroup(id, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                Logger.e("===im==quit failed. code: " + code + " errmsg: " + msg);
            }
            
            @Override
            public void onSuccess() {
                Logger.e("====im=quit onSuccess" + id);
            }
        });
	}
	
	
	/**
	 * Only unregisters the message listener; the conversation, the listeners and group membership
	 * stay as they are.
	 */
	public void onDestroy() {
	    TIMManager.getInstance().removeMessageListener(newMessageListener);
	}


	/**
	 * Both start null and are set by sendMessageListener and by the public setMessageListener
	 * overload.
	 */
	private SendErrorListener sendErrorListener;
	private ChatListener chatListener;
	
	public void sendMessageListener(SendErrorListener listener){
		this.sendErrorListener=listener;
	}
	
	interface SendErrorListener{
		void msgTooLong();
		void stopTalk();
		void sdkNotInit();
	}
	
	
	
	/**
	 * Empty text returns at once, and text over 1024 UTF-8 bytes calls msgTooLong; for example,
	 * 400 characters of three bytes each make 1200 bytes and are refused even though the text is
	 * under 1024 characters.
	 */
	public void sendText(String text, int talkType) {
		if (text.length() == 0)
			return;
		try {
			// If encoding throws, the stack trace is printed and nothing is sent or reported.
			if (text.getBytes("utf8").length > 1024) {
				if(sendErrorListener != null){
        			sendErrorListener.msgTooLong();
        		}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(text.getBytes());
        Logger.i("======\u53d1\u9001\u7684\u6d88\u606f======"+text);
        // A non-zero result from addElement is logged at debug level and the message is dropped
        // without telling any listener.
        int addElement = msg.addElement(elem);
        if(addElement != 0) {
        	Logger.d("add element error:"+addElement);
            return;
        }
        sendMsgContent(msg, talkType);
    }
	
	
	
	interface ChatListener {
		void onError(String error);
		void initImSDK();
		void getGroupMessage(String getGroupMessage,String getGroupSpeakMessage);
		void getMessage(TIMMessage msg);
		void getMessageList(List<TIMMessage> list);
	}
	
	
	/**
	 * Sets chatListener, unlike the private no-argument setMessageListener, which registers
	 * newMessageListener with TIMManager.
	 */
	public void setMessageListener(ChatListener listener) {
		this.chatListener = listener;
	}

}
