/*
 * Provides a base fragment for hold-to-record audio input. setRecordListner makes a view start
 * recording on touch-down; on release or cancel it stops, either keeping the clip or cancelling
 * it, depending on where the finger went. requestLock marks recording as active and keeps the
 * screen bright, and releaseLock undoes both. releaseLock runs when the fragment is hidden, when
 * the screen turns off (through a receiver registered in onCreate) and on destroy. Subclasses
 * implement startRecord and stopRecord and report outcomes through RecordListner.
 */
package com.quaviro.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;

public abstract class BaseAudioFragment extends Fragment implements View.OnClickListener {
    /**
     * Action strings used by sendAudioBroadCast: ACTION_PLAY when isStop is false, ACTION_PAUSE
     * when it is true.
     */
    public static String ACTION_PLAY = ".musicradio.play_radio";
    public static String ACTION_PAUSE = ".musicradio.pause_radio";
    protected View mParentView;
    /**
     * Receives the errors passed to showErrorToast; while it is null those errors are silently
     * dropped.
     */
    protected RecordListner mListner;
    // 在录音中
    protected boolean mInRecording;
    /**
     * Must be set by the subclass before the record view is touched, because the touch listener
     * swaps its image without a null check.
     */
    protected ImageView mRecordBtn;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock m_wklk;
    private ScreenBroadcastReceiver mReceiver;
    
    /**
     * Set in onCreate to 51 dp converted to pixels; the shown code only logs it, and the cancel
     * decision uses y < 0 instead.
     */
    private int mAvaliableAudioH = 0;
    
    public boolean inRecording()
    {
        return mInRecording;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        LogUtil.i("onHiddenChanged:" + hidden);
        // Hiding releases the wake lock and clears mInRecording, but it does not call stopRecord.
        if (hidden)
            releaseLock();
    }

    @Override
    public void onDestroy()
    {
        if (mReceiver != null)
        {
            // Unregisters from the same activity that onCreate registered with; the field is then
            // nulled so a repeat call cannot unregister twice.
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        releaseLock();
        super.onDestroy();
    }

    protected void releaseLock()
    {
        mInRecording = false;
        // With no lock held, only the flag is cleared, so repeated calls do no harm.
        if (m_wklk != null)
        {
            m_wklk.release();
            m_wklk = null;
        }
    }

    protected void requestLock()
    {
        mInRecording = true;
        if (mPowerManager == null)
            mPowerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // Only one lock is acquired, however often requestLock is called; one releaseLock frees
        // it.
        if (m_wklk == null)
        {
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while recording.
            m_wklk = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "yyt");
            m_wklk.acquire();
        }
    }
    protected void showErrorToast(String value){
        if(mListner!=null){
            mListner.onError(value);
        }
    }
    public interface RecordListner {
        public void setRecordResult(String resutlString);

        public void setRecordResult(String resutlString, int time);

        public void onError(String result);

        public void editChanged(int sum, boolean isIncrease);
        
        public void onStartRecord();
    }

    protected abstract void startRecord();

    protected abstract void stopRecord(boolean inArea);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        mReceiver = new ScreenBroadcastReceiver();
        // The receiver is tied to the activity's context and stays registered until onDestroy.
        getActivity().registerReceiver(mReceiver, filter);
        
        // The converter has to be initialised first, since the dip2px call after it passes a null
        // context.
        Utils.initDip2px(getActivity());
        mAvaliableAudioH = Utils.dip2px(null, 51);

    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // The screen turning off ends the recording state by releasing the lock; other actions
            // are ignored.
            if (Intent.ACTION_SCREEN_OFF.equals(action))
            {
                LogUtil.i("Intent.ACTION_SCREEN_OFF");
                releaseLock();
            }
        }
    }

    protected void setViewListner(int id)
    {
        if (mParentView != null)
        {
            // An id that is missing from mParentView is skipped silently.
            View view = mParentView.findViewById(id);
            if (view != null)
                view.setOnClickListener(this);
        }
    }

    protected void setRecordListner(View v)
    {
        if (v != null)
        {
            v.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // Touch-down shows the pressed button image and starts recording at once.
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        mRecordBtn.setImageResource(R.drawable.record_bar_bg_p);
                        startRecord();
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL)
                    {
                        mRecordBtn.setImageResource(R.drawable.record_bar_bg);
                        LogUtil.i("event.getY():" + event.getY());
                        // getY is relative to the touched view. A negative value means the finger
                        // was lifted above its top edge, which cancels the recording, as does a
                        // cancelled gesture.
                        if (event.getY() < 0 || event.getAction() == MotionEvent.ACTION_CANCEL)
                        {
                            // 手指移出按钮上方，取消录音
                            stopRecord(false);
                        }
                        else // 正常录音
                            stopRecord(true);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        LogUtil.i("event.getY():" + event.getY() + "," + mAvaliableAudioH);
                        
                        // While moving, the cancel hint follows the same y < 0 test that release
                        // uses, so the hint predicts whether lifting will discard the clip.
                        if (event.getY() < 0)
                        {
                            showCancel(true);
                        }
                        else
                            showCancel(false);
                    }
                    // Consuming every event keeps the move, up and cancel events of the gesture
                    // coming to this view.
                    return true;
                }
            });
        }
    }
    
    /**
     * Empty hook that subclasses override to show or hide a cancel hint during a drag.
     */
    protected void showCancel(boolean isShow){  
        
    }

    public interface AlertSendListener {
        public void onSelectAtUser();
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Subclasses must call this before using the record_* strings, which stay null until then.
     */
    protected void initString()
    {
        record_null_content = getString(R.string.record_null_content);
        record_over_content_cm = getString(R.string.record_over_content_cm);
        record_over_content_chat = getString(R.string.record_over_content_chat);

        record_short = getString(R.string.record_short);
        record_live_chat_too_short = getString(R.string.live_chat_min);
        record_live_chat_too_long = getString(R.string.live_chat_max);
    }

    protected String record_null_content;
    protected String record_over_content_cm;
    protected String record_over_content_chat;
    protected String record_short;
    protected String record_live_chat_too_short;
    protected String record_live_chat_too_long;
    
    
    /**
     * Sends an implicit broadcast carrying only the action; a null activity means nothing is sent.
     */
    public static void sendAudioBroadCast(Activity a,boolean isStop){
        Intent intent=new Intent();
        if(isStop){
            intent.setAction(ACTION_PAUSE);
        }else{
            intent.setAction(ACTION_PLAY);
        }
        if(a!=null){
            a.sendBroadcast(intent);
        }
    }
}
