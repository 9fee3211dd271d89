/*
 * Static helpers for the app. They show success and failure toasts and set up a traffic-status
 * badge. They answer questions about the network and carrier by combining DeviceInfoUtils, Config
 * and the UserDataController's product status. They keep JSON responses in a file cache under the
 * app's data directory, and they build share URLs, share titles and per-user preference names. The
 * two toasts are kept in static fields, so each display cancels the other one. The predicates read
 * shared singletons on every call and hold no state of their own.
 */
package com.quaviro.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.YytApplication;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.TokenEntity;
import com.quaviro.ui.BaseActivity;
import com.quaviro.ui.R;
import com.quaviro.ui.activity.SplashActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {
    public static final String HTTP_POST = "POST";
    public static final String HTTP_GET = "GET";
    private static final String SHARE_VIDEO_URL = "http://www.mv-site.example/video/";
    private static final String SHARE_PLAYLIST_URL = "http://www.mv-site.example/playlist/";
    public static final int SHARE_VIDEO_FLAG = 1;
    public static final int SHARE_PLAYLIST_FLAG = 2;
    public static final int WEIXIN_VIDEO_FLAG = 3;
    public static final int WEIXIN_PLAYLIST_FLAG = 4;
    public final static int HTTP_SO_TIMEOUT = 10000;
    public final static int HTTP_WELL_DONE = 416;

    public final static int VIDEOPLAYER_LOADING_SHORT_TIMEOUT = 10 * 1000;// 缓冲（区分直播和点播）的时间长度，单位是ms
    public final static int VIDEOPLAYER_ALIVE_TIME = 5 * 1000;// 单位是ms
    public final static int VIDEOPLAYER_LOADING_LONG_TIMEOUT = 20 * 1000;
    public static final long JSON_CACHE_ONE_DAY = 1000 * 60 * 60 * 24;
    public static final long JSON_CACHE_FIVE_DAY = 1000 * 60 * 60 * 24 * 5;
    /**
     * The success and failure toasts are kept separately so each display method can cancel the
     * other kind before it shows its own; at most one of the two is held at a time.
     */
    private static Toast mNewToast;
    private static Toast mAgainToast;
    private static TextView mTextView_sucess;
    private static TextView mTextView_already;
    private static View newView;
    private static View alreadyView;

    /**
     * A fresh success layout is inflated on every call, both when reusing the toast and when
     * creating it. Gravity 1 centres the toast; any other value pins it to the top centre with a y
     * offset of screenHeight - 20. The callers shown here all pass (0, 1), so the toast is
     * centred.
     */
    private static void DisplayToastNew(String tip, int screenHeight, int gravity) {
        // The pending failure toast is cancelled and dropped first, so a success message replaces
        // a failure message instead of queuing behind it.
        if (mAgainToast != null) {
            mAgainToast.cancel();
            mAgainToast = null;
        }
        LayoutInflater inflater = LayoutInflater.from(YytApplication.getApplication());
        if (mNewToast != null) {
            newView = inflater.inflate(R.layout.alert_toast_success, null);
            mNewToast.setView(newView);
            mNewToast.setDuration(2 * 1000);
            if (gravity == 1) {
                mNewToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mNewToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight - 20);
            }
            mTextView_sucess = (TextView) newView.findViewById(R.id.alert_toast_text_new);
            mTextView_sucess.setText(tip);
            mNewToast.show();
        } else {
            newView = inflater.inflate(R.layout.alert_toast_success, null);
            mNewToast = new Toast(YytApplication.getApplication());
            mNewToast.setView(newView);
            mNewToast.setDuration(2 * 1000);
            if (gravity == 1) {
                mNewToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mNewToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight - 20);
            }
            mTextView_sucess = (TextView) newView.findViewById(R.id.alert_toast_text_new);
            mTextView_sucess.setText(tip);
            mNewToast.show();
        }
    }

    /**
     * Routes through DisplayFailedToastDialog, so an activity that extends BaseActivity shows the
     * string in its own failure toast.
     */
    public static void DisplayNoNetToast(Context context) {
        String tip = YytApplication.getApplication().getResources().getString(R.string.warning_videoplayer_error);
        DisplayFailedToastDialog(context, tip);

    }

    /**
     * The failure counterpart of DisplayToastNew: it uses the same reuse-or-create pattern with
     * the failure layout, and its top-gravity offset is screenHeight - 35.
     */
    private static void DisplayToastAgain(String tip, int screenHeight, int gravity) {
        // 启动页运行时不显示"该操作不被支持"
        if (SplashActivity.isRunSp && "该操作不被支持".equals(tip))
            return;
        // The success toast is cancelled so the failure message is not hidden behind it.
        if (mNewToast != null) {
            mNewToast.cancel();
            mNewToast = null;
        }
        LayoutInflater inflater = LayoutInflater.from(YytApplication.getApplication());
        if (mAgainToast != null) {
            alreadyView = inflater.inflate(R.layout.alert_toast_already, null);
            mAgainToast.setView(alreadyView);
            mAgainToast.setDuration(3 * 1000 / 2);
            if (gravity == 1) {
                mAgainToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mAgainToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight - 35);
            }
            mTextView_already = (TextView) alreadyView.findViewById(R.id.alert_toast_text_already);
            mTextView_already.setText(tip);
            mAgainToast.show();
        } else {
            alreadyView = inflater.inflate(R.layout.alert_toast_already, null);
            mAgainToast = new Toast(YytApplication.getApplication());
            mAgainToast.setView(alreadyView);
            mAgainToast.setDuration(3 * 1000 / 2);
            if (gravity == 1) {
                mAgainToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                mAgainToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, screenHeight - 35);
            }
            mTextView_already = (TextView) alreadyView.findViewById(R.id.alert_toast_text_already);
            mTextView_already.setText(tip);
            mAgainToast.show();
        }
    }

    /**
     * A BaseActivity context handles the message itself; any other context, including the
     * application, falls back to the shared centred toast.
     */
    public static void DisplaySuccessToastDialog(Context context, String tip) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showSuccessToast(tip);
        } else {
            DisplayToastNew(tip, 0, 1);
        }
    }

    public static void showSuccessToastDialog(String tip) {
        DisplayToastNew(tip, 0, 1);
    }

    public static void DisplayFailedToastDialog(Context context, String tip) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showFailedToast(tip);
        } else {
            DisplayToastAgain(tip, 0, 1);
        }
    }

    /**
     * Resolves the string resource through the given context before it takes the same two routes
     * as the String overload.
     */
    public static void DisplayFailedToastDialog(Context context, int id) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showFailedToast(context.getString(id));
        } else {
            DisplayToastAgain(context.getString(id), 0, 1);
        }
    }

    public static void showFailedToastDialog(String tip) {
        DisplayToastAgain(tip, 0, 1);
    }

    /**
     * Must run on a thread with a Looper, normally the UI thread, because the click handler
     * creates a Handler there. Icon and text are chosen in order: the unsubscribed-with-no-time
     * case, then the activated states, then the non-activated carrier check. Wifi then overrides
     * icon and text, the remind setting decides visibility, and statuses 0 and 1 hide the icon
     * last. With no network nothing beyond the click listener is changed.
     */
    public static void setStatusIconText(ImageView mStatusIcon, final TextView mStatusText) {
        // 流量状态
        mStatusText.setVisibility(View.GONE);
        mStatusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping toggles the label. When shown, it hides itself after 3 seconds unless it
                // was already hidden by another tap.
                if (mStatusText.isShown()) {
                    mStatusText.setVisibility(View.GONE);
                } else {
                    mStatusText.setVisibility(View.VISIBLE);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mStatusText.isShown()) {
                                mStatusText.setVisibility(View.GONE);
                            }
                        }
                    }, 3 * 1000);
                }
            }
        });
        if (!Constants.NETWORK_TYPE_NONE.equals(DeviceInfoUtils.getAs())) {
            // A user without an access token gets no badge at all.
            if (StringUtils.isEmpty(Config.getAccess_token())) {
                mStatusIcon.setVisibility(View.GONE);
            } else {
                // Status 3 with no spare time left gets the cancel icon and the pink text; this
                // check runs before the activation flag is consulted.
                if (UserDataController.getInstance().getProStatus() != null
                        && UserDataController.getInstance().getProStatus().getProductStatus() == 3
                        && UserDataController.getInstance().getProStatus().getSpareTime() <= 0) {
                    mStatusIcon.setBackgroundResource(R.drawable.product_status_cancel);
                    mStatusText.setText("已退订");
                    mStatusText.setTextColor(Color.parseColor("#EC5175"));
                } else {
                    if (Config.isActivateStatus()) {
                        String stateStr = Config.getFreeStateText();
                        // A null free-state text from Config means the normal activated labels are
                        // used. Any other value is shown as the label itself, with the cancel
                        // icon.
                        if (stateStr == null) {
                            mStatusIcon.setBackgroundResource(R.drawable.product_status_start);
                            if (UserDataController.getInstance().getProStatus() != null
                                    && UserDataController.getInstance().getProStatus().getProductStatus() == 3) {
                                mStatusText.setText("退订中");
                                mStatusText.setTextColor(Color.parseColor("#F1C972"));
                            } else if (UserDataController.getInstance().getProStatus() != null
                                    && UserDataController.getInstance().getProStatus().getProductStatus() == 5) {
                                mStatusText.setText("试用中");
                                mStatusText.setTextColor(Color.parseColor("#1DBE95"));
                            } else {
                                mStatusText.setText("已开通");
                                mStatusText.setTextColor(Color.parseColor("#1DBE95"));
                            }
                        } else {
                            mStatusIcon.setBackgroundResource(R.drawable.product_status_cancel);
                            mStatusText.setText(stateStr);
                            mStatusText.setTextColor(Color.parseColor("#F1C972"));
                        }
                    } else {
                        // If the carrier is neither Unicom nor Telecom, the icon is hidden and the
                        // method returns here, so the wifi override and the visibility rules below
                        // are skipped.
                        if (!isUnicomOrTelecom()) {
                            mStatusIcon.setVisibility(View.GONE);
                            return;
                        }
                        mStatusIcon.setBackgroundResource(R.drawable.product_status_cancel);
                        mStatusText.setText("未开通");
                        mStatusText.setTextColor(Color.parseColor("#62C1F2"));
                    }
                }
                // On wifi the icon and text are replaced, but the text colour picked above is
                // kept.
                if (Constants.NETWORK_TYPE_WIFI.equals(DeviceInfoUtils.getAs())) {
                    mStatusIcon.setBackgroundResource(R.drawable.product_status_wifi);
                    mStatusText.setText("wifi");
                }
                if (Config.isNetStatusRemind()) {
                    mStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    mStatusIcon.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(Config.getAccess_token())) {
                    // Statuses 0 and 1 hide the icon even when the remind setting turned it on.
                    if (UserDataController.getInstance().getProStatus() != null
                            && (UserDataController.getInstance().getProStatus().getProductStatus() == 0 || UserDataController
                                    .getInstance().getProStatus().getProductStatus() == 1)) {
                        mStatusIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * @return true, 如果当前有网络并且运营商是联通.
     * false, 1:没有网络, 2:不是联通.
     */
    public static boolean is4006() {
        // Returns false when there is no network, whatever the carrier.
        boolean result = false;
        if (!DeviceInfoUtils.getAs().equals(Constants.NETWORK_TYPE_NONE)) {
            String cr = DeviceInfoUtils.getCr();
            if (Constants.UNICOM_CARRIER.equals(cr)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * @return true, 如果当前是联通或者电信.
     * false, 1:不是联通和电信.
     */
    public static boolean isUnicomOrTelecom() {
        // Reads only the carrier code, so it can return true even while there is no network
        // connection.
        String cr = DeviceInfoUtils.getCr();
        return Constants.UNICOM_CARRIER.equals(cr) || Constants.TELECOM_CARRIER.equals(cr);
    }

    public static boolean isUnicom() {
        String cr = DeviceInfoUtils.getCr();
        if (Constants.UNICOM_CARRIER.equals(cr))
            return true;
        return false;
    }

    public static boolean isTelecom() {
        String cr = DeviceInfoUtils.getCr();
        if (Constants.TELECOM_CARRIER.equals(cr))
            return true;
        return false;
    }

    public static String getUnicom() {
        return DeviceInfoUtils.getCr();
    }

    public static boolean isMobile() {
        String cr = DeviceInfoUtils.getCr();
        return Constants.MOBILE_CARRIER_1.equals(cr) || Constants.MOBILE_CARRIER_2.equals(cr);
    }

    /**
     * Web对于当前网络返回true or false
     */
    public static boolean isWebViewFree() {
        return isFree();
    }

    /**
     * Returns true only when all of these hold: a network is up, the user has a token, the product
     * status is not (3 with spare time <= 0), 0 or 1, and the SIM carrier is Unicom or Telecom. In
     * addition, the activation flag must be set and the product status must name the matching
     * carrier. The empty branches exist only to rule out those statuses. A null product status
     * reaches the carrier branches, where its null check gives false.
     */
    public static boolean isFree() {
        boolean result = false;
        if (!DeviceInfoUtils.getAs().equals(Constants.NETWORK_TYPE_NONE)) {
            String cr = DeviceInfoUtils.getCr();
            if (!StringUtils.isEmpty(Config.getAccess_token())) {
                if (UserDataController.getInstance().getProStatus() != null
                        && UserDataController.getInstance().getProStatus().getProductStatus() == 3
                        && UserDataController.getInstance().getProStatus().getSpareTime() <= 0) {
                } else if (UserDataController.getInstance().getProStatus() != null
                        && UserDataController.getInstance().getProStatus().getProductStatus() == 0) {
                } else if (UserDataController.getInstance().getProStatus() != null
                        && UserDataController.getInstance().getProStatus().getProductStatus() == 1) {
                } else if (Constants.UNICOM_CARRIER.equals(cr)) {
                    if (Config.isActivateStatus()
                            && UserDataController.getInstance().getProStatus() != null
                            && "Chinaunicom".equals(UserDataController.getInstance()
                                    .getProStatus()
                                    .getCarrier()))
                        result = true;
                } else if (Constants.TELECOM_CARRIER.equals(cr)) {
                    if (Config.isActivateStatus()
                            && UserDataController.getInstance().getProStatus() != null
                            && "Chinatelecom".equals(UserDataController.getInstance()
                                    .getProStatus()
                                    .getCarrier()))
                        result = true;
                }
            }
        }
        return result;
    }

    /**
     * For example, "d" gives "-HD" and "u" gives "-UHD". Null or any other value gives an empty
     * suffix.
     */
    public static String getSuffix(String type) {
        if ("d".equals(type)) {
            return "-HD";
        } else if ("u".equals(type)) {
            return "-UHD";
        }
        return "";
    }

    /**
     * 是否属于wap网络
     */
    public static boolean isWap() {
        // True only on a mobile (non-wifi, connected) network whose current APN name ends with
        // "wap".
        String as = DeviceInfoUtils.getAs();
        if (!as.equals(Constants.NETWORK_TYPE_WIFI) && !as.equals(Constants.NETWORK_TYPE_NONE)
                && ApnSettingsUtils.currentAPN(YytApplication.getApplication()).endsWith("wap")) {

            return true;
        }
        return false;
    }

    public static boolean hasJellyBean() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }
        return false;
    }

    //读取mUrl对应的JOBJ
    public static String loadCachedJObj(String Module, String mUrl, long currentTime) {
        File myJSONCache = new File("/data/data/com.quaviro.ui/Yinyuetai/JSONCache/");
        if (!myJSONCache.exists()) {
            myJSONCache.mkdirs();
        }
        // The cache key is the URL-encoded concatenation Module + mUrl. CacheJson encodes only its
        // mUrl argument, so a write is found here only if the caller passed the same concatenated
        // string there.
        File file = new File("/data/data/com.quaviro.ui/Yinyuetai/JSONCache/" + URLEncoder.encode(Module + mUrl));
        String jsonObj = null;
        char[] buffer = new char[1024];
        if (file.exists()) {
            long currentTimeCache = System.currentTimeMillis();
            long timeFromCache = file.lastModified();
            // A modification time at or after the current clock also counts as stale, so such a
            // file is deleted rather than trusted.
            if (currentTimeCache > timeFromCache && currentTimeCache - timeFromCache < currentTime) {
                try (BufferedReader fr = new BufferedReader(new FileReader(file))) {
                    int count = buffer.length;
                    StringBuffer result = new StringBuffer();
                    // Reads in 1024-char chunks, appending only the count actually read on each
                    // pass.
                    while ((count = fr.read(buffer)) != -1) {
                        result.append(buffer, 0, count);
                    }
                    jsonObj = result.toString();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                file.delete();
            }
        }
        return jsonObj;
    }

    //读取mUrl对应的JOBJ
    public static String loadCached(String Module, String mUrl) {
        File myJSONCache = new File("/data/data/com.quaviro.ui/Yinyuetai/JSONCache/");
        if (!myJSONCache.exists()) {
            myJSONCache.mkdirs();
        }
        File file = new File("/data/data/com.quaviro.ui/Yinyuetai/JSONCache/" + URLEncoder.encode(Module + mUrl));
        String jsonObj = null;
        char[] buffer = new char[1024];
        if (file.exists()) {
            try (BufferedReader fr = new BufferedReader(new FileReader(file))) {
                int count = buffer.length;
                StringBuffer result = new StringBuffer();
                while ((count = fr.read(buffer)) != -1) {
                    result.append(buffer, 0, count);
                }
                jsonObj = result.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonObj;
    }

    //缓存mUrl返回的数据mJson
    public static void CacheJson(String mUrl, String mJson) {
        File myJSONCache = new File("/data/data/com.quaviro.ui/Yinyuetai/JSONCache/");
        if (!myJSONCache.exists()) {
            myJSONCache.mkdirs();
        }
        File file = new File("/data/data/com.quaviro.ui/Yinyuetai/JSONCache/" + URLEncoder.encode(mUrl));
        if (file.exists()) {
            file.delete();
        }
        try (FileWriter fw = new FileWriter(file)) {
            fw.write(mJson);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The exact negation of isFreeUser.
     */
    public static boolean isShowFreeFlowRemind() {
        if (isFreeUser()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks only at the product status, unlike isFree, which also needs a network, a token, a
     * matching carrier and activation. It is true for any non-null status other than 0 and 1,
     * except status 3 with spare time <= 0.
     */
    public static boolean isFreeUser() {
        if (UserDataController.getInstance().getProStatus() != null
                && UserDataController.getInstance().getProStatus().getProductStatus() != 0
                && UserDataController.getInstance().getProStatus().getProductStatus() != 1
                && !(UserDataController.getInstance().getProStatus().getProductStatus() == 3 && UserDataController
                        .getInstance().getProStatus().getSpareTime() <= 0))
            return true;
        return false;
    }

    /**
     * A per-user name built from the uid, for example "netstatus_42". When no user is logged in it
     * is the empty string, so all such calls share one name.
     */
    public static String getNetStatusName() {
        TokenEntity mEntity = UserDataController.getInstance().getToken();
        if (mEntity != null && mEntity.getUser() != null) {
            return "netstatus_" + mEntity.getUser().getUid();
        }
        return "";
    }

    /**
     * 根据设置判断当前是否在推送时段
     */
    public static boolean isTimeOk() {
        boolean result = true;
        String time = Config.getPush_Time();
        if (!time.equals("全天")) {
            if (time.equals("夜间")) {
                Date curDate = new Date(System.currentTimeMillis());
                int hour = curDate.getHours();
                if (hour > 18 || hour < 6) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                Date curDate = new Date(System.currentTimeMillis());
                int hour = curDate.getHours();
                if (hour < 22 && hour > 8) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 判断是否需要3g播放提醒
     */
    public static boolean isNeedRemind() {
        // Reminds only on a connected mobile network when the user is not on the free plan and the
        // remind setting is either "EVERYTIME" or the one-time flag.
        if (!isFree()
                && !Constants.NETWORK_TYPE_WIFI.equals(DeviceInfoUtils.getAs())
                && !Constants.NETWORK_TYPE_NONE.equals(DeviceInfoUtils.getAs())
                && ("EVERYTIME".equals(Config.getConfigPlayOrDownloadRemind()) || Config.getRemindPlayOrDownloadOnce())) {
            return true;
        } else
            return false;

    }

    /**
     * 判断当前是否是连接WIFI状态
     */
    public static boolean isWifi() {
        // Only the wifi comparison decides the result, because a wifi type is never equal to the
        // none type.
        if (!Constants.NETWORK_TYPE_NONE.equals(DeviceInfoUtils.getAs())
                && Constants.NETWORK_TYPE_WIFI.equals(DeviceInfoUtils.getAs())) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前是否是连接3g状态
     */
    public static boolean is3G() {
        // Every connected network that is not wifi counts here, not only 3G.
        if (!Constants.NETWORK_TYPE_NONE.equals(DeviceInfoUtils.getAs())
                && !Constants.NETWORK_TYPE_WIFI.equals(DeviceInfoUtils.getAs())) {
            return true;
        }
        return false;
    }

    /**
     * 判断直播是否需要提醒（当前有网络时）
     */
    public static boolean isLiveNeedRemind() {
        // True whenever any network is connected, wifi included.
        if (!Constants.NETWORK_TYPE_NONE.equals(DeviceInfoUtils.getAs())) {
            return true;
        }
        return false;
    }

    public static String getCurrentMonth() {
        // For example, March of a year gives "yyyy-03" in that year's digits, in the device's
        // default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new java.util.Date());
    }

    /**
     * Accepts only SHARE_VIDEO_FLAG or SHARE_PLAYLIST_FLAG. The WEIXIN flags, or any other value,
     * give an empty string.
     */
    public static String getSharedUrl(int type, String videoId) {
        if (type == SHARE_VIDEO_FLAG) {
            return SHARE_VIDEO_URL + videoId;
        } else if (type == SHARE_PLAYLIST_FLAG) {
            return SHARE_PLAYLIST_URL + videoId;
        }
        return "";
    }

    public static String getRenrenSharedUrl(int type, String videoId) {
        if (type == SHARE_VIDEO_FLAG) {
            return SHARE_VIDEO_URL + videoId;
        } else if (type == SHARE_PLAYLIST_FLAG) {
            return SHARE_PLAYLIST_URL + videoId;
        }
        return "";
    }

    private static final String QZONE_SWF_VIDEO = "http://player.mv-site.example/video/player/";
    private static final String QZONE_SWF_PLAYLIST = "http://player.mv-site.example/playlist/player/";
    private static final String QZONE_SWF_END = "/v_0.swf";

    /**
     * Unlike the other share builders, an unknown type gives null here rather than an empty
     * string.
     */
    public static String getQzoneSWF(int type, String videoId) {
        String url = null;
        if (type == SHARE_VIDEO_FLAG) {
            url = QZONE_SWF_VIDEO + videoId + QZONE_SWF_END;
        } else if (type == SHARE_PLAYLIST_FLAG) {
            url = QZONE_SWF_PLAYLIST + videoId + QZONE_SWF_END;
        }
        return url;
    }

    private static final String WEIXIN_VIDEO_URL = "http://mapi.mv-site.example/weixin/video?vid=";
    private static final String WEIXIN_PLAYLIST_URL = "http://mapi.mv-site.example/weixin/playlist?pid=";

    /**
     * Uses the WEIXIN flags 3 and 4. Passing SHARE_VIDEO_FLAG or SHARE_PLAYLIST_FLAG here gives an
     * empty string.
     */
    public static String getWeixinUrl(int type, String videoId) {
        if (type == WEIXIN_VIDEO_FLAG) {
            return WEIXIN_VIDEO_URL + videoId;
        } else if (type == WEIXIN_PLAYLIST_FLAG) {
            return WEIXIN_PLAYLIST_URL + videoId;
        }
        return "";
    }

    /**
     * The same per-user naming as getNetStatusName with a different prefix, and likewise empty
     * when no user is logged in.
     */
    public static String getSharedName() {
        TokenEntity mEntity = UserDataController.getInstance().getToken();
        if (mEntity != null && mEntity.getUser() != null) {
            return "localshare_" + mEntity.getUser().getUid();
        }
        return "";
    }

    public static void delFile(String path, String fileName) {
        File file = new File(path, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Appends at most the first three "&"-separated artist names to the title, with "..." when
     * there were more. For example, title "T" with "A&B&C&D" gives "T——A&B&C...". A null artist
     * string returns the title unchanged.
     */
    public static String getMVWeixinTitle(String title, String artNames) {

        if (artNames != null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(title);
            stringBuffer.append("——");

            int index = 0;
            String[] namesu = artNames.split("&");
            for (String part : namesu) {
                if (index == 3)
                    break;
                int index2 = index + 1;
                if (index != 0)
                    stringBuffer.append("&");

                stringBuffer.append(part);
                index = index2;
            }
            if (namesu.length > 3)
                stringBuffer.append("...");
            title = stringBuffer.toString();
        }

        return title;
    }

    /**
     * With both present it gives "<" + title + ">" + desc, after shortening title to 28 and desc
     * to 56 with Utils.substring. A null title falls back to desc or to "". A null desc leaves the
     * title unchanged.
     */
    public static String getYueWeixinTitle(String title, String desc) {
        if (title == null) {
            if (desc != null) {
                title = desc;
            } else {
                title = "";
            }
        } else {
            if (desc != null) {
                title = Utils.substring(title, 28);
                desc = Utils.substring(desc, 56);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("<");
                stringBuffer.append(title);
                stringBuffer.append(">");
                stringBuffer.append(desc);
                title = stringBuffer.toString();
            }
        }
        return title;
    }

    public static int dip2px(Context mContext, float dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 is 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Same three-name cut as getMVWeixinTitle, but joined with ";" and without a title. For
     * example, "A&B&C&D" gives "A;B;C..." and null gives null.
     */
    public static String getQQArtNames(String artNames) {
        if (artNames != null) {
            StringBuffer stringBuffer = new StringBuffer();
            int index = 0;
            String[] namesu = artNames.split("&");
            for (String part : namesu) {
                if (index == 3)
                    break;
                int index2 = index + 1;
                if (index != 0) {
                    stringBuffer.append(";");
                }
                stringBuffer.append(part);
                index = index2;
            }
            if (namesu.length > 3)
                stringBuffer.append("...");
            return stringBuffer.toString();
        }
        return null;
    }
}
