/*
 * Fetches a room's messages in successive 10-second time windows, from a start time up to an end
 * time, and passes the messages of type 0 to the given callback. init and setSeekTime request a
 * window at once. Each successful reply schedules the handler 10 s later, and the handler shifts
 * the window by 10 s and requests it while the window's end is before endTime. pause removes a
 * pending tick, start posts one at once, and onDestroy drops the handler so no further ticks run.
 */
package com.quaviro.live.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.entity.live.RoomMessageEntity;
import com.quaviro.task.entity.live.RoomSendMessageInfo;
import com.quaviro.task.entity.model.live.RoomMessageModel;
import com.quaviro.utils.AppLogger;

import java.util.ArrayList;

public class RoomMessagePoller implements TaskCallback {

    private TaskCallback callback;

    private Context      context;

    private TaskKey      queryCallback;

    /**
     * startTime and tempTime bound the current window in the same unit as the request times, and
     * endTime limits how far window ends may go.
     */
    private long         startTime;
    private long         endTime;
    private long         tempTime;

    private int          stepTime = 10 * 1000;

    private int          roomId;

    /**
     * Each tick moves both bounds before checking, so the window advances even when no request is
     * made. Example: init(room, 0, 35000) fetches [0, 10000], then [10000, 20000] and [20000,
     * 30000]; the next tick computes an end of 40000, which is not below 35000, and polling stops.
     */
    private Handler      handler  = new Handler() {

                                      @Override
                                      public void handleMessage(Message msg){
                                          startTime = startTime + stepTime;
                                          tempTime = tempTime + stepTime;
                                          if(tempTime < endTime){
                                              AppLogger.error("============mStartTime=====:"
                                                      + startTime + " ,mTempTime" + tempTime
                                                      + " ,mEndTime:" + endTime);
                                              getMessageList(roomId, startTime, tempTime, 0,
                                                      "/message/get.json?",
                                                      109);
                                          }
                                      }
                                  };

    /**
     * The TaskKey is passed on with every request, and replies come back to this object's
     * querySuccess.
     */
    public RoomMessagePoller(Context context, TaskKey queryCallback, TaskCallback callback){
        this.context = context;
        this.callback = callback;
        this.queryCallback = queryCallback;
    }

    /*************** start:获取消息列表 *********************/
    private void getMessageList(int roomId, long beginTime, long endTime, int type, String path,
            int id){
        ApiRequests.getMessage(queryCallback, this, id, roomId, beginTime, endTime, type, path);
    }

    /*************** end:获取消息列表 *********************/

    public void init(int roomId, long startTime, long endTime){
        AppLogger.error("=====init=====" + startTime);
        this.roomId = roomId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tempTime = stepTime + startTime;

        getMessageList(this.roomId, this.startTime, tempTime, 0, "/message/get.json?",
                109);

    }

    public void onDestroy(){
        if(handler != null){
            handler.removeMessages(0);
            handler = null;
        }
    }

    @Override
    public void onFinish(){

    }

    @Override
    public void onPrepare(){

    }

    /**
     * Removes only a pending tick; a request already sent still replies and schedules the next
     * tick.
     */
    public void pause(){
        if(handler != null){
            handler.removeMessages(0);
        }
    }

    @Override
    public void queryFailed(int taskId, int what, int action, Object obj){

    }

    @Override
    public void querySuccess(int taskId, int what, int action, Object obj){
        // Only action 4 with task id 109 or 110 and a non-null model is handled; any other reply
        // schedules nothing, so polling halts until start or setSeekTime.
        if(action == 4){
            if((taskId == 109) || (taskId == 110)){

                if(obj != null){
                    RoomMessageModel model = (RoomMessageModel)obj;

                    ArrayList<RoomMessageEntity> messageList = model.getData();
                    if(messageList != null && messageList.size() > 0){

                        // Keeps entries whose inner data has msgType 0. The list is forwarded even
                        // if every entry was filtered out, but not when the server list is null or
                        // empty.
                        ArrayList<RoomSendMessageInfo> dataList = new ArrayList<>();
                        for(int i = 0; i < messageList.size(); i++){
                            if(messageList.get(i) != null){
                                RoomSendMessageInfo roomMessageEntity = messageList.get(i).getData();
                                if(roomMessageEntity != null){
                                    if(roomMessageEntity.getMsgType() == 0){
                                        dataList.add(roomMessageEntity);
                                    }
                                }
                            }
                        }

                        callback.querySuccess(taskId, what, action, dataList);
                    }

                    // The next tick is scheduled whether or not any messages came back.
                    if(handler != null) handler.sendEmptyMessageDelayed(0, 10 * 1000);
                }

            }
        }
    }

    /**
     * A tick already queued is removed here.
     */
    public void setSeekTime(long startTime){
        // Jumps to the new window at once under task id 110, while endTime and roomId stay as init
        // set them.
        if(handler != null) handler.removeMessages(0);
        this.startTime = startTime;
        this.tempTime = stepTime + startTime;

        getMessageList(roomId, startTime, tempTime, 0, "/message/get.json?",
                110);
    }

    /**
     * The tick advances the window before it requests, so this moves on to the window after the
     * last one fetched.
     */
    public void start(){
        if(handler != null) handler.sendEmptyMessage(0);
    }
}
