/*
 * Gathers playback quality figures for one playback at a time in a process-wide singleton: stall
 * count and stall time, time to first buffer, and a KB/s speed, together with the redirect URL and
 * server host read from the stream's JSON side file. startPlay resets the state for a new
 * playback, and first closes the previous one with statisticsVideoPlay(4) if it is still playing.
 * recordStuck takes buffer readings, and setFirstBufferUseTime records the first-buffer latency.
 * Either the first buffer or a reading above 3000 triggers getServerIP once per playback.
 * getServerIP fetches the JSON on the user thread, then stamps and sends every queued
 * StatisticsEntity. statisticVideoPlay sends an entity at once when the redirect URL is already
 * known and queues it otherwise.
 */
package com.quaviro.statistics;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quaviro.YytApplication;
import com.quaviro.account.DeviceInfo;
import com.quaviro.task.entity.videoplay.PlayMVEntity;
import com.quaviro.task.entity.videoplay.StatisticsEntity;
import com.quaviro.videoplayer.entity.StreamSource;
import com.quaviro.videoplayer.helper.ThreadHandlers;
import com.quaviro.videoplayer.request.StatisticsRequest;
import com.quaviro.videoplayer.state.VideoPlayManager;
import com.quaviro.videoplayer.statistics.StatisticsDbHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class PlayStatistics {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PlayStatistics instance;
    private boolean playing = false;
    private boolean serverRequested = false;
    /**
     * Set when a stall is first seen and cleared when the buffer value moves, so one continuous
     * stall raises stuckCount only once.
     */
    private boolean stuckCounted = false;
    private long stuckCount = 0;
    /**
     * Grows by 800 for every repeated buffer reading in recordStuck.
     */
    private long stuckTime = 0;
    private long lastBuffer = 0;
    private long lastStartTime = 0;
    private long startTime = 0;
    private long unusedTime = 0;
    /**
     * Difference between the end of the first buffer and startTime; it is sent as the tdiff of
     * every entity, and is 0 until setFirstBufferUseTime runs.
     */
    private long firstBufferTime = 0;
    private float rate = 0;
    private float bytes = 0;
    private long firstBufferEndTime = 0;
    private int videoType = 0;
    private String videoId = null;
    private String serverIp = null;
    private String userIp = null;
    private String netState = null;
    private String videoUrl = null;
    private String city = null;
    private String province = null;
    private String isp = null;
    private String cp = null;
    private String rdUrl = null;
    private int speed = 0;
    private int finalSpeed = 0;
    /**
     * Lets the single opening reading of 0 pass without being counted as a stall.
     */
    private boolean firstFlag = true;
    /**
     * Copy of userIp exposed by getUserIp. userIp is not reset by startPlay, so the copy can still
     * hold a previous playback's value.
     */
    private String userIpCache = null;
    private String jsonText = null;
    private StatisticsDbHelper statisticsDB = null;
    /**
     * Entities that wait for the redirect URL; getServerIP's task sends them and startPlay clears
     * them.
     */
    private ArrayList<StatisticsEntity> entities = null;
    private StringBuilder builder = null;
    private Formatter formatter = null;
    private SimpleDateFormat dateFormat = null;
    private Date date = null;

    /**
     * Private so that getInstance is the only way in; the DB helper is bound to the application
     * context, and netState starts from DeviceInfo.getAs().
     */
    private PlayStatistics() {
        statisticsDB = new StatisticsDbHelper(YytApplication.getApplication());
        builder = new StringBuilder();
        formatter = new Formatter(builder, Locale.getDefault());
        date = new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        netState = DeviceInfo.getAs();
        entities = new ArrayList<StatisticsEntity>();
    }

    private String getHttpJson(String url) {
        String resultUrl = url;
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            int firstIndex = url.indexOf(".flv");
            String jsonUrl;
            if (firstIndex > 0) {
                jsonUrl = url.substring(0, firstIndex) + ".txt?json=1";
            } else {
                jsonUrl = url.substring(0, url.indexOf(".mp4")) + ".txt?json=1";
            }
            URL mUrl = new URL(jsonUrl);
            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(false);
            connection.addRequestProperty("Accept-Charset", "UTF-8;");
            connection.addRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8) Firefox/3.6.8");
            connection.addRequestProperty("Referer", "http://" + mUrl.getAuthority());
            connection.connect();
            // getContentLength returns -1 when the length is unknown, so such replies still go on
            // to be read.
            if (connection.getContentLength() > 10000) {// 如果内容大于10000，跳过下面的处理
                rdUrl = url;
                return url;
            }

            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuffer result = new StringBuffer();
            String info;
            // Stops once 10000 characters are gathered, which caps the body even when its length
            // was unknown; lines are joined without separators.
            while ((info = reader.readLine()) != null && result.length() < 10000) {
                result.append(info);
            }
            jsonText = result.toString();
            StreamSource source = JSONObject.parseObject(jsonText, StreamSource.class);
            if (source != null) {
                // serverIp comes from the redirect URL's host part, not from the host that was
                // queried.
                getIpFromUrl(source.getUrl());
                if (source.getInfo() != null) {
                    userIp = source.getInfo().getUserip();
                    city = source.getInfo().getCity();
                    province = source.getInfo().getProvince();
                    isp = source.getInfo().getIsp();
                }
                cp = source.getCp();
                rdUrl = source.getUrl();
                resultUrl = rdUrl;
            }
            userIpCache = userIp;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // falls back to the original video url when no redirect url was obtained
        rdUrl = resultUrl;
        return resultUrl;
    }

    public static synchronized PlayStatistics getInstance() {
        if (instance == null) {
            instance = new PlayStatistics();
        }
        return instance;
    }

    /**
     * 取出url上的ip地址
     *
     * @param videoUrl
     */
    private void getIpFromUrl(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            int beginIndex = videoUrl.indexOf("://");
            videoUrl = videoUrl.substring(beginIndex + 3, videoUrl.length());
            int endIndex = videoUrl.indexOf("/");
            serverIp = videoUrl.substring(0, endIndex);
        }
    }

    public String getNetState() {
        return netState;
    }

    /**
     * Marks the lookup as done before checking videoUrl, so an empty URL also blocks further
     * attempts until the next startPlay. The network work runs on the user-thread handler, and
     * only afterwards is each queued entity stamped and sent.
     */
    public void getServerIP() {
        serverRequested = true;
        if (!TextUtils.isEmpty(videoUrl)) {
            ThreadHandlers.handlerUserThread().post(new Runnable() {
                @Override
                public void run() {
                    getHttpJson(videoUrl);
                    int length = entities.size();
                    for (int i = 0; i < length; i++) {
                        entities.get(i).setRdurl(rdUrl);
                        entities.get(i).setRdip(serverIp);
                        entities.get(i).setTdiff(firstBufferTime + "");
                        new StatisticsRequest(entities.get(i).getReqid(), entities.get(i));
                    }
                }
            });
        }
    }

    public String getServerIp_s() {
        return serverIp;
    }

    public StatisticsDbHelper getStatisticsDB() {
        return statisticsDB;
    }

    public String getUserIp() {
        return userIpCache;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Example: readings 0, 0, 0, 500 while playing. The first 0 only clears firstFlag. The second
     * adds 800 and sets stuckCount to 1. The third adds 800 and leaves the count at 1. Then 500
     * re-arms counting. A reading above 3000 starts the server lookup even when not playing.
     */
    public void recordStuck(long currentBuffer) {
        if (playing) {
            if (lastBuffer == currentBuffer) {
                if (0 == currentBuffer && firstFlag) {
                    firstFlag = false;
                } else {
                    stuckTime += 800;
                    if (!stuckCounted) {
                        stuckCount++;
                        stuckCounted = true;
                    }
                }
            } else {
                stuckCounted = false;
            }
            lastBuffer = currentBuffer;
        }
        if (currentBuffer > 1000 * 3 && !serverRequested) {
            getServerIP();
        }
    }

    /**
     * Needs startPlay to have set startTime first; otherwise the difference is measured from 0.
     */
    public void setFirstBufferUseTime() {
        firstBufferEndTime = System.currentTimeMillis();
        firstBufferTime = firstBufferEndTime - startTime;
        if (!serverRequested) {
            getServerIP();
        }
    }

    public void setNetState_s(String mNetState) {
        netState = mNetState;
    }

    public void setVideoType_s(int type) {
        videoType = type;
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    /**
     * Clears videoUrl, so setVideoUrl has to be called after startPlay for getServerIP to have a
     * URL to fetch. videoId falls back to "0" when VideoPlayManager has no playing entity.
     */
    public void startPlay() {
        if (playing) {
            statisticsVideoPlay(4);
        }
        netState = DeviceInfo.getNetInfo(false);
        playing = true;
        serverRequested = false;
        stuckCounted = false;
        startTime = System.currentTimeMillis();
        unusedTime = 0;
        lastStartTime = startTime;
        firstBufferTime = 0;
        stuckCount = 0;
        stuckTime = 0;
        lastBuffer = 0;
        rate = 0;
        bytes = 0;
        videoUrl = null;
        cp = null;
        rdUrl = null;
        PlayMVEntity ve = VideoPlayManager.getInstance().getPlayingMvEntity();
        if (ve != null) {
            videoId = ve.getVideoId() + "";
        } else {
            videoId = "0";
        }
        firstFlag = true;
        entities.clear();
    }

    /**
     * Sends the entity right away once a lookup has produced rdUrl; otherwise it is queued for
     * getServerIP's task.
     */
    public void statisticVideoPlay(StatisticsEntity entity) {
        if (serverRequested && !TextUtils.isEmpty(rdUrl)) {
            entity.setRdurl(rdUrl);
            entity.setRdip(serverIp);
            entity.setTdiff(firstBufferTime + "");
            new StatisticsRequest(entity.getReqid(), entity);
        } else {
            entities.add(entity);
        }
    }

    /**
     * Computes speed as bytes / (rate / 1000) / 1024, e.g. bytes 2048000 and rate 2000 give 1000.
     * A rate of 0 is treated as 1000, which avoids dividing by zero. When from is 2 the previous
     * speed is kept. playing is cleared even when it was already false.
     */
    public void statisticsVideoPlay(int from) {
        if (playing) {
            if (rate == 0) {
                rate = 1000;
            }
            int tempSpeed = (int) (bytes / (rate / 1000f) / 1024f);
            if (2 != from) {
                speed = tempSpeed;
            }
            finalSpeed = speed;
        }
        playing = false;
    }
}
