/*
 * Collects per-playback quality statistics for a video player and stores each one as a
 * comma-separated record in strings kept by Config. The recorded values are first-buffer delay,
 * stall count, average stall length, average download speed and exit reason, plus device and
 * network-location fields. One shared instance holds the session state. startPlay resets it and
 * arms needStatistics, the player feeds recordBuffer and recordStuck during playback, and
 * statisticsVideoPlay computes the summary and disarms the session. Server IP, user IP, city,
 * province, ISP and the resolved video URL come from a JSON side request that getHttpJson builds
 * from the video URL. Record writes and network lookups run as Runnables posted to
 * AsynchronousHandler's user thread, while the counters are updated on the caller's thread.
 */
package com.quaviro.controller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaviro.YytApplication;
import com.quaviro.data.InfoIpModel;
import com.quaviro.data.VideoEntity;
import com.quaviro.task.entity.DownloadMvEntity;
import com.quaviro.task.VideoDownHelper;
import com.quaviro.utils.AsynchronousHandler;
import com.quaviro.utils.Config;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.FileSizeUtil;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.SDUtils;
import com.quaviro.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 
 * 类描述：MV播放结束后统计
 */
public class VideoPlayStatisticsController {

    /**
     * Lazily created by getInstance; every caller shares this one instance and its session fields.
     */
    private static VideoPlayStatisticsController mInstance;

    /** 视频缓冲是否需要统计 */
    private boolean needStatistics = false;

    /**
     * Set by getServerIP and cleared by startPlay, so recordBuffer starts the server lookup only
     * while it is false.
     */
    private boolean hasRunToGetIP = false;

    /** 视频卡顿是否已开始 **/
    private boolean stuckStart = false;

    /** 卡顿次数 **/
    private long stuckCount_s = 0;// 初始值为0

    /** 卡顿时长 **/
    private long stuckTime_s = 0;// 单位：毫秒

    /** 上一次播放时间 **/
    private long old_durationTime_s = 0;

    /**
     * Copied from startTime_s in startPlay. Unlike startTime_s, recordBuffer never advances it, so
     * it keeps the session start and is formatted as the record's date.
     */
    private long occurTime_s = 0;

    /** 开始播放时间 **/
    private long startTime_s = 0;

    /** 开始播放时用户下载流量 **/
    private long startRxBytes_s = 0;

    /** 初始缓冲用时 **/
    private long firstbufferUseTime_s = 0;

    /** 总缓冲时间 **/
    private float bufferTime_s = 0;

    /** 总缓冲大小 **/
    private float bufferSize_s = 0;

    /** 缓冲过程中的当前时间 **/
    private long currentTime_s = 0;

    /** 缓冲过程中的当前用户下载流量 **/
    private long currentRxBytes_s = 0;

    /**
     * Byte size of the local video cache folder at the last sample, used to subtract download-task
     * growth from received traffic.
     */
    private long localVideosSize_s = 0;

    /** 视频类型 **/
    private int videoType_s = 0;

    /**
     * Id of PlayerController's current video at startPlay, or an empty string when there is none.
     */
    private String mvId_s = null;

    /** 视频所在的服务器ip **/
    private String serverIp_s = null;

    /** 用户ip **/
    private String userIp_s = null;

    /**
     * Network state taken from DeviceInfoUtils.getNetInfo at startPlay; setNetState can replace
     * it.
     */
    private String netState_s = null;

    /** 视频地址 **/
    private String videoUrl = null;

    /**
     * city_s, province_s and isp_s are filled from the lookup reply's info section; startPlay does
     * not clear them, so they keep earlier values until a new reply arrives.
     */
    private String city_s = null;

    private String province_s = null;

    private String isp_s = null;

    /**
     * Set from the reply's cp field and cleared by startPlay.
     */
    private String cp_s = null;

    /**
     * Resolved video URL from the lookup reply; error records prefer it over videoUrl when it is
     * non-null.
     */
    private String videoUrl_true_s = null;

    /** 网络速度，单位KB/S <128下 128-512 >512 **/
    private int speedOfNet = 0;

    /** 上一次播放结束时的网络速度 **/
    private int speedOfNet_lastPlay = 0;

    /**
     * Lets recordStuck skip, once per session, the first repeated zero position without counting
     * it as a stall.
     */
    private boolean fixStuck = true;

    /**
     * Exit reasons passed to statisticsVideoPlay and written into the record as raw numbers;
     * EXIT_CHANGE_DF also stops the measured speed from replacing speedOfNet.
     */
    public final static int EXIT_PRESS_BACK = 0;

    public final static int EXIT_PLAY_COMPLETE = 1;

    public final static int EXIT_CHANGE_DF = 2;

    public final static int EXIT_CHANGE_PLAY_VIDEO = 3;

    public final static int EXIT_UNKNOWN = 4;

    public final static int EXIT_ERROR_NET_NOT = 5;

    public final static int EXIT_ERROR_CANNOT_PLAYBACK = 6;

    public final static int EXIT_ERROR_UNKONWN = 7;

    public final static int EXIT_ERROR_IS_WAP = 8;

    public final static int EXIT_ERROR_CHANGE_DF = 9;

    public final static int EXIT_NET_TIMEOUT = 10;

    /**
     * Video type values stored through setVideoType_s and written unchanged into the playback
     * record.
     */
    public final static int VIDEO_TYPE_MV_ONLINE = 0;

    public final static int VIDEO_TYPE_AD_ONLINE = 1;

    public final static int VIDEO_TYPE_MV_LOCAL = 2;

    /**
     * User IP copied from userIp_s at the end of each completed lookup parse; returned by
     * getUserIp and used in download records.
     */
    private String lastUserIp = null;

    /**
     * Raw body text of the latest lookup reply, stored before parsing, so it is kept even when
     * Gson cannot map it.
     */
    private String mvPlayJson = null;

    private StringBuilder mFormatBuilder;

    private Formatter mFormatter;

    private Date mDate;

    /**
     * Formats the session start time as year-month-day hours:minutes:seconds in the default time
     * zone.
     */
    private SimpleDateFormat mSimpleDateFormat;

    private VideoPlayStatisticsController() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mDate = new Date();
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the instance's fields
     * are not guarded by any lock.
     */
    public static synchronized VideoPlayStatisticsController getInstance() {
        if (mInstance == null) {
            mInstance = new VideoPlayStatisticsController();
        }
        return mInstance;
    }

    /**
     * 
     * 方法描述：播放结束统计
     */
    public void statisticsVideoPlay(int eixtType) {
        // Only the first call after startPlay writes a record; needStatistics is cleared below in
        // every case, so later calls do nothing until the next startPlay.
        if (needStatistics) {
            // Prevents division by zero: with no counted buffering interval the time is taken as
            // one second, so the speed becomes bufferSize_s / 1024.
            if (bufferTime_s == 0) {
                bufferTime_s = 1000;
            }
            // Worked example: 2,097,152 bytes buffered over 4000 ms gives 2,097,152 / 4 / 1024 =
            // 512 KB/s.
            int speed = (int) (bufferSize_s / (bufferTime_s / 1000) / 1024);// 以KB/S为单位
            if (EXIT_CHANGE_DF != eixtType) {
                speedOfNet = speed;// 切换清晰度时不记录speedOfNet
            }
            // statisticsMediaPlayerror reports this value; after a definition change it repeats
            // the speed from before the change.
            speedOfNet_lastPlay = speedOfNet;
            // The third argument is the average stall length in ms: 4000 ms over 2 stalls gives
            // 2000, and zero stalls give 0 instead of dividing.
            statisticInThread(firstbufferUseTime_s, stuckCount_s,
                    (0 == stuckCount_s ? 0 : stuckTime_s / stuckCount_s), speed, old_durationTime_s, eixtType,
                    occurTime_s, userIp_s, serverIp_s, netState_s, mvId_s, videoType_s, city_s, province_s, isp_s, cp_s,
                    videoUrl_true_s);
        }
        needStatistics = false;
    }

    /**
     * 
     * 方法描述：播放结束统计
     */
    private void statisticInThread(final long firstbufferUseTime, final long stuckCount, final long stuckTime,
            final int speed, final long old_durationTime, final int eixtType, final long occurTime,
            final String userIp, final String serverIp, final String netState, final String mvId, final int videoType,
            final String city, final String province, final String isp, final String cp, final String videoUrl_true) {
        // Every value arrives as a final parameter, so the posted task writes a snapshot even if
        // startPlay resets the fields before it runs.
        AsynchronousHandler.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                // 播放MV详情统计
                StringBuffer stringBuffer = new StringBuffer("");
                // The append order fixes the record layout. Duration becomes whole seconds, the
                // start time becomes a date string, and null strings are written as "null".
                stringBuffer.append(firstbufferUseTime).append(",").append(stuckCount).append(",").append(stuckTime)
                        .append(",").append(speed).append(",").append(stringForTime((int) old_durationTime))// 单位秒
                        .append(",").append(eixtType).append(",").append(stringForData(occurTime)).append(",")
                        .append(userIp).append(",").append(serverIp).append(",").append(netState).append(",")
                        .append(DeviceInfoUtils.getDn()).append(",").append(DeviceInfoUtils.getOs()).append(",")
                        .append(DeviceInfoUtils.getOv()).append(",").append(mvId).append(",")
                        .append(DeviceInfoUtils.getDeviceId()).append(",").append(Config.getUserId()).append(",")
                        .append(videoType).append(",").append(city).append(",").append(province).append(",")
                        .append(isp).append(",").append(cp).append(",").append(videoUrl_true);
                // The new record goes first and earlier records follow after a semicolon; nothing
                // here trims the stored string.
                String storeData = Config.getVideoplayStatistics();
                if (!TextUtils.isEmpty(storeData)) {
                    stringBuffer.append(";");
                    stringBuffer.append(storeData);
                }

                Config.setVideoplayStatistics(stringBuffer.toString());
            }
        });

    }

    /**
     * @param videoType
     *            the videoType_s to set
     */
    public void setVideoType_s(int videoType) {
        videoType_s = videoType;
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    /**
     * 
     * 方法描述：开始播放
     */
    public void startPlay(Context mContext, boolean isContinue) {
        // A continued play leaves the running session and its counters untouched.
        if (!isContinue) {
            // A session that was never closed is written with EXIT_UNKNOWN before its state is
            // reset.
            if (needStatistics) {
                statisticsVideoPlay(EXIT_UNKNOWN);
            }
            netState_s = DeviceInfoUtils.getNetInfo();// 获取网络状态
            needStatistics = true;
            hasRunToGetIP = false;
            stuckStart = false;
            startTime_s = System.currentTimeMillis();
            // Baseline for received bytes; recordBuffer measures each interval's traffic from here
            // and then moves the baseline forward.
            startRxBytes_s = getUidRxBytes(mContext);
            localVideosSize_s = getAllLocalVideoSize();// 缓存视频文件大小
            occurTime_s = startTime_s;
            firstbufferUseTime_s = 0;
            stuckCount_s = 0;
            stuckTime_s = 0;
            old_durationTime_s = 0;
            bufferTime_s = 0;
            bufferSize_s = 0;
            currentRxBytes_s = 0;
            // Clears the lookup results tied to the previous video; the user IP and location
            // fields stay until a new reply replaces them.
            cp_s = null;
            videoUrl_true_s = null;
            VideoEntity temp = PlayerController.getInstance().getVideo();
            if (temp != null) {
                mvId_s = temp.getId();
            } else {
                mvId_s = "";
            }
            fixStuck = true;
        }
    }

    public void setNetState(String netState) {
        netState_s = netState;
    }

    /**
     * 
     * 方法描述：记录缓冲的过程，累计缓冲时间及缓冲流量
     */
    public void recordBuffer(Context mContext, int percent) {
        // A percent of 100 means buffering is complete, so no interval is sampled.
        if (needStatistics && 100 != percent) {
            currentTime_s = System.currentTimeMillis();
            // The first sample sets the first-buffer delay since startPlay, unless
            // setFirstBufferUseTime has already set it.
            if (0 == firstbufferUseTime_s) {
                firstbufferUseTime_s = currentTime_s - startTime_s;
            }
            // 两次缓冲周期内的时间差
            long tempLongTime = currentTime_s - startTime_s;
            // Moving startTime_s forward makes every later call measure only the time since the
            // previous sample.
            startTime_s = currentTime_s;
            // 有下载任务时，扣除本地缓存视频文件的增长量
            long tempLongSize;
            if (VideoDownHelper.getNowRunningCount() > 0) {
                currentRxBytes_s = getUidRxBytes(mContext);
                // 本地缓存视频文件大小
                long localVideosSize = getAllLocalVideoSize();
                // Example: if received bytes rose by 3,000,000 while the cache folder grew by
                // 2,500,000, only 500,000 count as playback traffic.
                tempLongSize = ((currentRxBytes_s - startRxBytes_s) + localVideosSize_s) - localVideosSize;
                localVideosSize_s = localVideosSize;
            } else {
                currentRxBytes_s = getUidRxBytes(mContext);
                // 上次缓冲周期内的用户下载流量
                tempLongSize = currentRxBytes_s - startRxBytes_s;
            }
            startRxBytes_s = currentRxBytes_s;

            // 缓冲阀值
            if (tempLongSize > 800) {
                bufferSize_s = bufferSize_s + tempLongSize;
                bufferTime_s = bufferTime_s + tempLongTime;
            }

            // Starts the IP and location lookup on the first buffering sample of the session.
            if (!hasRunToGetIP) {
                getServerIP();
            }

        }

    }

    /**
     * 
     * 方法描述：记录卡顿的过程 分别记录卡顿的次数及时长
     */
    public void recordStuck(long durationTime) {
        if (needStatistics) {
            // A position equal to the previous call's counts as stalled, and each such call adds a
            // fixed 800 ms however long the real gap was.
            if (old_durationTime_s == durationTime) {
                // The first repeat of position 0, as happens before playback starts, is ignored
                // once per session.
                if (0 == durationTime && fixStuck) {
                    fixStuck = false;
                } else {
                    stuckTime_s = stuckTime_s + 800;

                    // A stall is counted only on entry. Positions 5000, 5000, 5000, 6000 give one
                    // stall lasting 1600 ms.
                    if (!stuckStart) {
                        stuckCount_s = stuckCount_s + 1;
                        stuckStart = true;
                    }
                }
            } else {
                // Any change of position ends the current stall, so the next repeat counts as a
                // new one.
                stuckStart = false;
            }

            old_durationTime_s = durationTime;
        }
    }

    public void setFirstBufferUseTime() {
        currentTime_s = System.currentTimeMillis();
        // Uses startTime_s, which recordBuffer moves forward, so after buffering samples this
        // measures from the last sample and not from startPlay.
        firstbufferUseTime_s = currentTime_s - startTime_s;
    }

    /**
     * 
     * 方法描述：获取用户下载流量
     */
    private long getUidRxBytes(Context mContext) {
        Context tempContext;
        // A null context falls back to the application context.
        if (mContext == null) {
            tempContext = YytApplication.getApplication();
        } else {
            tempContext = mContext;
        }
        PackageManager pm = tempContext.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo("com.quaviro.ui", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // Returns the device-wide total of received bytes when per-uid counting is supported, and
        // 0 otherwise; callers use only differences between two calls.
        return TrafficStats.getUidRxBytes(ai.uid) == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes();
    }

    /**
     * 
     * 方法描述：获取所有本地缓存视频文件大小
     * 
     */
    private long getAllLocalVideoSize() {

        String path;

        // Chooses the cache folder the way the configuration says: the external SD folder, or
        // VIDEO_LOAD_PATH when the external folder cannot be initialised on newer platforms or is
        // not selected.
        if (Config.getVideoCacheExt()) {
            path = new StringBuilder().append(SDUtils.getExtSdPath()).append("/YinyuetaiVideo/").toString();
            if (Utils.hasJELLYBEAN3() && !SDUtils.initExSdcardDir(new File(path))) {// 创建外部存储的视频文件夹
                path = Config.VIDEO_LOAD_PATH;
            }
        } else {
            path = Config.VIDEO_LOAD_PATH;
        }
        return FileSizeUtil.getFilesSize(path);
    }

    /**
     * 格式化时间
     */
    private String stringForTime(int timeMs) {
        // Integer division truncates, so 125,900 ms becomes "125".
        int totalSeconds = timeMs / 1000;
        return new StringBuilder(String.valueOf(totalSeconds)).toString();
    }

    /**
     * 
     * 方法描述：格式化日期
     */
    private String stringForData(long timeMs) {
        // mDate is created in the constructor, so this branch only guards against a null field.
        if (mDate == null) {
            return "";
        }
        mDate.setTime(timeMs);
        return mSimpleDateFormat.format(mDate);
    }

    /**
     * 获取视频播放服务器IP同时获取用户IP
     */
    public void getServerIP() {
        // The flag is set before posting, even when videoUrl is empty, so no second lookup is
        // started in that session.
        hasRunToGetIP = true;
        if (!TextUtils.isEmpty(videoUrl)) {
            AsynchronousHandler.handlerUserThread().post(new Runnable() {
                public void run() {
                    getHttpJson(videoUrl);
                }
            });
        }
    }

    /**
     * 截取服务器IP
     */
    private void getIpFromUrl(String location) {
        if (!TextUtils.isEmpty(location)) {
            int indexStart = location.indexOf("://");
            String serverIp = location.substring(indexStart + 3, location.length());
            int indexEnd = serverIp.indexOf("/");
            serverIp = serverIp.substring(0, indexEnd);
            serverIp_s = serverIp;
        }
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
     * @return the speedOfNet
     */
    public int getSpeedOfNet() {
        return speedOfNet;
    }

    public String getBestDF() {
        // Thresholds in KB/s: below 128 gives "", 128 to 511 gives "d", 512 and above gives "u";
        // negative values fall through to "".
        if (speedOfNet >= 0 && speedOfNet < 128) {
            return "";
        } else if (speedOfNet >= 128 && speedOfNet < 512) {
            return "d";
        } else if (speedOfNet >= 512) {
            return "u";
        }
        return "";
    }

    public boolean needShowToast(String gotoDF) {
        // Returns true when the requested definition looks too high for the measured speed. Best
        // "d" with goto "u" gives true, best "" with any non-empty goto gives true, best "u" gives
        // false, and an unmeasured speed of 0 gives false.
        if (0 != speedOfNet && !TextUtils.isEmpty(gotoDF)) {
            String bestDF = getBestDF();
            if ("u".equals(bestDF)) {
                return false;
            } else if ("d".equals(bestDF)) {
                if ("d".equals(gotoDF)) {
                    return false;
                } else if ("u".equals(gotoDF)) {
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * 方法描述：播放失败时统计
     */
    public void statisticsMediaPlayerror(int what, int error) {
        // The lookup's resolved URL is preferred; before any reply arrives, the URL set by
        // setVideoUrl is used.
        statisticError(what, error, videoUrl_true_s != null ? videoUrl_true_s : videoUrl, userIp_s, speedOfNet_lastPlay,
                city_s, province_s, isp_s);
    }

    /**
     * 播放失败信息：what,error,url,网络状态,用户IP,网络速度,机型,城市,省,运营商
     * 
     */
    private void statisticError(final int what, final int error, final String url, final String userIp,
            final int speedTemp, final String city, final String province, final String isp) {

        AsynchronousHandler.handlerUserThread().post(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuffer stringBuffer = new StringBuffer("");
                    // The model, platform and OS version are joined with underscores into a single
                    // comma-separated field.
                    stringBuffer.append(what).append(",").append(error).append(",").append(url).append(",")
                            .append(DeviceInfoUtils.getNetInfo())
                            .append(",").append(userIp).append(",").append(speedTemp).append(",")
                            .append(DeviceInfoUtils.getDn()).append("_").append(DeviceInfoUtils.getPt()).append("_")
                            .append(DeviceInfoUtils.getOv()).append(",").append(city).append(",").append(province)
                            .append(",").append(isp);
                    // As with playback records, the newest error goes first, followed by a
                    // semicolon and the older ones.
                    String storeData = Config.getVideoplayErrorStatistics();
                    if (!TextUtils.isEmpty(storeData)) {
                        stringBuffer.append(";");
                        stringBuffer.append(storeData);
                    }
                    Config.setVideoplayErrorStatistics(stringBuffer.toString());
                } catch (Exception e) {
                    LogUtil.e("vidoe mp error Statistics", e);
                }
            }
        });

    }

    /**
     * 
     * 方法描述：下载Mv时出错统计
     */
    public void statisticsVideoDownlaodError(final String videoUrl, final int code, final DownloadMvEntity finalVideo) {
        if (!TextUtils.isEmpty(videoUrl)) {
            AsynchronousHandler.handlerUserThread().post(new Runnable() {
                public void run() {
                    try {
                        // The lookup runs first on the same thread so that the fields read below
                        // are fresh. It also overwrites the session fields that playback records
                        // share.
                        getHttpJson(videoUrl);
                        StringBuffer stringBuffer = new StringBuffer("");
                        // A null finalVideo throws inside the try; the exception is logged and
                        // nothing is stored.
                        stringBuffer.append(code).append(",").append(videoUrl_true_s != null ? videoUrl_true_s : videoUrl)
                                .append(",").append(lastUserIp).append(",").append(DeviceInfoUtils.getNetInfo())
                                .append(",").append(VideoDownHelper.getVideoSize(finalVideo)).append(",")
                                .append(finalVideo.getVideoSize()).append(",").append(city_s).append(",")
                                .append(province_s).append(",").append(isp_s);
                        String storeData = Config.getDownloadMvErrorStatistics();
                        if (!TextUtils.isEmpty(storeData)) {
                            stringBuffer.append(";");
                            stringBuffer.append(storeData);
                        }
                        Config.setDownloadMvErrorStatistics(stringBuffer.toString());
                    } catch (Exception e) {
                        LogUtil.e("vidoe download mv Statistics", e);
                    }
                }
            });
        }
    }

    /**
     * 获取视频播放服务器IP可以获取用户IP
     */
    private String getHttpJson(String videoUrl) {
        // Always returns its argument unchanged; the lookup's results reach callers only through
        // the fields it sets.
        String retVideoUrl = videoUrl;
        try {
            URL serverUrl;
            String url = videoUrl;
            if (!TextUtils.isEmpty(url)) {
                int lastIndex = url.indexOf(".flv");
                if (lastIndex <= 0) {
                    lastIndex = url.indexOf(".mp4");
                    url = url.substring(0, lastIndex);
                    url = new StringBuilder(url).append(".txt?json=1").toString();
                } else {// flv截取
                    url = url.substring(0, lastIndex);
                    url = new StringBuilder(url).append(".txt?json=1").toString();
                }

                serverUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
                conn.setRequestMethod("GET");
                // Redirects are not followed, so a redirect reply gives an unparsable body and
                // leaves the fields as they were.
                conn.setInstanceFollowRedirects(false);
                conn.addRequestProperty("Accept-Charset", "UTF-8;");
                conn.addRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8) Firefox/3.6.8");
                conn.addRequestProperty("Referer", "http://" + serverUrl.getAuthority());
                conn.connect();
                try {
                    // Bodies that announce more than 10000 bytes are skipped. An unknown length of
                    // -1 passes, and reading stops once the buffer reaches 10000 characters.
                    if (conn.getContentLength() <= 10000) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        try {
                            StringBuffer buffer = new StringBuffer();
                            String line = null;
                            while ((line = reader.readLine()) != null && buffer.length() < 10000) {
                                buffer.append(line);
                            }
                            String location = buffer.toString();
                            mvPlayJson = location;
                            Gson gson = new Gson();
                            InfoIpModel infoMol = gson.fromJson(location, InfoIpModel.class);
                            if (infoMol != null) {
                                // The server IP is taken from the url field of the reply.
                                getIpFromUrl(infoMol.getUrl());
                                if (null != infoMol.getInfo()) {
                                    userIp_s = infoMol.getInfo().getUserip();
                                    city_s = infoMol.getInfo().getCity();
                                    province_s = infoMol.getInfo().getProvince();
                                    isp_s = infoMol.getInfo().getIsp();
                                }
                                cp_s = infoMol.getCp();
                                videoUrl_true_s = infoMol.getUrl();
                            }
                            // This runs even when the parse gives null, copying whatever userIp_s
                            // currently holds.
                            lastUserIp = userIp_s;
                        } finally {
                            reader.close();
                        }
                    }
                } finally {
                    // The finally block disconnects even when reading or parsing throws; the outer
                    // catch then only prints the stack trace.
                    conn.disconnect();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVideoUrl;
    }

    /**
     * 
     * 方法描述：开始下载视频，统计
     */
    public void statisticsVideoDownlaod(final String jsonPlayUrl, final String videoUrl, final DownloadMvEntity finalVideo) {
        if (!TextUtils.isEmpty(videoUrl)) {
            AsynchronousHandler.handlerUserThread().post(new Runnable() {
                public void run() {

                    try {
                        // A HEAD request that does not follow redirects reads the download
                        // server's Location header.
                        String videoUrl_t = get302Url(videoUrl);
                        StringBuffer stringBuffer = new StringBuffer("");
                        stringBuffer.append("\n start download ----------- ").append("\n mv Title:")
                                .append(finalVideo.getTitle()).append("\n jsonUrl:\n").append(jsonPlayUrl)
                                .append("\n handUrl:\n").append(videoUrl).append("\n downloadUrl:\n")
                                .append(videoUrl_t).append("\n size:").append(finalVideo.getVideoSize())
                                .append(",downloaded size:").append(VideoDownHelper.getVideoSize(finalVideo))
                                .append(", netstate:").append(DeviceInfoUtils.getNetInfo()).append(", city:")
                                .append(city_s).append(",province:").append(province_s).append(",isp:").append(isp_s);

                        // Download events go to LogUtil's video error log, not to Config, and any
                        // exception is dropped without output.
                        LogUtil.saveVideoError(stringBuffer.toString() + "\n");
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    /**
     * 
     * 方法描述：结束下载视频，统计
     */
    public void statisticsVideoDownlaodSuccess(final String jsonPlayUrl, final String videoUrl, final String type,
            final DownloadMvEntity finalVideo) {
        if (!TextUtils.isEmpty(videoUrl)) {
            AsynchronousHandler.handlerUserThread().post(new Runnable() {
                public void run() {

                    try {
                        // getHttpJson returns its argument, so downloadUrl repeats handUrl here;
                        // the call's effect is to refresh lastUserIp and the location fields.
                        String videoUrl_t = getHttpJson(videoUrl);
                        StringBuffer stringBuffer = new StringBuffer("");
                        stringBuffer.append("\n download finish ----- state:").append(type).append("\n mv Title:")
                                .append(finalVideo.getTitle()).append("\n jsonUrl:\n").append(jsonPlayUrl)
                                .append("\n handUrl:\n").append(videoUrl).append("\n downloadUrl:\n")
                                .append(videoUrl_t).append("\n size:").append(finalVideo.getVideoSize())
                                .append(",downloaded size:").append(VideoDownHelper.getVideoSize(finalVideo))
                                .append(",ip:\u009a").append(lastUserIp).append(",").append(",netstate:")
                                .append(DeviceInfoUtils.getNetInfo()).append(",city:").append(city_s)
                                .append(",province:").append(province_s).append(",isp:").append(isp_s);
                        LogUtil.saveVideoError(stringBuffer.toString() + "\n");
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public String get302Url(String videoUrl) {
        String url = videoUrl;
        try {
            URL serverUrl;
            if (!TextUtils.isEmpty(url)) {
                serverUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
                conn.setRequestMethod("HEAD");
                conn.setInstanceFollowRedirects(false);
                conn.addRequestProperty("Accept-Charset", "UTF-8;");
                conn.addRequestProperty("User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8) Firefox/3.6.8");
                conn.addRequestProperty("Referer", "http://" + serverUrl.getAuthority());
                conn.connect();
                // Without a Location header this gives null. If an exception is thrown before this
                // line, the original URL is returned instead.
                url = conn.getHeaderField("Location");
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
