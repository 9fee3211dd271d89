/*
 * Fetches playback chat messages in consecutive windows of intervalTime, from a start time up to
 * an end time, and passes each batch to the listener given at construction. init or setSeekTime
 * requests the first window. Each successful reply then posts message 0 to mHandler with a 10000
 * ms delay, and handling that message requests the next window, so replies drive the chain rather
 * than a fixed timer. pause, start and onDestroy stop, resume or end that chain.
 */
package com.quaviro.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quaviro.task.entity.live.RoomMessageEntity;
import com.quaviro.task.entity.live.RoomSendMessageInfo;
import com.quaviro.data.model.RoomMessageModel;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.LogUtil;

import java.util.ArrayList;

/**
 * Description:回看弹幕计时模块
 * 
 */
public class LivePlaybackDanmakuHelper implements ITaskListener {
    private int intervalTime = 10 * 1000;//间隔时间
    private Context mContext;
    private ITaskListener mListener;
    private long mStartTime;//开始时间
    private long mTempTime;//临时时间
    private long mEndTime;//结束时间
    private int mRoomId;//房间id
    private boolean mPaused;//是否暂停

    public LivePlaybackDanmakuHelper(Context context, ITaskListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void init(int roomId, long startTime, long endTime) {
        LogUtil.e("=====init=====" + startTime);
        mRoomId = roomId;
        mStartTime = startTime;
        mEndTime = endTime;
        // The first window runs from startTime to startTime plus intervalTime, e.g. init(roomId,
        // 0, 60000) asks for 0 to 10000 with request type 2001, while a seek uses 2002.
        mTempTime = intervalTime + startTime;
        getMessageList(mRoomId, mStartTime, mTempTime, 0, 2001);
    }

    /**
     * 设置时间
     * 
     * @param startTime
     */
    public void setSeekTime(long startTime) {
        if (mHandler != null) {
            // Dropping a pending advance keeps an already scheduled message from moving the window
            // past the new seek position; mPaused is left as it is, so a paused helper still does
            // not schedule the next window.
            mHandler.removeMessages(0);
        }
        mStartTime = startTime;
        mTempTime = intervalTime + startTime;
        getMessageList(mRoomId, mStartTime, mTempTime, 0, 2002);
    }

    private void getMessageList(int roomId, long startTime, long endTime, int cursorId, int type) {
        TaskHelper.getMessage(mContext, this, roomId, startTime, endTime, cursorId, type);
    }

    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper. Each
     * message shifts the window by one interval, e.g. 5000–15000 becomes 15000–25000. Requests
     * stop once the window start is no longer below mEndTime; the last window ends at mEndTime.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mStartTime = mStartTime + intervalTime;
            mTempTime = mTempTime + intervalTime;
            if (mStartTime < mEndTime) {
                LogUtil.e("============mStartTime=====:" + mStartTime + " ,mTempTime" + mTempTime + " ,mEndTime:" + mEndTime);
                getMessageList(mRoomId, mStartTime, Math.min(mTempTime, mEndTime), 0, 2001);
            }
        }
    };

    public void pause() {
        mPaused = true;
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    public void start() {
        mPaused = false;
        if (mHandler != null) {
            // Sends without delay, so resuming advances to the next window at once instead of
            // waiting another interval.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onTaskFinish(int result, int request, Object entity) {
        if (result == 0) {
            if ((2001 == request || 2002 == request) && entity != null) {
                final RoomMessageModel model = (RoomMessageModel) entity;
                final ArrayList<RoomMessageEntity> list = model.getData();
                if (list != null && list.size() > 0) {
                    final ArrayList<RoomSendMessageInfo> msgList = new ArrayList<RoomSendMessageInfo>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) == null) {
                            continue;
                        } else {
                            final RoomSendMessageInfo info = list.get(i).getData();
                            if (info == null) {
                                continue;
                            } else {
                                if (info.getMsgType() == 0) {
                                    msgList.add(info);
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                    // Reached only when the reply list had at least one element, even if filtering
                    // left msgList empty; only entries with non-null data and msgType 0 are passed
                    // on.
                    mListener.onTaskFinish(result, request, msgList);
                }
                // A failed reply, a null entity or another request code schedules nothing, so the
                // chain stops until start or setSeekTime.
                if (mHandler != null && !mPaused) {
                    mHandler.sendEmptyMessageDelayed(0, 10000L);
                }
            }
        }
    }

    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeMessages(0);
            // After this every null check skips the handler, so later pause, start and replies no
            // longer schedule windows, though setSeekTime still sends its request.
            mHandler = null;
        }
    }
}
