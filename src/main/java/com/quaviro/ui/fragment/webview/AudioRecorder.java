/*
 * Records up to a minute of microphone audio into an AAC file, plays it back, uploads it, and
 * reports the result to a web page through NoticeListener. startRecorder checks free space,
 * deletes the previous take, starts MediaRecorder and a countdown that calls stopRecorder when it
 * runs out. upload asks the server for an upload address, querySuccess then runs UploadFileTask,
 * and a zero result code sends the stored path to the listener and starts an ad request. audioPath
 * is shared: each take replaces it, and playback and upload both read it.
 */
package com.quaviro.ui.fragment.webview;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.account.DeviceInfo;
import com.quaviro.account.UserSession;
import com.quaviro.api.ApiRequests;
import com.quaviro.task.TaskCallback;
import com.quaviro.task.TaskKey;
import com.quaviro.task.base.UploadFileTask;
import com.quaviro.task.entity.AudioUploadTkEntity;
import com.quaviro.task.entity.UploadAudioEntity;
import com.quaviro.task.entity.model.AudioUploadTkModel;
import com.quaviro.ui.R;
import com.quaviro.utils.FileUtils;
import com.quaviro.utils.HeaderUtils;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 录制音频处理实现类
 */
public class AudioRecorder implements TaskKey, TaskCallback {

    /**
     * Gets the stored path with type 1 after a successful upload, or an empty path with type 0
     * after a failure.
     */
    public interface NoticeListener {
        public void noticeTojs(String path, int type);
    }

    /**
     * The shared callbacks tell replies apart by these codes: 100 for the token request, 101 for
     * the file upload and 102 for the ad request.
     */
    private static int SERVER_REQUEST_CODE = 100;
    private static int UPLOAD_REQUEST_CODE = SERVER_REQUEST_CODE + 1;
    private static int AD_REQUEST_CODE = UPLOAD_REQUEST_CODE + 1;

    private Context context;
    private NoticeListener noticeListener;

    private MediaRecorder recorder;
    private MediaPlayer player;
    private CountDownTimer timer;

    /**
     * Set by startRecorder and cleared by stopRecorder or a failed start; it blocks double starts
     * and tells the timer whether there is anything to stop.
     */
    private boolean recording;
    private String audioPath;

    public AudioRecorder(Context context) {
        recording = false;
        this.context = context;
        player = new MediaPlayer();
        // The 60000 ms countdown limits a take to one minute; ticks every 1000 ms do nothing.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // A failed start leaves the timer running with recording false, so this check
                // keeps onFinish from acting then.
                if (recording) {
                    stopRecorder();
                }
            }
        };
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        timer.cancel();
    }

    /**
     * 检测剩余空间
     */
    private boolean checkSpaceEnough() {
        // The threshold of 100 goes unchanged to FileUtils.isSdEnough; when that check fails the
        // user is warned and no recording starts.
        final int size = 100;
        boolean enough = true;
        if (!FileUtils.isSdEnough(size)) {
            enough = false;
            ToastUtils.showWarnToast(context.getResources().getString(R.string.sdcard_no_enough));
        }
        return enough;
    }

    /**
     * 初始化录制音频
     */
    private void initRecorder() {
        audioPath = FileUtils.createAdAudioPath(System.currentTimeMillis() + ".aac");
        File ioFile = new File(audioPath);
        recorder = new MediaRecorder();
        // MediaRecorder needs the source before the output format and the encoder settings after
        // it, all before prepare; this records stereo AAC at 44100 Hz and 16000 bits per second.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioEncodingBitRate(16000);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioChannels(2);
        recorder.setOutputFile(ioFile.getAbsolutePath());
        // After a recorder error the take is stopped and its file deleted, so no partial file is
        // left to play or upload.
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                ToastUtils.showWarnToast("录音失败请重新录制");
                stopRecorder();
                onDelFile();
            }
        });
        // Both prepare and start can throw, and either failure goes to releaseFailedRecorder.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseFailedRecorder();
        } catch (IOException e) {
            e.printStackTrace();
            releaseFailedRecorder();
        }
    }

    /**
     * Undoes a failed start: it frees the recorder, clears recording so the running timer does
     * nothing, and deletes the file.
     */
    private void releaseFailedRecorder() {
        recorder.release();
        recorder = null;
        recording = false;
        onDelFile();
    }

    /**
     * 删除文件
     */
    private void onDelFile() {
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        File file = new File(audioPath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void putAdInfo(String storeUrl) {
        // Sends the uploaded path with an MD5 of the user id; the reply comes back under code 102,
        // which neither callback handles.
        ApiRequests.getRecordAd(this, this, AD_REQUEST_CODE, StringUtils.getMD5(UserSession.getUserId()), storeUrl);
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        timer.start();
    }

    /**
     * 上传录制数据
     *
     * @param uploadTk 服务器返回的上传地址
     */
    private void uploadAudioFile(String uploadTk) {
        // The server address from the token reply is the upload target; the result comes back to
        // querySuccess under code 101.
        new UploadFileTask(context, UPLOAD_REQUEST_CODE, audioPath, uploadTk,
                true, HeaderUtils.generateHeaders()).execute(AudioRecorder.this);
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        if (recorder != null) {
            stopRecorder();
            recorder = null;
        }
        if (player != null) {
            stopPlay();
            player.release();
            player = null;
        }
        timer = null;
        context = null;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void queryFailed(int requestCode, int statusCode, int responseCode, Object response) {
        // A failed token request or upload reports an empty path with type 0; a failed ad request
        // is ignored.
        if (requestCode == SERVER_REQUEST_CODE || requestCode == UPLOAD_REQUEST_CODE) {
            if (noticeListener != null) {
                noticeListener.noticeTojs("", 0);
            }
        }
    }

    @Override
    public void querySuccess(int requestCode, int statusCode, int responseCode, Object response) {
        if (requestCode == SERVER_REQUEST_CODE) {
            if (response != null) {
                AudioUploadTkModel tkModel = (AudioUploadTkModel) response;
                AudioUploadTkEntity tkEntity = tkModel.getData();
                // When the reply has no data or no server address, the flow stops here and the
                // listener is not told.
                if (tkEntity != null && !TextUtils.isEmpty(tkEntity.getServer())) {
                    uploadAudioFile(tkEntity.getServer());
                }
            }
        } else if (requestCode == UPLOAD_REQUEST_CODE) {
            if (response != null && response instanceof String) {
                String data = (String) response;
                UploadAudioEntity audioEntity = JSONObject.parseObject(data, UploadAudioEntity.class);
                // The upload reply is a JSON string; code 0 means success and carries the stored
                // path.
                if (audioEntity != null && audioEntity.getCode() == 0) {
                    noticeListener.noticeTojs(audioEntity.getPath(), 1);
                    putAdInfo(audioEntity.getPath());
                } else {
                    noticeListener.noticeTojs("", 0);
                }
            }
        }
    }

    /**
     * 设置js回调监听器
     *
     * @param noticeListener 监听器实现
     */
    public void setNoticeJsImpl(NoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    /**
     * 开始播放录制数据
     */
    public void startPlay() {
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        final File audioFile = new File(audioPath);
        if (!audioFile.exists()) {
            return;
        }
        if (player.isPlaying()) {
            return;
        }
        // reset puts the player back in the idle state that setDataSource needs, whatever state it
        // was left in; prepare here blocks until it finishes.
        player.reset();
        try {
            player.setDataSource(audioPath);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始录制音频
     */
    public void startRecorder() {
        if (recording) {
            return;
        }
        if (checkSpaceEnough()) {
            // Playback stops and the old file is deleted before the new take, so only the latest
            // recording is kept.
            stopPlay();
            onDelFile();
            // recording is set before initRecorder so that a failure inside it can set it back to
            // false; the timer starts either way.
            recording = true;
            initRecorder();
            startTimer();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
        }
    }

    /**
     * 停止录制音频
     */
    public void stopRecorder() {
        // Repeated calls from the timer, the error listener and onDestroy are harmless because
        // only an ongoing take passes this check.
        if (!recording || recorder == null) {
            return;
        }
        recording = false;
        // stop throws a RuntimeException when no valid audio was captured, for example when it
        // comes right after start; catching it lets release and the timer cancel still run.
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        cancelTimer();
    }

    /**
     * 上传音频 请求服务器token
     */
    public void upload() {
        // The token request goes out only when the latest file exists, but playback is stopped
        // either way.
        final File audioFile = TextUtils.isEmpty(audioPath) ? null : new File(audioPath);
        if (audioFile != null && audioFile.exists()) {
            ApiRequests.getUploadTkAudio(this, this, SERVER_REQUEST_CODE, DeviceInfo.getAppVersionName(context));
        }
        stopPlay();
    }
}
