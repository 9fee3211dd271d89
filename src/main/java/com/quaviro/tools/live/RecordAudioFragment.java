package com.quaviro.tools.live;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaviro.ui.BaseAudioFragment;

import java.io.File;

/**
 * 聊天输入栏：输入文字发送，或按住按钮录音（松手发送，上移取消）。结果交给页面的 RecordListner。
 */
public class RecordAudioFragment extends BaseAudioFragment {

    private EditText mEdit;
    private MediaRecorder mRecorder;
    private File mRecordFile;
    private long mStartTime;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof RecordListner) mListner = (RecordListner) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(inflater.getContext());
        mRecordBtn = new ImageView(inflater.getContext());
        mEdit = new EditText(inflater.getContext());
        mEdit.setHint("说点什么");
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListner != null) mListner.setRecordResult(mEdit.getText().toString());
                mEdit.setText("");
            }
        });
        bar.addView(mRecordBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(mEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        mParentView = bar;
        setRecordListner(mRecordBtn);
        return bar;
    }

    @Override
    protected void startRecord() {
        try {
            mRecordFile = new File(getActivity().getCacheDir(), "record_" + System.currentTimeMillis() + ".amr");
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            requestLock();
            if (mListner != null) mListner.onStartRecord();
        } catch (Exception e) {
            releaseRecorder();
            showErrorToast("无法录音");
        }
    }

    /** inArea 为 false 时取消；不足 1 秒的录音不发送 */
    @Override
    protected void stopRecord(boolean inArea) {
        if (mRecorder == null) return;
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        boolean stopped = releaseRecorder();
        releaseLock();
        if (!inArea || !stopped || seconds < 1) {
            if (mRecordFile != null) mRecordFile.delete();
            if (inArea && stopped) showErrorToast("录音时间太短");
        } else if (mListner != null) {
            mListner.setRecordResult(mRecordFile.getAbsolutePath(), seconds);
        }
    }

    private boolean releaseRecorder() {
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            ok = false;
        }
        mRecorder.release();
        mRecorder = null;
        return ok;
    }

    /** 取消正在进行的录音；clearText 为 true 时清空输入 */
    public void resetAudio(boolean clearText) {
        if (mRecorder != null) stopRecord(false);
        if (clearText && mEdit != null) mEdit.setText("");
    }

    /** 录音中按返回键取消录音并消费该按键 */
    public boolean onBackKeyDown() {
        if (mRecorder == null) return false;
        stopRecord(false);
        return true;
    }
}
