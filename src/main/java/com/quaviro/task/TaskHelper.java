/*
 * Most public methods here build one network request and start it as an AsyncTask. Each fills a
 * RequestParams with fixed keys, the caller's values and, where present, the access token from
 * UserDataController. It then wraps the params in an HttpUtils along with a leading number and a
 * request id, and picks an AsyncTask subclass to handle the reply. All of these tasks run on one
 * lazily created pool of seven threads and receive the caller's ITaskListener as their execution
 * argument. Each started task is then recorded by weak reference under its Context, so that
 * cancelTask(context) can stop everything that context started.
 */
package com.quaviro.task;

import android.content.Context;
import android.graphics.Rect;

import com.loopj.android.http.RequestParams;
import com.quaviro.YytApplication;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.UploadMsgInfo;
import com.quaviro.data.WeiboTokenParam;
import com.quaviro.helper.ChannelLogoHelper;
import com.quaviro.httputils.HttpUtils;
import android.os.AsyncTask;
import com.quaviro.utils.Utils;
import com.quaviro.utils.Config;
import com.quaviro.utils.DeviceInfoUtils;
import com.quaviro.utils.EncodeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 所有task通过helper来定义输入输出
 * 也是保证界面层不含有业务逻辑的处理
 * helper介于界面层和task之间
 */

public class TaskHelper
{

    /**
     * Pool shared by every task started in this class. It stays null until the first initExecutor
     * call and is then reused for the life of the process. That is why each request method calls
     * initExecutor immediately before executeOnExecutor: passing a null executor to AsyncTask
     * would throw.
     */
    private static ExecutorService LIMITED_TASK_EXECUTOR;
    /**
     * Page size sent as "size" by most paged requests. For example, getSearchList with offset 40
     * sends offset=40 and size=20. getMVListBySize lets the caller choose its own size, and
     * getMyYueList uses PAGE_COUNT_MYYLIST instead.
     */
    public final static int PAGE_COUNT = 20;
    /**
     * Larger page size read only by getMyYueList, which sends size=40.
     */
    public final static int PAGE_COUNT_MYYLIST = 40;
    public final static int IMAGE_COUNT = 21;
    public final static int TRACE_COUNT = 100;
    public final static int UPDATE_PAGE_COUNT = 50;
    public final static int TASK_RECOMMEND = 256;
    public final static int TASK_MVMENU = 257;
    public final static int TASK_MVCHANNEL = 258;
    /**
     * Page size for getMsgComment and getMsgTip, sent as size=10. getVideoCommentList writes its
     * own literal "10" and does not read this constant, so changing it leaves that request
     * unchanged.
     */
    public final static int MSG_PAGE_COUNT = 10;
    public static final int INVALID_ID = -1;
    public static final int DEFAULT_ID = 0;

    /**
     * Registry of started tasks, keyed by the Context passed to each request method. The values
     * are weak references, so the map does not keep a finished task reachable. The Context key
     * itself stays in the map until cancelTask is called with that same context. The map is a
     * plain HashMap with no locking.
     */
    public static HashMap<Context, ArrayList<WeakReference<AsyncTask>>> mTaskMap = new HashMap<Context, ArrayList<WeakReference<AsyncTask>>>();

    /**
     * Stops every still-reachable task registered under context and forgets the entry.
     * cancel(true) asks AsyncTask to interrupt the background thread if it is running; for a task
     * that already finished, cancel simply returns false. Example: with three tasks registered and
     * one already garbage collected, two cancel calls are made. The list is then emptied and the
     * key removed. A context with no entry returns at once with no effect.
     */
    public static void cancelTask(Context context) {
        if (!mTaskMap.containsKey(context)) {
            return;
        }
        ArrayList<WeakReference<AsyncTask>> list = mTaskMap.get(context);
        Iterator<WeakReference<AsyncTask>> iterator = list.iterator();
        while (iterator.hasNext()) {
            WeakReference<AsyncTask> asyncTask = iterator.next();
            // A reference whose task has been collected returns null here and is skipped.
            AsyncTask mTask = asyncTask.get();
            if (mTask != null) {
                mTask.cancel(true);
            }
        }
        // After the key is removed, the next request with this context makes addTask start a fresh
        // list.
        list.clear();
        mTaskMap.remove(context);

    }

    /**
     * Creates the fixed pool on first use; later calls see a non-null field and do nothing. At
     * most seven of the tasks submitted here run at once, and the rest wait in the pool's queue.
     */
    private static void initExecutor() {
        if (LIMITED_TASK_EXECUTOR == null)
            LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(7);
    }

    /**
     * Records task under context so a later cancelTask(context) can reach it. A null context
     * returns without recording anything; getChannelLogo relies on this, so its task never appears
     * in the registry. Every call appends, so one context can collect many entries between
     * cancels.
     */
    private static void addTask(Context context, AsyncTask task) {
        if (context == null) {
            return;
        }
        // The first task for a context creates its list; later tasks for that context are appended
        // to the existing list.
        if (!mTaskMap.containsKey(context)) {
            ArrayList<WeakReference<AsyncTask>> list = new ArrayList<WeakReference<AsyncTask>>();
            list.add(new WeakReference<AsyncTask>(task));
            mTaskMap.put(context, list);
        } else {
            mTaskMap.get(context).add(new WeakReference<AsyncTask>(task));
        }

    }

    /**
     * Requests one page of the home gallery. offset and PAGE_COUNT are turned into text, so offset
     * 20 is sent as "20" with size "20". The rn and v values are fixed strings forwarded
     * unchanged.
     */
    public static void loadRecommendList(Context context, ITaskListener listener, int taskId, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        params.put("rn", "640*540");
        params.put("v", "4");
        // The caller's taskId goes into HttpUtils together with the params; the listener is not
        // stored there.
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetHomeGalleryTask task = new GetHomeGalleryTask(context, hU);
        initExecutor();
        // The listener is the single AsyncTask argument, so the task receives it in its background
        // parameters rather than through a constructor. The task is registered only after it has
        // been started.
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * region is the only value sent, under the key "type"; GetMVMenuListTask processes the reply.
     */
    public static void getMVMenuList(Context context, ITaskListener listener, int taskId, int offset, String region) {
        RequestParams params = new RequestParams();
        params.put("type", region);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMVMenuListTask task = new GetMVMenuListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends an empty RequestParams, whereas getVRankMenuList, updateCheck, getStartAd and
     * getResources pass null.
     */
    public static void getAllMVChannel(Context context, ITaskListener listener, int taskId) {
        RequestParams params = new RequestParams();
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetAllMVChannelTask task = new GetAllMVChannelTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Builds a filtered page of channel videos. "".endsWith(x) is true only when x is the empty
     * string, so each of area, singerType, videoType and order is sent only when non-empty. A null
     * filter would make endsWith throw, so callers pass "" to leave a filter out. Example: area ""
     * and order "hot" add only the order key among those four.
     */
    public static void getChannelMV(Context context, ITaskListener listener, int taskId, int channelId, boolean detail,
            String area, String singerType, String videoType, String order, int offset) {
        RequestParams params = new RequestParams();
        params.put("channelId", channelId + "");
        params.put("detail", detail + "");
        if (!"".endsWith(area)) {
            params.put("area", area);
        }
        if (!"".endsWith(singerType)) {
            params.put("singerType", singerType);
        }
        if (!"".endsWith(videoType)) {
            params.put("videoType", videoType);
        }
        if (!"".endsWith(order)) {
            params.put("order", order);
        }
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");

        HttpUtils hU = new HttpUtils(2, taskId, params);
        // Besides the request params, the task receives channelId, the four filters and offset
        // through its own constructor.
        GetChannelVideosTask task = new GetChannelVideosTask(context, hU, channelId, area, singerType, videoType,
                order, offset);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Same request as getMVListBySize, with the page size fixed at PAGE_COUNT.
     */
    public static void getMVList(Context context, ITaskListener listener, int taskId, int offset, String region) {
        getMVListBySize(context, listener, taskId, offset, region, PAGE_COUNT);
    }

    /**
     * Every call sends supportBanner=true and promoTitle=true alongside the paging keys, and
     * region goes under "area". Example: offset 0 and pagecount 12 send offset=0 and size=12.
     */
    public static void getMVListBySize(Context context, ITaskListener listener, int taskId, int offset, String region,
            int pagecount) {
        RequestParams params = new RequestParams();
        params.put("offset", offset + "");
        params.put("size", pagecount + "");
        params.put("area", region);
        params.put("supportBanner", "true");
        params.put("promoTitle", "true");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMVListTask task = new GetMVListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The token is added only when a token entity exists, so a signed-out user still sends the
     * request, just without access_token. The reply goes to GetMVListTask, the same task used by
     * getMVListBySize.
     */
    public static void getMVFans(Context context, ITaskListener listener, int taskId, int offset, String type) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        params.put("type", type);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMVListTask task = new GetMVListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * artistIds is forwarded as a single string; this method neither splits nor checks it.
     */
    public static void getMVProgram(Context context, ITaskListener listener, int taskId, int offset,
            String artistIds) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("artistIds", artistIds);
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMVListTask task = new GetMVListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getVRankMenuList(Context context, ITaskListener listener, int taskId, int offset) {
        // null params means HttpUtils receives no RequestParams object at all for this request.
        HttpUtils hU = new HttpUtils(2, taskId, null);
        GetVrankMenuListTask task = new GetVrankMenuListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * trend=true is always sent along with the area.
     */
    public static void getVRankPeriodList(Context context, ITaskListener listener, int taskId, String region) {
        RequestParams params = new RequestParams();
        params.put("area", region);
        params.put("trend", "true");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetVRankPeriodTask task = new GetVRankPeriodTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * periodid is sent under the key "datecode".
     */
    public static void getVRankDetail(Context context, ITaskListener listener, int taskId, String region,
            String periodid) {
        RequestParams params = new RequestParams();
        params.put("area", region);
        params.put("datecode", periodid);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetVRankDetailTask task = new GetVRankDetailTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Pages the trend list with PAGE_COUNT and always adds date=true; offect is the value sent as
     * offset.
     */
    public static void getVRankTrend(Context context, ITaskListener listener, int taskId, String region, int offect) {
        RequestParams params = new RequestParams();
        params.put("area", region);
        params.put("offset", offect + "");
        params.put("size", PAGE_COUNT + "");
        params.put("date", "true");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetVRankTrendTask task = new GetVRankTrendTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * programId is both a request parameter and a GetProgramVideosTask constructor argument.
     * isdetail becomes "true" or "false" through string concatenation.
     */
    public static void getProgramVideos(Context context, ITaskListener listener, int taskId, int programId, int offset,
            boolean isdetail) {

        RequestParams params = new RequestParams();
        params.put("programId", programId + "");
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        params.put("detail", isdetail + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetProgramVideosTask task = new GetProgramVideosTask(context, hU, programId);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The region argument is sent under "category", and the page size comes from the caller
     * instead of PAGE_COUNT.
     */
    public static void getYueList(Context context, ITaskListener listener, int taskId, int offset, String region,
            int pagecount) {

        RequestParams params = new RequestParams();
        params.put("offset", offset + "");
        params.put("size", pagecount + "");
        params.put("category", region);

        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetYueListTask task = new GetYueListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * This login sends the password exactly as given. It passes 1 as the first HttpUtils argument,
     * where most getters here pass 2.
     */
    public static void login(Context context, ITaskListener listener, int taskId, String account, String psw) {
        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", psw);
        HttpUtils hU = new HttpUtils(1, taskId, params);
        LoginTask task = new LoginTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Code-based login: the password goes through EncodeUtils.encoder, and ise=true, v=3 and the
     * code are sent with it. Both login overloads use LoginTask, so the reply is handled the same
     * way.
     */
    public static void login(Context context, ITaskListener listener, int taskId, String account, String psw,
            String code) {
        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", EncodeUtils.encoder(psw));
        params.put("ise", "true");
        params.put("v", "3");
        params.put("code", code);
        HttpUtils hU = new HttpUtils(1, taskId, params);
        LoginTask task = new LoginTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Every request field is read from the WeiboTokenParam getters, so a null weibo throws before
     * any request is built.
     */
    public static void loginByOpen(Context context, ITaskListener listener, int taskId, WeiboTokenParam weibo) {
        RequestParams params = new RequestParams();
        params.put("optype", weibo.getOptype());
        params.put("opuid", weibo.getOpuid());
        params.put("refresh_token", weibo.getRefresh_token());
        params.put("expires_in", weibo.getExpires_in());
        params.put("token", weibo.getToken());
        HttpUtils hU = new HttpUtils(1, taskId, params);
        WeiboLoginTask task = new WeiboLoginTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Requires a signed-in user. getTokenEntity() is dereferenced without a null check, so a
     * missing token entity throws NullPointerException on the caller's thread before any task
     * starts. The other fields match loginByOpen, but the reply goes to a plain BaseHttpTask.
     */
    public static void weiboBind(Context context, ITaskListener listener, int taskId, WeiboTokenParam weibo) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("optype", weibo.getOptype());
        params.put("opuid", weibo.getOpuid());
        params.put("refresh_token", weibo.getRefresh_token());
        params.put("expires_in", weibo.getExpires_in());
        params.put("token", weibo.getToken());
        HttpUtils hU = new HttpUtils(1, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Has the same token precondition as weiboBind; the single string argument is sent as email.
     */
    public static void emainBind(Context context, ITaskListener listener, int taskId, String string) {
        RequestParams parms = new RequestParams();
        String accessToken = UserDataController.getInstance().getTokenEntity().getAccess_token();
        parms.put("access_token", accessToken);
        parms.put("email", string);
        HttpUtils hU = new HttpUtils(2, taskId, parms);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends only the access token, with the same unguarded token read.
     */
    public static void cancelEmail(Context context, ITaskListener listener, int taskId) {
        RequestParams parms = new RequestParams();
        String accessToken = UserDataController.getInstance().getTokenEntity().getAccess_token();
        parms.put("access_token", accessToken);
        HttpUtils hU = new HttpUtils(2, taskId, parms);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Registration sends the password unencoded, unlike the login overload that takes a code.
     */
    public static void register(Context context, ITaskListener listener, int taskId, String email, String nickname,
            String psw) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("nickname", nickname);
        params.put("password", psw);
        HttpUtils hU = new HttpUtils(1, taskId, params);
        RegisterTask task = new RegisterTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * checkEmail and checkPhone share CheckAccountTask and differ only in the single key they
     * send.
     */
    public static void checkEmail(Context context, ITaskListener listener, int taskId, String email) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        HttpUtils hU = new HttpUtils(1, taskId, params);
        CheckAccountTask task = new CheckAccountTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void checkPhone(Context context, ITaskListener listener, int taskId, String phone) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        HttpUtils hU = new HttpUtils(1, taskId, params);
        CheckAccountTask task = new CheckAccountTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * type selects both the password form and the task. For "exist", the password is encoded,
     * ise=true is added and LoginTask handles the reply. Any other value sends the password
     * unencoded and uses GetUserShowTask; a null type also takes this path, because equals is
     * called on the literal. The token comes from the caller, not from UserDataController.
     */
    public static void bindEmail(Context context, ITaskListener listener, int taskId, String accessToken,
            String email, String psw, String type, int bindProductId) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("email", email);
        if ("exist".equals(type)) {
            params.put("password", EncodeUtils.encoder(psw));
            params.put("ise", "true");
        } else {
            params.put("password", psw);
        }
        params.put("type", type);
        params.put("productId", bindProductId + "");
        HttpUtils hU = new HttpUtils(1, taskId, params);
        // The same "exist" test is made a second time here to choose the task; it must stay in
        // step with the password branch above.
        if ("exist".equals(type)) {
            LoginTask task = new LoginTask(context, hU);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        } else {
            GetUserShowTask task = new GetUserShowTask(context, hU);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        }
    }

    /**
     * Reads the token entity without a null check, so it must only run while a token exists.
     */
    public static void logout(Context context, ITaskListener listener, int taskId) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        HttpUtils hU = new HttpUtils(1, taskId, params);
        LogoutTask task = new LogoutTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Attaches the stored token when there is one; showBind=true is always sent.
     */
    public static void getUserShow(Context context, ITaskListener listener, int taskId) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("showBind", "true");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetUserShowTask task = new GetUserShowTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Uses the caller's token instead of the stored one, and also passes it to GetUserShowTask's
     * constructor, which the other overload does not.
     */
    public static void getUserShow(Context context, ITaskListener listener, int taskId, String access_token) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        params.put("showBind", "true");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetUserShowTask task = new GetUserShowTask(context, hU, access_token);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends nothing but the stored token when present; a signed-out call sends an empty parameter
     * set.
     */
    public static void getProStatus(Context context, ITaskListener listener, int taskId) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetProStatusTask task = new GetProStatusTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Same request as the overload above, but with the caller's token always attached, even if it
     * is null.
     */
    public static void getProStatus(Context context, ITaskListener listener, int taskId, String access_token) {
        RequestParams params = new RequestParams();
        params.put("access_token", access_token);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetProStatusTask task = new GetProStatusTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * device_token is "gt-" followed by Config.getGexinClientID(), so an id "abc" becomes
     * "gt-abc". If the id is null, string concatenation sends "gt-null".
     */
    public static void bindApnsTask(Context context, ITaskListener listener, int taskId) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("device_token", "gt-" + Config.getGexinClientID());
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Needs an existing token entity; comment=all is always sent.
     */
    public static void getMsgNotify(Context context, ITaskListener listener, int taskId) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("comment", "all");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMsgNotifyTask task = new GetMsgNotifyTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends the account under "email" and the password unencoded; the product id becomes text.
     * Requires a token entity.
     */
    public static void mergeAccount(Context context, ITaskListener listener, int taskId, String account, String psw,
            String type, int mobileProductId) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("email", account);
        params.put("password", psw);
        params.put("productId", mobileProductId + "");
        params.put("type", type);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        MergeAccountTask task = new MergeAccountTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends the old and new passwords unencoded under password and newPassword. Requires a token
     * entity.
     */
    public static void updatePsw(Context context, ITaskListener listener, int taskId, String psw, String newpsw) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("password", psw);
        params.put("newPassword", newpsw);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        UpdatePswTask task = new UpdatePswTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Needs an existing token entity; only the nickname accompanies it.
     */
    public static void modifyNickName(Context context, ITaskListener listener, int taskId, String nickname) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("nickname", nickname);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The token is optional here. Phone, type and pid (as productId) are always sent.
     */
    public static void getCode(Context context, ITaskListener listener, int taskId, String phone, String type, int pid) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("phone", phone);
        params.put("type", type);
        params.put("productId", pid + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        initExecutor();
        BaseHttpTask task = new BaseHttpTask(context, hU);
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Phone sign-up is handled by LoginTask, so its reply is processed like a login reply.
     */
    public static void RigisterByPhone(Context context, ITaskListener listener, int taskId, String phone, String code) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        HttpUtils hU = new HttpUtils(1, taskId, params);
        LoginTask task = new LoginTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends phone, code and product id together with the token, which is read without a null
     * check, and uses LoginTask for the reply.
     */
    public static void BindPhone(Context context, ITaskListener listener, int taskId, String phone, String code,
            int pid, String psw) {
        RequestParams params = new RequestParams();
        String accessToken = UserDataController.getInstance().getTokenEntity().getAccess_token();
        params.put("access_token", accessToken);
        params.put("phone", phone);
        params.put("code", code);
        params.put("productId", pid + "");
        HttpUtils hU = new HttpUtils(1, taskId, params);
        LoginTask task = new LoginTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Unlike BindPhone, no code is sent. type=bind is fixed and the password is encoded with
     * EncodeUtils.encoder before sending.
     */
    public static void BindPhoneBySina(Context context, ITaskListener listener, int taskId, String phone, int pid,
            String psw) {
        RequestParams params = new RequestParams();
        String accessToken = UserDataController.getInstance().getTokenEntity().getAccess_token();
        params.put("access_token", accessToken);
        params.put("phone", phone);
        params.put("productId", pid + "");
        params.put("type", "bind");
        params.put("password", EncodeUtils.encoder(psw));
        HttpUtils hU = new HttpUtils(1, taskId, params);
        LoginTask task = new LoginTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends only the email, with no token, so it works while signed out.
     */
    public static void getPassword(Context context, ITaskListener listener, int taskId, String email) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends phone and type with no token.
     */
    public static void sendCode(Context context, ITaskListener listener, int taskId, String phone, String type) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", type);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The username argument is sent under the key "phone", and the password is sent unencoded
     * together with the code.
     */
    public static void resetPsw(Context context, ITaskListener listener, int taskId, String username, String psw,
            String code) {
        RequestParams params = new RequestParams();
        params.put("phone", username);
        params.put("password", psw);
        params.put("code", code);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends the single value s. Like the login calls, it passes 1 as the first HttpUtils argument.
     */
    public static void getUnike(Context context, ITaskListener listener, int taskId, String s) {
        RequestParams params = new RequestParams();
        params.put("s", s);
        HttpUtils hU = new HttpUtils(1, taskId, params);
        GetUnikeyTask task = new GetUnikeyTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends the given unikey, with 1 as the first HttpUtils argument.
     */
    public static void getMoblile(Context context, ITaskListener listener, int taskId, String unikey) {
        RequestParams params = new RequestParams();
        params.put("unikey", unikey);
        HttpUtils hU = new HttpUtils(1, taskId, params);
        GetMoblileTask task = new GetMoblileTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * contact is sent under a key that differs from its parameter name. devName and sysVersion are
     * read from DeviceInfoUtils when the call is made.
     */
    public static void feedBack(Context context, ITaskListener listener, int taskId, String channel, String word,
            String contact, String version) {
        RequestParams params = new RequestParams();
        params.put("feedType", channel);
        params.put("content", word);
        params.put("qq", contact);
        params.put("appVersion", version);
        params.put("devName", DeviceInfoUtils.getDn());
        params.put("sysVersion", DeviceInfoUtils.getOv());
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * isOnlyVideo is sent under "relatedVideos" as "true" or "false".
     */
    public static void getVideoDetail(Context context, ITaskListener listener, int taskId, String videoId,
            boolean isOnlyVideo) {
        RequestParams params = new RequestParams();
        params.put("id", videoId);
        params.put("relatedVideos", isOnlyVideo + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * videoId is converted to text under "id", and the token is added when present.
     */
    public static void getSharedWords(Context context, ITaskListener listener, int taskId, String shareType,
            int videoId) {
        RequestParams params = new RequestParams();
        params.put("id", videoId + "");
        params.put("type", shareType);
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetSharedWordsTask task = new GetSharedWordsTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends only the id.
     */
    public static void getPlayListDetail(Context context, ITaskListener listener, int taskId, String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The optional token is the only parameter.
     */
    public static void getMvRecommendAd(Context context, ITaskListener listener, int taskId) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * type is sent under the key "carrier".
     */
    public static void getRecommendRingList(Context context, ITaskListener listener, int taskId, String type) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("carrier", type);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The optional token is the only value sent.
     */
    public static void getSignIn(Context context, ITaskListener listener, int taskId, int offset) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        HttpUtils hU = new HttpUtils(2, taskId, params);
        SignInTask task = new SignInTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Reads the token entity without a null check, then pages with PAGE_COUNT.
     */
    public static void getMySubscribeMvList(Context context, ITaskListener listener, int taskId, int offset) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMySubscribeListTask task = new GetMySubscribeListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * "" + aid turns a null aid into the text "null" rather than leaving the key out.
     */
    public static void getArtistBubbleClear(Context context, ITaskListener listener, int taskId, String aid) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("aid", "" + aid);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Pages subscribed artists with PAGE_COUNT; the token is optional.
     */
    public static void getMySubscribeArtistList(Context context, ITaskListener listener, int taskId, int offset) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMySubscribeArtistListTask task = new GetMySubscribeArtistListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Same paging as the list above, plus artistId, answered by a plain BaseHttpTask.
     */
    public static void getMySubscribeArtistDetail(Context context, ITaskListener listener, int taskId, int offset,
            String artistId) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("offset", offset + "");
        params.put("artistId", artistId);
        params.put("size", PAGE_COUNT + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Uses PAGE_COUNT_MYYLIST, so each page asks for 40 items instead of 20.
     */
    public static void getMyYueList(Context context, ITaskListener listener, int taskId, int offset) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT_MYYLIST + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMyYueListTask task = new GetMyYueListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The opened stream is handed to params as a multipart part named after the file; this method
     * does not close it.
     */
    public static void UploadPic(Context context, ITaskListener listener, int taskId, File file) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        // If the file cannot be opened, the listener gets result 1 and no request is sent.
        try {
            FileInputStream stream = new FileInputStream(file);
            params.put("file", stream, file.getName(), "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onTaskFinish(1, taskId, "upload_failed");
            return;
        }
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Same upload as UploadPic, plus plan=avatar.
     */
    public static void UploadHeadPic(Context context, ITaskListener listener, int taskId, File file) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        // The file part and "plan" are both put inside the try. A missing file gives the listener
        // result 1 and no request is sent.
        try {
            FileInputStream stream = new FileInputStream(file);
            params.put("file", stream, file.getName(), "multipart/form-data");
            params.put("plan", "avatar");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onTaskFinish(1, taskId, "upload_failed");
            return;
        }
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Reads the token entity without a null check; the url is sent under "headImg".
     */
    public static void SaveHeadImage(Context context, ITaskListener listener, int taskId, String url) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("headImg", url);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * listid is converted to text under "id".
     */
    public static void PublishMyYueList(Context context, ITaskListener listener, int taskId, int listid) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("id", listid + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Pages the user's own videos with PAGE_COUNT, handled by GetMyMVListTask.
     */
    public static void getMyMVList(Context context, ITaskListener listener, int taskId, int offset) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMyMVListTask task = new GetMyMVListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Pages collected lists with PAGE_COUNT, handled by GetMyCollectionYueListTask.
     */
    public static void getMyCollectionYueList(Context context, ITaskListener listener, int taskId, int offset) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMyCollectionYueListTask task = new GetMyCollectionYueListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The batch variants send "ids", while the single-item deletes send "id"; the string is
     * forwarded as given.
     */
    public static void batchDelMyCollectionYue(Context context, ITaskListener listener, int taskId, String id) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("ids", id);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Deletes one collected list by its id.
     */
    public static void delMyCollectionYue(Context context, ITaskListener listener, int taskId, String id) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("id", id);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Deletes one collected video by its id.
     */
    public static void delMyCollectionMV(Context context, ITaskListener listener, int taskId, String id) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("id", id);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Batch video delete: the id string goes under "ids".
     */
    public static void batchDelMyCollectionMV(Context context, ITaskListener listener, int taskId, String id) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("ids", id);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Single delete of the user's own list.
     */
    public static void delMyYue(Context context, ITaskListener listener, int taskId, String id) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("id", id);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Batch delete of the user's own lists under "ids".
     */
    public static void batchDelMyYue(Context context, ITaskListener listener, int taskId, String id) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("ids", id);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Renames the fields on the way out: desc becomes description, coverUrl becomes headImg and
     * vids becomes videoData.
     */
    public static void updateMyPlaylist(Context context, ITaskListener listener, int taskId, String id, String title,
            String desc, String coverUrl, String vids) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        }
        params.put("id", id);
        params.put("title", title);
        params.put("description", desc);
        params.put("headImg", coverUrl);
        params.put("videoData", vids);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Unlike the other artist requests, the page size comes from the caller.
     */
    public static void getSuggestionsArtist(Context context, ITaskListener listener, int taskId, int offset, int size) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("offset", offset + "");
        params.put("size", size + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Removes one subscribed artist under "artistId".
     */
    public static void delMySubscribeArtist(Context context, ITaskListener listener, int taskId, String artistId) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("artistId", artistId);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Batch removal of artists: the ids string goes under "artistIds".
     */
    public static void batchDelMySubscribeArtist(Context context, ITaskListener listener, int taskId,
            String artistIds) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("artistIds", artistIds);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Reads the token entity without a null check, unlike delMySubscribeArtist.
     */
    public static void createMySubscribeArtist(Context context, ITaskListener listener, int taskId, String artistId) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("artistId", artistId);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Same unguarded token read as the single subscribe above.
     */
    public static void createMySubscribeArtistBatch(Context context, ITaskListener listener, int taskId,
            String artistIds) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("artistIds", artistIds);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Requires a token entity; ids is sent under "vids".
     */
    public static void createMyPlayList(Context context, ITaskListener listener, int taskId, String title, String ids) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("title", title);
        params.put("vids", ids);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Requires a token entity; adds vid to the playlist given by id.
     */
    public static void addMyPlayListVideo(Context context, ITaskListener listener, int taskId, String id, String vid) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("id", id);
        params.put("vid", vid);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The video id is sent under "id". Requires a token entity.
     */
    public static void createMyFavVideo(Context context, ITaskListener listener, int taskId, String vid) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("id", vid);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Requires a token entity; the playlist id is sent under "id".
     */
    public static void createMyFavPlaylist(Context context, ITaskListener listener, int taskId, String id) {
        RequestParams params = new RequestParams();
        params.put("access_token", UserDataController.getInstance().getTokenEntity().getAccess_token());
        params.put("id", id);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);

    }

    // app更新检查
    public static void updateCheck(Context context, ITaskListener listener, int taskId) {
        // Passes null params, so the request carries no parameters.
        HttpUtils hU = new HttpUtils(2, taskId, null);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getStartAd(Context context, ITaskListener listener, int taskId) {
        // No parameters; the reply is handled by GetStartAdTask.
        HttpUtils hU = new HttpUtils(2, taskId, null);
        GetStartAdTask task = new GetStartAdTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getResources(Context context, ITaskListener listener, int taskId) {
        // No parameters; the reply is handled by GetResourcesTask.
        HttpUtils hU = new HttpUtils(2, taskId, null);
        GetResourcesTask task = new GetResourcesTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 快速下单
    public static void quickCreateOrder(Context context, ITaskListener listener, int taskId, String procodeuctID,
            String phone, String code) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        // The product id string is forwarded as given, without conversion.
        params.put("productId", procodeuctID);
        params.put("phone", phone);
        params.put("code", code);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        QuickCreateTask task = new QuickCreateTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 短信下单结果
    public static void getSMSOrderStatus(Context context, ITaskListener listener, int taskId) {
        // Only the optional token is sent; GetSMSOderStatsTask reads the reply.
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetSMSOderStatsTask task = new GetSMSOderStatsTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 获取热门搜索关键字列表
    public static void getSearchTopKeyword(Context context, ITaskListener listener, int taskId, String topKeyword) {
        RequestParams params = new RequestParams();
        // Sends an empty parameter set.
        HttpUtils hU = new HttpUtils(2, taskId, params);
        // The reply is a JSON array of keywords, stored in SearchDataController for the search page.
        BaseHttpTask task = new BaseHttpTask(context, hU) {
            @Override
            protected boolean processData(String JsonStr) {
                // The reply is parsed with fastjson's parseArray into a list of strings and stored
                // before super.processData sees the same text.
                com.quaviro.controller.SearchDataController.getInstance()
                        .setTopKeywordList(com.alibaba.fastjson.JSON.parseArray(JsonStr, String.class));
                return super.processData(JsonStr);
            }
        };
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 获取搜索广告
    public static void getSearchAd(Context context, ITaskListener listener, int taskId) {
        // Only the optional token is sent.
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetSearchAdTask task = new GetSearchAdTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 搜索关键字
    public static void getSearchList(Context context, ITaskListener listener, int taskId, String keyword, int offSet) {
        // Pages search results with PAGE_COUNT for the given keyword.
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("keyword", keyword);
        params.put("offset", offSet + "");
        params.put("size", PAGE_COUNT + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetSearchListTask task = new GetSearchListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // MV模块搜索
    public static void getSearchVideoList(Context context, ITaskListener listener, int taskId, String key, int offset,
            String region, String singerType, String videoType, String order) {
        // All four filters are always sent, even when empty, unlike getChannelMV, which drops
        // empty ones.
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("keyword", key);
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        params.put("area", region);
        params.put("singerType", singerType);
        params.put("videoType", videoType);
        params.put("order", order);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetSearchListTask task = new GetSearchListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 乐单模块搜索
    public static void getSearchYueList(Context context, ITaskListener listener, int taskId, String key, int offset,
            String type, String timeRange, String order) {
        // Sends keyword, paging, type, timeRange and order every time.
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("keyword", key);
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        params.put("type", type);
        params.put("timeRange", timeRange);
        params.put("order", order);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetSearchListTask task = new GetSearchListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 搜索歌手
    public static void getSearchArtistList(Context context, ITaskListener listener, int taskId, String key, int offset,
            String region, String sex, String order) {
        // sex is sent under "singerType" and order under "initial"; results reuse
        // GetSearchListTask.
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("keyword", key);
        params.put("area", region);
        params.put("singerType", sex);
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        params.put("initial", order);

        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetSearchListTask task = new GetSearchListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 根据关键字获取搜索建议词
    public static void getSuggestWordList(Context context, ITaskListener listener, int taskId, String key, String type) {
        // No token is sent; keyword and type only.
        RequestParams params = new RequestParams();
        params.put("keyword", key);
        params.put("type", type);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetSuggestWordListTask task = new GetSuggestWordListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    // 获取loading页广告信息
    public static void getLoadingAd(Context context, ITaskListener listener, int taskId) {
        // Sends an empty parameter set; GetLoadingAdTask processes the reply.
        RequestParams params = new RequestParams();
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetLoadingAdTask task = new GetLoadingAdTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The caller builds the whole HttpUtils, so this method adds no parameters or id of its own.
     */
    public static void statistics(Context context, ITaskListener staticsticsListener, HttpUtils hU) {
        VrankStatisticsTask mTask = new VrankStatisticsTask(context, hU);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, staticsticsListener);
        addTask(context, mTask);
    }

    /**
     * datatype is always "VIDEO"; the id and platform come from the caller.
     */
    public static void shareStatics(Context context, ITaskListener staticsticsListener, int taskId, String id,
            String platform) {
        RequestParams params = new RequestParams();
        params.put("platform", platform);
        String datatype = "VIDEO";
        params.put("datatype", datatype);
        params.put("dataid", id);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        VrankStatisticsTask mTask = new VrankStatisticsTask(context, hU);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, staticsticsListener);
        addTask(context, mTask);
    }

    /**
     * Runs the shared server time request of helper.TaskHelper; it is not registered under the
     * context.
     */
    public static void getSystemTime(Context context) {
        com.quaviro.helper.TaskHelper.getSystemTime();
    }

    /**
     * LiveIsOnList
     * 
     * @param listener
     * @param taskId
     */
    public static void getLiveIsOnList(Context context, ITaskListener listener, int taskId) {
        RequestParams params = new RequestParams();
        // Passes 1 as the first HttpUtils argument with an empty parameter set.
        HttpUtils hU = new HttpUtils(1, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 获取直播列表信息
     * 
     * @param listener
     */
    public static void getLiveList(Context context, ITaskListener listener) {
        RequestParams params = new RequestParams();
        // Uses the fixed id 1000 where most methods pass the caller's taskId.
        HttpUtils hU = new HttpUtils(1, 1000, params);
        LiveTask task = new LiveTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 进入某一房间
     * 
     * @param listener
     */
    public static void getLiveRoomList(Context context, ITaskListener listener, long liveId) {
        RequestParams params = new RequestParams();
        params.put("liveId", liveId + "");
        params.put("appid", DeviceInfoUtils.getAid() + "");
        // Uses the fixed id 1001; appid comes from DeviceInfoUtils.getAid().
        HttpUtils hU = new HttpUtils(2, 1001, params);
        LiveTask task = new LiveTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 获取房间信息
     * 
     * @param listener
     * @param liveId
     *            直播id
     * @param roomId
     *            房间id
     */
    public static void getLivingInfo(Context context, ITaskListener listener, long liveId, long roomId) {
        RequestParams params = new RequestParams();
        params.put("liveId", liveId + "");
        params.put("roomId", roomId + "");
        params.put("appid", DeviceInfoUtils.getAid() + "");
        // Uses the fixed id 1002 and sends both liveId and roomId as text.
        HttpUtils hU = new HttpUtils(2, 1002, params);
        LiveTask task = new LiveTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 发送消息
     * 
     * @param listener
     * @param liveId
     *            直播id
     * @param roomCode
     *            子房间id
     */
    public static void sendLiveChat(Context context, ITaskListener listener, long liveId, String roomCode,
            String chatinfo) {
        if (!Utils.isEmpty(chatinfo)) {
            // Each ¥ in the message becomes ￥ before sending. An empty message, as judged by
            // Utils.isEmpty, is sent unchanged.
            chatinfo = chatinfo.replace('¥', '￥');
        }
        RequestParams params = new RequestParams();
        params.put("liveId", liveId + "");
        // roomCode is sent under "subRoomId".
        params.put("subRoomId", roomCode);
        params.put("content", chatinfo);
        HttpUtils hU = new HttpUtils(2, 1004, params);
        LiveTask task = new LiveTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 获取消息
     * 
     * @param listener
     * @param getInfo
     *            请求地址
     */
    public static void getLiveChatList(Context context, ITaskListener listener, String getInfo) {
        RequestParams params = new RequestParams();
        params.put("appid", DeviceInfoUtils.getAid() + "");
        // The four-argument HttpUtils constructor also takes getInfo, so the target comes from the
        // caller rather than only from the id 1003.
        HttpUtils hU = new HttpUtils(2, 1003, getInfo, params);
        LiveTask task = new LiveTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void sendLiveChatLog(Context context, ITaskListener listener, long liveId, long uid, boolean bStart) {
        RequestParams params = new RequestParams();
        params.put("appid", DeviceInfoUtils.getAid() + "");
        params.put("userId", uid + "");
        params.put("liveId", liveId + "");
        // Starts at 1006 for a leave log. bStart switches it to 1005 and sends logType=in;
        // otherwise logType=out is sent.
        int url = 1006;
        if (bStart) {
            url = 1005;
            params.put("logType", "in");
        } else {
            params.put("logType", "out");
        }
        HttpUtils hU = new HttpUtils(2, url, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Returns true only when alertId is non-empty and a task was started. For an empty alertId it
     * returns false, and nothing calls the listener.
     */
    public static boolean uploadPicture(Context context, ITaskListener listener, String alertId, Rect rect) {
        if (!Utils.isEmpty(alertId)) {
            UploadFileTask mTask = new UploadFileTask(context, alertId, rect);
            initExecutor();
            mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, mTask);
            return true;
        }
        return false;
    }

    public static void uploadVideoPlayStatistics(Context context, ITaskListener listener) {
        // Takes no HttpUtils; the task gathers its own data from the context.
        UploadVideoPlayStatisticsTask mTask = new UploadVideoPlayStatisticsTask(context);
        initExecutor();
        mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, mTask);
    }

    /**
     * Returns false without starting anything when the path is empty, and true once the upload
     * task has been started and registered.
     */
    public static boolean uploadFile(Context context, ITaskListener listener, String file, boolean isAudio) {
        if (!Utils.isEmpty(file)) {
            UploadFileTask mTask = new UploadFileTask(context, file, isAudio);
            initExecutor();
            mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, mTask);
            return true;
        }
        return false;
    }

    /**
     * A null info returns false and sends nothing. Otherwise text is always sent and each optional
     * field is added only when non-empty.
     */
    public static boolean uploadNewMsg(Context context, ITaskListener listener, UploadMsgInfo info) {
        if (info != null) {
            RequestParams params = new RequestParams();
            params.put("text", info.content);
            if (!Utils.isEmpty(info.picId)) {
                params.put("pid", info.picId);
            }
            if (!Utils.isEmpty(info.rtId)) {
                params.put("sid", info.rtId);
            }
            if (!Utils.isEmpty(info.audioId)) {
                params.put("audioId", info.audioId);
            }
            // Latitude and longitude are sent only together with a non-empty mPosInfo; the
            // coordinates alone never trigger them.
            if (!Utils.isEmpty(info.mPosInfo)) {
                params.put("lat", info.latitude + "");
                params.put("lng", info.longitude + "");
                params.put("location", info.mPosInfo);
            }
            if (!Utils.isEmpty(info.alertId)) {
                params.put("mentions", info.alertId);
            }
            // Uses the fixed id 146 instead of a caller taskId.
            HttpUtils hU = new HttpUtils(2, 146, params);
            BaseHttpTask mTask = new BaseHttpTask(context, hU);
            initExecutor();
            mTask.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, mTask);
            return true;
        }
        return false;
    }

    /**
     * 本地缓存任务
     */
    public static void updateDownVideoCache(Context context) {
        // Initialises the pool, but the cache task is started with start(), not submitted to it,
        // and it is not registered under the context, so cancelTask cannot reach it.
        initExecutor();
        AsyncMvDownCacheTask mCacheTask = new AsyncMvDownCacheTask();
        mCacheTask.start();
    }

    /**
     * Pages comments using MSG_PAGE_COUNT with v=2; the token is optional.
     */
    public static void getMsgComment(Context context, ITaskListener listener, int taskId, int mOffset) {
        RequestParams params = new RequestParams();
        params.put("offset", mOffset + "");
        params.put("size", MSG_PAGE_COUNT + "");
        params.put("v", "2");
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMsgCommentListTask task = new GetMsgCommentListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Pages tips using MSG_PAGE_COUNT and sends no token.
     */
    public static void getMsgTip(Context context, ITaskListener listener, int taskId, int mOffset) {
        RequestParams params = new RequestParams();
        params.put("offset", mOffset + "");
        params.put("size", MSG_PAGE_COUNT + "");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetMsgTipListTask task = new GetMsgTipListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getVideoCommentList(Context context, ITaskListener listener, int taskId, int offset,
            String videoId, String idType) {
        RequestParams params = new RequestParams();
        params.put("offset", offset + "");
        // idType chooses the key name. For example, idType "videoId" with id "42" sends
        // videoId=42.
        params.put(idType, videoId);
        params.put("v", "2");
        // The literal "10" is used here, independent of MSG_PAGE_COUNT.
        params.put("size", "10");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetVideoCommentTask task = new GetVideoCommentTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getAnnouncementList(Context context, ITaskListener listener, int taskId, int offset) {
        RequestParams params = new RequestParams();
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        // rtf=true is always sent with the page request.
        params.put("rtf", "true");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        GetAnnouncementListTask task = new GetAnnouncementListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void RewardsRecord(Context context, ITaskListener listener, int taskId, String id, String type) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("id", id);
        // type is sent under the key "integral".
        params.put("integral", type);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Sends type, belongId, repliedId and content as given; the token is optional.
     */
    public static void CommentReply(Context context, ITaskListener listener, int taskId, String type, String belongId,
            String repliedId, String content) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("type", type);
        params.put("belongId", belongId);
        params.put("repliedId", repliedId);
        params.put("content", content);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void CommentYlist(Context context, ITaskListener listener, int taskId, String belongId,
            String repliedId, String content) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("id", belongId);
        // A null repliedId leaves the key out, which makes this a top-level comment on list
        // belongId (sent as id).
        if (repliedId != null) {
            params.put("repliedId", repliedId);
        }
        params.put("content", content);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void CommentVideo(Context context, ITaskListener listener, int taskId, String videoId,
            String repliedId, String content) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("videoId", videoId);
        // The same optional reply id as in CommentYlist, keyed by videoId here.
        if (repliedId != null) {
            params.put("repliedId", repliedId);
        }
        params.put("content", content);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * The whole request is inside the token check, so with no token nothing is sent and this
     * method never calls the listener.
     */
    public static void checkFavorites(Context context, ITaskListener listener, int taskId, String ids) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
            params.put("ids", ids);
            HttpUtils hU = new HttpUtils(2, taskId, params);
            BaseHttpTask task = new BaseHttpTask(context, hU);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        }
    }

    /**
     * Everything happens inside the token check, so a signed-out call silently does nothing.
     */
    public static void changePhone(Context context, ITaskListener listener, int taskId, String psw, String mCurPhone,
            String code) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
            params.put("password", psw);
            params.put("phone", mCurPhone);
            params.put("code", code);
            HttpUtils hU = new HttpUtils(2, taskId, params);
            BaseHttpTask task = new BaseHttpTask(context, hU);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        }
    }

    /*
     * isSend 为 true 时重新发送激活邮件，否则提交新的邮箱和密码
     */
    public static void changeEmail(Context context, ITaskListener listener, int taskId, String password, String email,
            boolean isSend) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        // Resending sends only reSend=true; a change sends password and email instead. The two
        // sets are never combined.
        if (!isSend) {
            params.put("password", password);
            params.put("email", email);
        } else {
            params.put("reSend", "true");
        }
        HttpUtils hU = new HttpUtils(2, taskId, params);
        ResetEmailTask task = new ResetEmailTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Runs only with a token. optype is sent under "id", and opid is sent under "s" only when it
     * is non-null.
     */
    public static void addSrc(Context context, ITaskListener listener, int taskId, String optype, String opid) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
            params.put("id", optype);
            if (opid != null) {
                params.put("s", opid);
            }
            HttpUtils hU = new HttpUtils(2, taskId, params);
            BaseHttpTask task = new BaseHttpTask(context, hU);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        }
    }

    /**
     * Only runs with a token; commentId and belongId are sent together.
     */
    public static void CommentSupport(Context context, ITaskListener listener, int taskId, String commentId,
            String belongId) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
            params.put("commentId", commentId);
            params.put("belongId", belongId);
            HttpUtils hU = new HttpUtils(2, taskId, params);
            BaseHttpTask task = new BaseHttpTask(context, hU);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        }
    }

    /**
     * Same token gate; the reply goes to SupportedListTask.
     */
    public static void getCommentSupport(Context context, ITaskListener listener, int taskId, String commentid) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
            params.put("commentId", commentid);
            HttpUtils hU = new HttpUtils(2, taskId, params);
            SupportedListTask task = new SupportedListTask(context, hU);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
            addTask(context, task);
        }
    }

    public static void getPlayAdPauseOrEnd(Context context, ITaskListener listener, String id, boolean isPause,
            int taskId) {
        // isPause maps to 1 and end maps to 2, so a pause request sends type=1. supportHtml=false
        // is always sent.
        int type = isPause ? 1 : 2;
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        params.put("type", "" + type);
        params.put("id", id);
        params.put("supportHtml", "false");
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getPlayAdBanner(Context context, ITaskListener listener, String artistId, int taskId) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        // The artistId argument is sent under the key "videoId".
        params.put("videoId", artistId);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getChannelLogo(String channelId, int taskId) {
        RequestParams params = new RequestParams();
        params.put("channelId", channelId);
        HttpUtils hU = new HttpUtils(2, taskId, params);
        // Uses the application context and a new ChannelLogoHelper as the listener, so the request
        // does not depend on any caller's context.
        BaseHttpTask task = new BaseHttpTask(YytApplication.getApplication(), hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, new ChannelLogoHelper());
        // A null context makes addTask return at once, so this task is never registered and
        // cancelTask cannot stop it.
        addTask(null, task);
    }

    /**
     * Only runs with a token, and type is fixed to "he".
     */
    public static void canUserDownload(Context context, ITaskListener canDownListener, int taskId, String videoId) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
            params.put("videoId", videoId);
            params.put("type", "he");
            HttpUtils hU = new HttpUtils(2, taskId, params);
            BaseHttpTask task = new BaseHttpTask(context, hU);
            initExecutor();
            task.executeOnExecutor(LIMITED_TASK_EXECUTOR, canDownListener);
            addTask(context, task);
        }
    }

    public static void getUserSig(Context context, ITaskListener listener) {
        RequestParams parms = new RequestParams();
        // Uses the fixed id 2000 and an empty parameter set.
        HttpUtils hU = new HttpUtils(2, 2000, parms);
        GetUserSigTask task = new GetUserSigTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getMessage(Context context, ITaskListener listener, int roomId, long startTs, long endTs,
            long cursor, int url) {
        RequestParams parms = new RequestParams();
        parms.put("roomId", roomId + "");
        parms.put("startTime", startTs + "");
        parms.put("endTime", endTs + "");
        // A cursor of 0 leaves the key out and asks for the first page; any other value is sent
        // for paging. limit is always 40.
        if (0 != cursor)
            parms.put("cursor", cursor + "");// 翻页
        parms.put("limit", "40");
        HttpUtils hU = new HttpUtils(2, url, parms);
        GetRoomMessageTask task = new GetRoomMessageTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getRoomDetail(Context context, ITaskListener listener, int roomId) {
        RequestParams parms = new RequestParams();
        parms.put("roomId", roomId + "");
        // Uses the fixed id 2003 with roomId only.
        HttpUtils hU = new HttpUtils(2, 2003, parms);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getRoomNotice(Context context, ITaskListener listener, int roomId) {
        RequestParams parms = new RequestParams();
        parms.put("roomId", roomId + "");
        // Uses the fixed id 2004 with roomId only.
        HttpUtils hU = new HttpUtils(2, 2004, parms);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void enterOrExitRoomTourist(Context context, ITaskListener listener, int url, int roomId,
            String touristId, int type) {
        RequestParams parms = new RequestParams();
        parms.put("roomId", roomId + "");
        parms.put("touristId", touristId);
        parms.put("type", type + "");
        // url is the caller's id in place of a taskId, and the same method serves entering and
        // exiting, told apart by type.
        HttpUtils hU = new HttpUtils(2, url, parms);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * Same as the tourist variant, but the stored token replaces touristId.
     */
    public static void enterOrExitRoomYYTVip(Context context, ITaskListener listener, int url, int roomId, int type) {
        RequestParams parms = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            parms.put("access_token", access_token);
        }
        parms.put("roomId", roomId + "");
        parms.put("type", type + "");
        HttpUtils hU = new HttpUtils(2, url, parms);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getSlidingShowConfig(Context context, ITaskListener listener, int url) {
        RequestParams params = new RequestParams();
        // type is fixed to "mapi_switch", and the reply reuses GetNewLiveListTask.
        params.put("type", "mapi_switch");
        HttpUtils hU = new HttpUtils(2, url, params);
        GetNewLiveListTask task = new GetNewLiveListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 按 order 分页获取直播列表
     * 
     * @param context
     * @param listener
     * @param url
     * @param order
     * @param offset
     */
    public static void getNewLiveList(Context context, ITaskListener listener, int url, String order, int offset) {
        // Pages by PAGE_COUNT and passes order unchanged.
        RequestParams params = new RequestParams();
        params.put("offset", offset + "");
        params.put("size", PAGE_COUNT + "");
        params.put("order", order);
        HttpUtils hU = new HttpUtils(2, url, params);
        GetNewLiveListTask task = new GetNewLiveListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    public static void getNewLiveListFirst(Context context, ITaskListener listener, int url) {
        RequestParams params = new RequestParams();
        // Sends size only, with no offset or order, for the initial page.
        params.put("size", PAGE_COUNT + "");
        HttpUtils hU = new HttpUtils(2, url, params);
        GetNewLiveListTask task = new GetNewLiveListTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 喜欢,热度
     * 
     * @param context
     * @param url
     * @param listener
     * @param type
     * @param roomId
     */
    public static void likeOrPopularityPush(Context context, int url, ITaskListener listener, int type, int roomId) {
        // type and roomId are sent as text under the caller's url id.
        RequestParams parms = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            parms.put("access_token", access_token);
        }
        parms.put("roomId", roomId + "");
        parms.put("type", type + "");
        HttpUtils hU = new HttpUtils(2, url, parms);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 长链接 轮询
     * 
     * @param context
     * @param listener
     * @param roomId
     */
    public static void longPollingRoomDetail(Context context, ITaskListener listener, int roomId) {
        RequestParams parms = new RequestParams();
        parms.put("roomId", roomId + "");
        // Uses the fixed id 2013 with roomId only.
        HttpUtils hU = new HttpUtils(2, 2013, parms);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 设置弹幕
     * 
     * @param context
     * @param listener
     * @param fontColor
     */
    public static void modifyUserFontSetting(Context context, ITaskListener listener, String fontColor) {
        RequestParams parms = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            parms.put("access_token", access_token);
        }
        // fontSize is always "36"; only the colour comes from the caller.
        parms.put("fontSize", "36");
        parms.put("fontColor", fontColor);
        HttpUtils hU = new HttpUtils(2, 2016, parms);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 获取用户弹幕设置
     * 
     * @param context
     * @param listener
     */
    public static void getUserFontSetting(Context context, ITaskListener listener) {
        RequestParams parms = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            parms.put("access_token", access_token);
        }
        // Uses the fixed id 2014, sending only the optional token.
        HttpUtils hU = new HttpUtils(2, 2014, parms);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

    /**
     * 获取礼品列表
     */
    public static void liveGetGiftList(Context context, int url, ITaskListener listener) {
        RequestParams params = new RequestParams();
        if (UserDataController.getInstance().getTokenEntity() != null) {
            String access_token = UserDataController.getInstance().getTokenEntity().getAccess_token();
            params.put("access_token", access_token);
        }
        // Always requests offset 0 with size 100 and type 0, so there is no paging beyond that
        // first request.
        params.put("offset", "0");
        params.put("size", 100 + "");
        params.put("type", "0");
        HttpUtils hU = new HttpUtils(2, url, params);
        BaseHttpTask task = new BaseHttpTask(context, hU);
        initExecutor();
        task.executeOnExecutor(LIMITED_TASK_EXECUTOR, listener);
        addTask(context, task);
    }

}
