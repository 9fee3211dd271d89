/*
 * Gathers per-play quality figures for the video player and stores them as comma-separated records
 * on a background handler thread. The figures are first-buffer time, stuck count and average stuck
 * time, average speed, last position, exit type, and network and location data. startPlay resets
 * the counters and sets needStatistics. getServerIP fetches the stream's ".txt?json=1" description
 * to fill in server IP, user IP, city, province, ISP, cp and the real URL. recordStuck and
 * setFirstBufferUseTime update the figures during playback. statisticsVideoPlay writes one record
 * on exit and clears the flag. Playback errors go to a separate store through
 * statisticsMediaPlayerror, and the computed speed also drives getBestDF and needShowToast.
 */
package com.quaviro.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.AppSettingYYT;
import com.quaviro.controller.DeviceInfoController;
import com.quaviro.controller.UserDataController;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.utils.LogUtil;
import com.quaviro.videoplayer.controller.VideoContorller;
import com.quaviro.videoplayer.entity.StreamSource;
import com.quaviro.videoplayer.utils.AsynchronousHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class VideoPlayStatisticsController {

    private static VideoPlayStatisticsController mInstance;
    /**
     * 退出播放的类型
     */
    public static final int EXIT_PRESS_BACK = 0, EXIT_PLAY_COMPLETE = 1, EXIT_CHANGE_DF = 2,
            EXIT_CHANGE_PLAY_VIDEO = 3, EXIT_UNKNOWN = 4, EXIT_ERROR_NET_NOT = 5,
            EXIT_ERROR_CANNOT_PLAYBACK = 6, EXIT_ERROR_UNKONWN = 7, EXIT_ERROR_IS_WAP = 8,
            EXIT_ERROR_CHANGE_DF = 9, EXIT_NET_TIMEOUT = 10, EXIT = 11;

    /**
     * mv Video Type
     */
    public static final int VIDEO_TYPE_MV_ONLINE = 0, VIDEO_TYPE_AD_ONLINE = 1,
            VIDEO_TYPE_MV_LOCAL = 2;

    /**
     * True from startPlay until statisticsVideoPlay runs; while false, recordStuck and
     * statisticsVideoPlay do nothing.
     */
    private boolean needStatistics = false;// 控制是否收集统计数据
    private boolean hasRunToGetIP = false;// 控制是否经开始时就运行
    /**
     * True while a run of unchanged positions is in progress, so each run adds only one to
     * stuckCount_s.
     */
    private boolean stuckStart = false;// 当前loading开始点
    private long stuckCount_s = 0;// 总卡顿数
    private long stuckTime_s = 0;// 总浪费时间
    /**
     * Last position passed to recordStuck, in ms; it is also written out as the exit position.
     */
    private long old_durationTime_s = 0;// 时间帧
    private long occurTime_s = 0;// 播放开始发生时间
    private long startTime_s = 0, startRxBytes_s = 0;// 开始访问时间
    private long firstbufferUseTime_s = 0;// 首次缓冲时间
    /**
     * Bytes and milliseconds from which statisticsVideoPlay derives the average speed.
     */
    private float bufferTime_s = 0, bufferSize_s = 0;// 中间缓冲总耗时
    private long currentTime_s = 0, currentRxBytes_s = 0; // 当前时间， 当前总流量
    private long localVideosSize_s = 0; // 同mv大小相对应
    private int videoType_s = 0;// 视频类型
    private String mvId_s = null;
    private String serverIp_s = null; // flv
    private String userIp_s = null; // 用户ip
    private String netState_s = null; // 网络状态
    private String videoUrl = null;
    private String city_s = null, province_s = null, isp_s = null, cp_s = null;
    // json 解析出来的真实播放地址
    private String videoUrl_true_s = null;
    // http client能获取到的网速
    private int speedOfNet = 0;
    /**
     * Speed saved at the last play exit; error records use this value.
     */
    private int speedOfNet_lastPlay = 0;

    /**
     * Lets recordStuck ignore the first repeated zero position after startPlay.
     */
    private boolean fixStuck = true;
    private String lastUserIp = null;
    
    /**
     * Raw JSON text of the last description fetched for the current videoUrl.
     */
    private String mvPlayJson = null;

    /** 缓冲的格式化，显示的内容 */
    private StringBuilder mFormatBuilder;

    private Formatter mFormatter;
    /** 日期 */
    private Date mDate;
    /** 日期的format */
    private SimpleDateFormat mSimpleDateFormat;

    private VideoPlayStatisticsController() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mDate = new Date();
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Lazy singleton; the synchronized method keeps two threads from both constructing it.
     */
    public synchronized static VideoPlayStatisticsController getInstance() {
        if (mInstance == null) {
            mInstance = new VideoPlayStatisticsController();
        }
        return mInstance;
    }

    /**
     * 播放时候的操作和statistic.Next
     * 
     * @param eixtType 退出播放的类型
     */
    public synchronized void statisticsVideoPlay(final int eixtType) {

        // 如果loadingtime为0，则赋一个大值给他
        if (needStatistics) {
            // A zero buffer time is replaced by 1000 ms, so the division below is by one second
            // and never by zero.
            if (bufferTime_s == 0) {
                bufferTime_s = 1000;
            }
            // Bytes per second divided by 1024 and truncated; e.g. 204800 bytes over 2000 ms gives
            // 204800 / 2 / 1024 = 100 KB/s.
            int speed_avg = (int) ((bufferSize_s / (bufferTime_s / 1000)) / 1024);// KB/秒
            // A quality-change exit keeps the previous network speed; every other exit type
            // replaces it.
            if (EXIT_CHANGE_DF != eixtType) {// 点击切换清晰度是不改变当前网络速度
                speedOfNet = speed_avg;
            }
            speedOfNet_lastPlay = speedOfNet;
            // Average stuck time is the total divided by the count, with 0 when nothing stuck;
            // e.g. 2400 ms over 3 stucks gives 800.
            statisticInThread(firstbufferUseTime_s, stuckCount_s,
                    (stuckCount_s == 0) ? 0 : (stuckTime_s / stuckCount_s), speed_avg, old_durationTime_s, eixtType,
                    occurTime_s, userIp_s, serverIp_s, netState_s, mvId_s, videoType_s, city_s, province_s, isp_s, cp_s,
                    videoUrl_true_s);
        }
        // Cleared even when no record was written, so a second call writes nothing until the next
        // startPlay.
        needStatistics = false;
    }

    private void statisticInThread(final long firstbufferUseTime, final long stuckCount,
            final long stuckTime,
            final int speed, final long old_durationTime, final int eixtType, final long occurTime,
            final String userIp, final String serverIp, final String netState, final String mvId,
            final int videoType, final String city, final String province, final String isp,
            final String cp, final String videoUrl_true) {
        // Every value arrives as a final parameter, so later resets by startPlay cannot change a
        // record already queued.
        AsynchronousHandler.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                StringBuffer stringBuffer = new StringBuffer("");
                // Field order: first buffer, stuck count, average stuck, speed, position in
                // seconds, exit type, start date, user IP, server IP, network, device and OS
                // fields, video id, device id, user id, type, city, province, ISP, cp, real URL.
                stringBuffer.append(firstbufferUseTime).append(",").append(stuckCount).append(",")
                        .append(stuckTime).append(",").append(speed).append(",")
                        .append(stringForTime((int) old_durationTime)).append(",").append(eixtType)
                        .append(",").append(stringForData(occurTime)).append(",").append(userIp)
                        .append(",").append(serverIp).append(",").append(netState).append(",")
                        .append(DeviceInfoController.getDn()).append(",")
                        .append(DeviceInfoController.getOs()).append(",")
                        .append(DeviceInfoController.getOv()).append(",").append(mvId).append(",")
                        .append(DeviceInfoController.getDeviceId()).append(",")
                        .append(UserDataController.getUserId()).append(",").append(videoType)
                        .append(",").append(city).append(",").append(province).append(",")
                        .append(isp).append(",").append(cp).append(",").append(videoUrl_true);

                // The new record goes in front of the stored ones with a ";" separator, so the
                // newest comes first; the read and the write both run on the handler thread.
                String storeData = AppSettingYYT.getVideoplayStatistics();
                if (!TextUtils.isEmpty(storeData)) {
                    stringBuffer.append(";");
                    stringBuffer.append(storeData);
                }
                AppSettingYYT.setVideoplayStatistics(stringBuffer.toString());
            }
        });

    }

    public void setVideoType_s(int mVideoType_s) {
        videoType_s = mVideoType_s;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * 开始播放统计
     * 
     * @param isContinue 是否是播放下一个视频 true是 false不是
     */
    public synchronized void startPlay(Context mContext, boolean isContinue) {
        // With isContinue true nothing is reset and the running figures carry on.
        if (!isContinue) {
            // An unfinished previous play is written out as EXIT_UNKNOWN before its figures are
            // reset.
            if (needStatistics) {// 播放中中点击播放下一个视频列表退出，展现播放统计数据
                statisticsVideoPlay(EXIT_UNKNOWN);
            }

            // Server IP, user IP, city, province and ISP are not reset here; they keep the
            // previous play's values until getHttpJson replaces them.
            netState_s = DeviceInfoController.getNetInfo();
            needStatistics = true;
            hasRunToGetIP = false;
            stuckStart = false;
            startTime_s = System.currentTimeMillis();
            startRxBytes_s = 0;
            localVideosSize_s = 0;
            // The start time doubles as the occurrence time written as a date in the record.
            occurTime_s = startTime_s;
            firstbufferUseTime_s = 0;
            stuckCount_s = 0;
            stuckTime_s = 0;
            old_durationTime_s = 0;
            bufferTime_s = 0;
            bufferSize_s = 0;
            currentRxBytes_s = 0;
            cp_s = null;
            videoUrl_true_s = null;
            // The video id comes from the playing entity, or "0" when there is none.
            PlayMVEntity playMVEntity = VideoContorller.getInstance().getPlayingMvEntity();
            if (playMVEntity != null) {
                mvId_s = playMVEntity.getVideoId() + "";
            } else {
                mvId_s = "0";
            }
            fixStuck = true;
        }
    }

    public void setNetState(String netState) {
        netState_s = netState;
    }

    /**
     * 缓冲事件，在这个事件中会发生，卡头和卡尾round
     * 
     * @param durationTime
     */
    public void recordStuck(long durationTime) {
        if (needStatistics) {
            // A changed position ends any stuck run; an unchanged one counts as stuck time.
            if (old_durationTime_s != durationTime) {
                stuckStart = false;
            } else {
                // Skipped once after startPlay: old_durationTime_s starts at 0, so a first call
                // with position 0 would otherwise count as a stuck.
                if (0 == durationTime && fixStuck) {
                    fixStuck = false;
                } else {
                    // Each repeated position adds a fixed 800 ms. For positions 5000, 5000, 5000,
                    // 6000, the second and third calls add 1600 ms in total and the count rises
                    // once.
                    stuckTime_s += 800L;
                    if (!stuckStart) {
                        stuckCount_s++;
                        stuckStart = true;
                    }
                }
            }
            old_durationTime_s = durationTime;
        }
    }

    /**
     * 第一次缓冲
     */
    public void setFirstBufferUseTime() {
        currentTime_s = System.currentTimeMillis();
        // Time from startPlay to this call; calling it again overwrites the value.
        firstbufferUseTime_s = currentTime_s - startTime_s;
    }

    /**
     * 将时间转为秒数字符串.
     * 
     * @param timeMs 时间，ms
     * @return 字符串
     */
    private String stringForTime(int timeMs) {
        // Integer division truncates, e.g. 65999 ms gives "65".
        int totalSeconds = timeMs / 1000;
        return "" + totalSeconds;
    }

    /**
     * 将时间格式化为 yyyy-MM-dd HH:mm:ss
     * 
     * @param time 时间，ms
     * @return 格式化后的时间.
     */
    private String stringForData(long time) {
        if (mDate == null)
            return "";
        // Reuses one Date and formatter; the only caller is the record runnable on the handler
        // thread.
        mDate.setTime(time);
        return mSimpleDateFormat.format(mDate);
    }

    /**
     * 获取ip
     */
    public void getServerIP() {
        // Set even when videoUrl is empty and nothing is fetched.
        hasRunToGetIP = true;
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // The description fetch runs on the handler thread, so the caller is not blocked.
        AsynchronousHandler.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                getHttpJson(videoUrl);
            }
        });
    }

    private void getIpFromUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        int index = url.indexOf("://");
        String serverUrlTmp = url.substring(index + 3, url.length());

        index = serverUrlTmp.indexOf("/");

        serverUrlTmp = serverUrlTmp.substring(0, index);
        serverIp_s = serverUrlTmp;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getServerIp_s() {
        return serverIp_s;
    }

    public String getUserIp() {
        return lastUserIp;
    }

    public String getPlayJson() {
        return mvPlayJson;
    }

    /**
     * @return 网络速度，单位KB/s
     */
    public int getSpeedOfNet() {
        return speedOfNet;
    }

    /**
     * 根据网络速度返回相应的清晰度
     * 
     * @return "" 自动 ; d 流畅; u 高清;
     */
    public String getBestDF() {
        // Below 128 KB/s gives "" (auto), 128 to 511 gives "d", and 512 or more gives "u"; a
        // negative speed falls through to "".
        if (speedOfNet >= 0 && speedOfNet < 128) {
            return "";
        } else if (speedOfNet >= 128 && speedOfNet < 512) {
            return "d";

        } else if (speedOfNet >= 512) {
            return "u";
        }
        return "";
    }

    /**
     * 根据网络速度，当切换清晰度时，确定要不要弹出wifi提示
     * 
     * @return true 应该弹出提示框；false 不应弹出提示框;
     */
    public boolean needShowToast(String gotoDF) {
        boolean need = false;
        // With no measured speed or an empty target, no prompt is shown.
        if (speedOfNet != 0 && !TextUtils.isEmpty(gotoDF)) {
            String bestDF = getBestDF();
            // Prompts only when the best choice is "" (under 128 KB/s), or when it is "d" and the
            // target is "u". For example, at 200 KB/s the best is "d", so "u" prompts and "d" does
            // not.
            if ("u".equals(bestDF)) {
                // 网络良好不提示
                return false;
            } else if ("d".equals(bestDF)) {
                if ("d".equals(gotoDF)) {
                    // 选择网络适合清晰度，不需要提示
                    return false;
                } else if ("u".equals(gotoDF)) {
                    // 比现在高到高清
                    need = true;
                }
            } else {
                need = true;
            }
            return need;
        }
        return false;
    }

    public synchronized void statisticsMediaPlayerror(int what, int extra) {
        // Uses the URL resolved from the JSON when there is one, and the requested URL otherwise.
        statisticError(what, extra, (videoUrl_true_s != null) ? videoUrl_true_s : videoUrl,
                userIp_s, speedOfNet_lastPlay, city_s, province_s, isp_s);
    }

    private void statisticError(final int what, final int extra, final String videoplayUrl,
            final String userIp, final int speedTemp, final String city,
            final String province, final String isp) {
        AsynchronousHandler.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuffer stringBuffer = new StringBuffer("");
                    // Error record: what, extra, URL, network, user IP, speed, device_platform_OS
                    // version, city, province, ISP.
                    stringBuffer.append(what).append(",").append(extra).append(",")
                            .append(videoplayUrl)
                            .append(",")
                            // 网络连接状况
                            .append(DeviceInfoController.getNetInfo()).append(",")
                            // 公网接入IP
                            .append(userIp)
                            .append(",")
                            // 当前的网速
                            .append(speedTemp)
                            .append(",").append(DeviceInfoController.getDn()).append("_")
                            .append(DeviceInfoController.getPt()).append("_")
                            .append(DeviceInfoController.getOv()).append(",").append(city)
                            .append(",")
                            .append(province)
                            .append(",").append(isp);
                    String storeData = AppSettingYYT.getVideoplayErrorStatistics();
                    // Prepended with ";" like play records, but into the separate error store.
                    if (!TextUtils.isEmpty(storeData)) {
                        stringBuffer.append(";");
                        stringBuffer.append(storeData);
                    }
                    AppSettingYYT.setVideoplayErrorStatistics(stringBuffer.toString());
                } catch (Exception e) {
                    LogUtil.e("vidoe mp error Statistics", e.getMessage());
                }
            }
        });

    }

    private String getHttpJson(String videoUrl) {
        String ipString = videoUrl;
        BufferedReader in = null;
        StringBuffer buffer = null;
        URL serverUrl = null;
        HttpURLConnection conn = null;
        try {
            if (!TextUtils.isEmpty(videoUrl)) {
                int index = videoUrl.indexOf(".flv");
                String httpUrl = null;
                if (index <= 0) {
                    index = videoUrl.indexOf(".mp4");
                    httpUrl = videoUrl.substring(0, index);
                    httpUrl = httpUrl + ".txt?json=1";
                } else {
                    httpUrl = videoUrl.substring(0, index);
                    httpUrl = httpUrl + ".txt?json=1";
                }
                String returnString = null;
                serverUrl = new URL(httpUrl);
                conn = (HttpURLConnection) serverUrl.openConnection();
                conn.setRequestMethod("GET");
                // Redirects are not followed, so a redirect response yields no usable JSON.
                conn.setInstanceFollowRedirects(false);
                conn.addRequestProperty("Accept-Charset", "UTF-8;");
                conn.addRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8) Firefox/3.6.8");
                conn.addRequestProperty("Referer", "http://" + serverUrl.getAuthority());
                conn.connect();
                // This is the content length, not a status code. It is -1 when the server gives no
                // length, so such responses are read too; bodies declared longer than 10000 bytes
                // are skipped.
                int responseCode = conn.getContentLength();
                if (responseCode <= 10000) {
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    buffer = new StringBuffer();
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        buffer.append(line);
                        // Reading stops once 10000 characters are buffered, so longer bodies are
                        // cut short.
                        if (buffer.length() >= 10000) {
                            break;
                        }
                    }
                    returnString = buffer.toString();
                    // Uses the same monitor as the synchronized methods. If setVideoUrl changed
                    // the URL during the fetch, the stale result is dropped.
                    synchronized (this) {
                        if (!videoUrl.equals(this.videoUrl)) {
                            return ipString;
                        }
                        mvPlayJson = returnString;
                        // Parsed with fastjson into StreamSource; the server IP is taken from the
                        // real URL that it carries.
                        StreamSource infoMol = JSONObject.parseObject(returnString, StreamSource.class);
                        if (infoMol != null) {
                            getIpFromUrl(infoMol.getUrl());
                            if (infoMol.getInfo() != null) {
                                userIp_s = infoMol.getInfo().getUserip();
                                city_s = infoMol.getInfo().getCity();
                                province_s = infoMol.getInfo().getProvince();
                                isp_s = infoMol.getInfo().getIsp();
                            }
                            cp_s = infoMol.getCp();
                            videoUrl_true_s = infoMol.getUrl();
                        }
                        // Remembered separately so getUserIp keeps returning it.
                        lastUserIp = userIp_s;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Always returns the input URL, and getServerIP ignores it; the useful results are the
        // fields set above.
        return ipString;
    }

}
