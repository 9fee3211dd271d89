/*
 * AsyncTask base for one HTTP request described by an HttpUtils. doInBackground chooses a request
 * method by mUrlType, parseResult sorts the reply into marker strings, error info or data handed
 * to the processData hooks, and setListnerResult reports the outcome with mResult to every
 * listener passed to execute. When the server returned an error payload, onPostExecute shows it on
 * the main thread as a toast or dialog. Subclasses change behaviour by overriding processLocal,
 * processData and processEmptyData.
 */
package com.quaviro.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.quaviro.controller.UserDataController;
import com.quaviro.task.entity.model.ErrorInfo;
import com.quaviro.httputils.HttpRequestHelper;
import com.quaviro.httputils.HttpUtils;
import android.os.AsyncTask;
import com.quaviro.ui.AccountActivity;
import com.quaviro.ui.AccountManagerActivity;
import com.quaviro.ui.MyWebViewDetailActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.Helper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.widget.YinyuetaiDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的基本类,处理网络请求后的逻辑操作 Description
 *
 * @ClassName BaseHttpTask
 */
public class BaseHttpTask extends
        AsyncTask<ITaskListener, Integer, Integer> {
    protected HttpUtils mUtils;
    /**
     * Value handed to listeners: parsed data, an ErrorInfo, or a marker string such as net_none,
     * net_failed, can't resolve host or net_empty_data.
     */
    protected Object mResult = null;
    protected ITaskListener[] mListeners;
    private String result;
    protected Context mcontext;
    /**
     * Set only when the server reply carried an error; onPostExecute shows UI only when it is
     * non-null.
     */
    protected ErrorInfo mInfo = null;
    /**
     * Kept in a field so the dialog's click listeners can dismiss it.
     */
    protected YinyuetaiDialog mAccountDialog;

    public BaseHttpTask(Context context, HttpUtils utils) {
        mUtils = utils;
        mcontext = context;
    }

    /**
     * Description:if don't use net data please override processLocal method
     *
     * @Method processLocal
     */
    protected boolean processLocal() {
        // Default false means the task needs the network; an override returning true makes an
        // offline run report success with net_none. It is called twice when offline, so overrides
        // should tolerate repeat calls.
        return false;
    }

    /**
     * net failed
     */
    protected void processNetFailed() {
        setListnerResult(false);
    }

    /**
     * Code 0 means success and 1 failure; the url type is passed so one listener can serve several
     * tasks. Null listeners are skipped. This runs from doInBackground, so listeners are called on
     * the background thread.
     */
    protected void setListnerResult(boolean success) {
        if (mListeners != null) {
            for (int i = 0; i < mListeners.length; i++) {
                if (mListeners[i] != null) {
                    if (success) {
                        mListeners[i].onTaskFinish(0,
                                mUtils.mUrlType, mResult);
                    } else {
                        mListeners[i].onTaskFinish(1,
                                mUtils.mUrlType, mResult);
                    }
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {

        if (mInfo != null) {
            String dis=mInfo.getDisplay_message();
            // Messages of 13 characters or fewer become a toast; the exact already-bound message
            // also sets AccountManagerActivity.isBinded.
            if (dis.length() <= 13) {//长度不超过13的时候使用toast
                if ("已经被绑定到了其他账号".equals(dis)) {
                    AccountManagerActivity.isBinded=true;
                }
                Helper.DisplayFailedToastDialog(mcontext,dis);
                // Error codes 20314, 20006 and 20305 clear the stored OAuth data and open
                // AccountActivity.
                if ("20314".equals(mInfo.getError_code()) || "20006".equals(mInfo.getError_code()) || "20305".equals(mInfo.getError_code())) {
                    UserDataController.getInstance().clearOauth();
                    Intent intent = new Intent();
                    intent.setClass(mcontext, AccountActivity.class);
                    mcontext.startActivity(intent);
                } else if ("20614".equals(mInfo.getError_code())) {
                }
            } else {
                // Longer messages use a dialog; code 20216 gets a first button that opens a help
                // page, other codes get buttons that only dismiss.
                if ("20216".equals(mInfo.getError_code())) {
                    mAccountDialog = new YinyuetaiDialog(
                            mcontext,
                            R.style.InputDialogStyle,
                            mcontext.getResources().getString(
                                    R.string.playhistory_dialog_title), 0, dis,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent mIntent=new Intent();
                                    mIntent.setClass(mcontext,  MyWebViewDetailActivity.class);
                                    // The new-task flag lets startActivity work when mcontext is
                                    // not an Activity.
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mIntent.putExtra("url", "http://www.musicsite.example/service/problem#tabid=2&index=9?qq-pf-to=pcqq.c2c");
                                    mcontext.startActivity(mIntent);
                                    mAccountDialog.dismiss();
                                }
                            }, R.drawable.jifen_gonglue_selector,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAccountDialog.dismiss();
                                }
                            }, R.drawable.dialog_commit_selector, 0);
                    if (!mAccountDialog.isShowing())
                        mAccountDialog.show();
                } else {
                    mAccountDialog = new YinyuetaiDialog(
                            mcontext,
                            R.style.InputDialogStyle,
                            mcontext.getResources().getString(
                                    R.string.playhistory_dialog_title), 0, dis,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAccountDialog.dismiss();
                                }
                            }, R.drawable.dialog_commit_selector,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAccountDialog.dismiss();
                                }
                            }, R.drawable.dialog_cancel_selector, View.GONE);
                    if (!mAccountDialog.isShowing()) {
                        // Touching outside does not close this dialog.
                        mAccountDialog.setCanceledOnTouchOutside(false);
                        mAccountDialog.show();
                    }
                }
            }
        }
        super.onPostExecute(result);
    }

    /**
     * Description: if you want to parse the json object ,please override this
     * method
     *
     * @param object
     * @Method processData
     */
    protected boolean processData(JSONObject object) {
        // Each default overload stores the parsed value in mResult and reports success; overrides
        // return false to make the task report failure.
        mResult = object;
        return true;
    }

    /**
     * Description: if you want to parse the json array ,please override this
     * method
     *
     * @param object
     * @Method processData
     */
    protected boolean processData(JSONArray object) {
        mResult = object;
        return true;
    }

    protected boolean processData(String JsonStr) {
        mResult = JsonStr;
        return true;
    }

    /**
     * Description: default process empty data
     *
     * @Method processEmptyData
     */
    protected boolean processEmptyData() {
        // An empty body counts as failure, with net_empty_data as the result.
        mResult = "net_empty_data";
        return false;
    }

    @Override
    protected Integer doInBackground(ITaskListener... params) {
        // Without a first listener the task returns at once: no request is made and nobody is
        // told.
        if (params.length == 0 || params[0] == null)
            return 0;
        LogUtil.i("请求参数：" + mUtils.toString());
        mListeners = params;
        // Offline and with no local data, listeners get failure with net_none right away.
        if (!processLocal() && !Utils.isNetValid(mcontext)) {
            // no local type
            mResult = "net_none";
            setListnerResult(false);
        }

        if (Utils.isNetValid(mcontext)) {
            LogUtil.i(mUtils.toString());
            // Types 1000, 1001 and 1003 use the live request; types 112 through 121 use the report
            // request, e.g. 115 matches the 113-119 range; every other type uses the plain
            // request.
            if (mUtils.mUrlType == 1000 || mUtils.mUrlType == 1001 || mUtils.mUrlType == 1003) {
                result = HttpRequestHelper.getInstance().syncHttpLiveRequest(
                        mUtils.mUrl, mUtils.mAuthValue, mUtils.mParams,
                        mUtils.isPost);
            } else if (mUtils.mUrlType == 121 || mUtils.mUrlType == 120
                    || mUtils.mUrlType == 112 || (mUtils.mUrlType >= 113 && mUtils.mUrlType <= 119)) {
                result = HttpRequestHelper.getInstance().syncHttpRequestReport
                        (mUtils.mUrl, mUtils.mAuthValue, mUtils.mParams,
                                mUtils.isPost);
            } else {
                result = HttpRequestHelper.getInstance().syncHttpRequest(
                        mUtils.mUrl, mUtils.mAuthValue, mUtils.mParams,
                        mUtils.isPost);
            }
            if (parseResult(result))
                setListnerResult(true);
            else
                processNetFailed();
        } else {
            // Offline with local data, listeners get success and net_none as the result, telling
            // them to use their own data.
            if (processLocal()) {
                mResult = "net_none";
                setListnerResult(true);
            }
        }
        return 0;
    }

    /**
     * parse the result from server which may be JsonObject
     *
     * @param result
     * @return
     */
    protected boolean parseResult(String result) {
        Log.d("BaseHttpTask", mUtils.mUrl + "，返回数据:" + result);
        boolean flag = false;
        JSONObject object = null;
        JSONArray array = null;

        // The marker strings net_failed and can't resolve host are kept as mResult and leave flag
        // false, so doInBackground calls processNetFailed.
        if (!Utils.isEmpty(result)
                && result.equals("net_failed")) {
            mResult = result;
        } else if (!Utils.isEmpty(result)
                && result.equals("can't resolve host")) {
            mResult = result;
        } else if (Utils.isEmpty(result)) {
            flag = processEmptyData();
        } else {
            try {
                // Types 2000 and above signal errors with a non-zero code field, read by
                // fromLiveJson; a zero or missing code passes the raw text to processData(String).
                if (mUtils.mUrlType >= 2000) {
                    object = new JSONObject(result);
                    if (object.has("code") && object.optInt("code") != 0) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.fromLiveJson(object);
                        mResult = errorInfo;
                        mInfo = errorInfo;
                    } else {
                        flag = processData(result);
                    }
                } else {
                    //对非标准json返回数据进行处理
                    if (mUtils.mUrlType == 1003 && result.contains("PushStreamManager")) {
                        // Unwraps the callback text into JSON. E.g.
                        // PushStreamManager[0].wrapper.onmessage(['{"a":1}',]); becomes [{"a":1}],
                        // which fails as an object and is then parsed as an array in the catch
                        // below.
                        result = result.replace("PushStreamManager[0].wrapper.onmessage(", "").replace(",]);", "]").replace("'{", "{").replace("}'", "}");
                    }
                    object = new JSONObject(result);
                    // if not array,must parseJSONObject
                    if (object.has("error_code")) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.fromJson(object);
                        mResult = errorInfo;
                        mInfo = errorInfo;
                    } else {
                        if (mUtils.mUrlType == 1000
                                || mUtils.mUrlType == 1001
                                || mUtils.mUrlType == 1003
                                || mUtils.mUrlType == 1004
                                || mUtils.mUrlType == 1002) {
                            flag = processData(object);
                        } else {
                            flag = processData(result);
                        }
                    }
                }
            } catch (JSONException e) {
                // Text that is not a JSON object: types 1000 to 1004 retry it as an array and stay
                // failed if that also fails; other types pass it to processData(String).
                if (mUtils.mUrlType == 1000
                        || mUtils.mUrlType == 1001
                        || mUtils.mUrlType == 1003
                        || mUtils.mUrlType == 1004
                        || mUtils.mUrlType == 1002) {
                    try {
                        array = new JSONArray(result);
                        flag = processData(array);
                    } catch (JSONException e1) {
                        LogUtil.i(e1.getMessage());
                    }
                } else {
                    try {
                        flag = processData(result);
                        // The flag is forced true, so non-object text counts as success for these
                        // types whatever processData returned, unless it threw.
                        flag = true;
                    } catch (Exception ex) {
                    }

                }
            }
        }
        return flag;
    }
}
