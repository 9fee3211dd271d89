/*
 * Sends a network request and hands the raw response body to the listener as a String, with no
 * parsing, caching or handler; the listener is called directly from the HTTP callbacks.
 */
package com.quaviro.task.base;

import com.loopj.android.http.TextHttpResponseHandler;
import com.quaviro.http.HttpClients;
import com.quaviro.task.ITaskListener;
import com.quaviro.task.param.QueryParam;

import org.apache.http.Header;

public class BaseStringHttpTasks extends BaseTask {
    protected String TAG = "BaseHttpTasks";
    protected Object yResult = null;

    public BaseStringHttpTasks(ITaskListener listener, QueryParam param) {
        super(listener, param);
    }

    @Override
    protected void queryCache() {
    }

    @Override
    protected void queryNetWork() {
        HttpClients.syncRequset(yQueryParam.getUrl(), yQueryParam.getParames(), yQueryParam.isPost(), yQueryParam.getHeaders(), new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int code, Header[] headers, String json) {
                        // Read once, so cancleTask nulling the field cannot break the calls below;
                        // a task whose listener is already cleared gets no callback.
                        ITaskListener listener = yITaskListener;
                        if (listener == null) {
                            return;
                        }
                        // Status 200 through 300 counts as success; 302, for example, is reported
                        // as RESULT_ERROR with "request code:302msg:" followed by the body.
                        if (code <= 300 && code >= 200) {
                            yResult = json;
                            listener.querySuccess(yQueryParam.getQueryIndex(), ITaskListener.RESULT_TYPE_NET, ITaskListener.RESULT_OK, yResult);
                        } else {
                            listener.queryFailed(yQueryParam.getQueryIndex(), ITaskListener.RESULT_TYPE_NET, ITaskListener.RESULT_ERROR, "request code:" + code + "msg:" + json);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ITaskListener listener = yITaskListener;
                        if (listener != null) {
                            // The failure body, not the status code, becomes the message text.
                            listener.queryFailed(yQueryParam.getQueryIndex(), ITaskListener.RESULT_TYPE_NET, ITaskListener.RESULT_ERROR, responseString);
                        }
                    }

                }
        );
    }

    @Override
    protected void queryDataBase() {
    }

    @Override
    protected void parseResultToModel(String resultStr) {
    }
}
