/*
 * Shows a pull-to-refresh list of live events and sends a tap on an event's status button to the
 * right next screen. Every load goes through TaskHelper.getLiveList with this activity's listener.
 * Each outcome arrives in processTaskFinish, where flag 0 means the list arrived and any other
 * value shows the no-network panel. A status tap sets mInRequest and mRequestId and reloads the
 * list; processTaskFinish then uses those two fields to open the room, ask for a login or show a
 * toast, and only after that swaps in the new data. The list is loaded on each onStart, on a pull
 * from the top, and from the retry button.
 */
package com.quaviro.tools.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.YytApplication;
import com.quaviro.controller.UserDataController;
import com.quaviro.data.LiveItem;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.LogUtil;
import com.quaviro.ui.AccountActivity;
import com.quaviro.ui.BaseActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.Helper;
import com.quaviro.widget.PullToLoadBase;
import com.quaviro.widget.PullToLoadListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class LiveListActivity extends BaseActivity {

    private JSONObject jsonObj;
    private PullToLoadListView mPullView;
    private ListView mListView;
    @InjectView(R.id.title_textview)
    ImageView titleIV;
    @InjectView(R.id.title_return_btn)
    ImageView titleReturn;
    @InjectView(R.id.no_network_setting)
    ImageView mNetworkSet;
    @InjectView(R.id.no_network_try)
    ImageView mNetworkTry;
    @InjectView(R.id.nonet_relativelayout)
    RelativeLayout mNoNetLayout;
    private LayoutInflater mInflater;
    private LiveAdapter mAdapter;
    /**
     * Row position of the status button tapped last; read back in processTaskFinish only while
     * mInRequest is set.
     */
    private int mRequestId;
    private boolean mInRequest;//是否正在请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(savedInstanceState);
        ViewParams mParams = new ViewParams();
        mParams.setRes_color_theme(getResources().getColor(R.color.theme_color));
        // Sets up ViewMain with the theme colour on every creation; LiveRoomActivity does this
        // only when ViewMain.mContext is still null.
        ViewMain.init(YytApplication.getApplication(), mParams);
        initIntentValue();
    }

    /**
     * @function 获取启动activity所带的参数
     */
    private void initIntentValue() {

        // Reports an ad event for the clickUrl extra with the value 1; getStringExtra gives null
        // when the extra is absent, so clickUrl may be null here.
        Intent intent = getIntent();
        if (intent != null) {
            String clickUrl = intent.getStringExtra("clickUrl");
            IntentServiceAgent.onAdEvent(this, clickUrl, 1);
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_live_list);
        titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_title));
        titleReturn.setOnClickListener(this);
        mNetworkTry.setOnClickListener(this);
        mNetworkSet.setOnClickListener(this);

        mInflater = LayoutInflater.from(this);

        mPullView = (PullToLoadListView) findViewById(R.id.lv_live);
        // Rows go into the inner ListView, while refresh gestures are handled by the pull wrapper
        // around it.
        mListView = mPullView.getRefreshableView();
        mPullView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A negative scroll offset means the wrapper was pulled down past the top, so only
                // that gesture reloads the list; other refresh callbacks do nothing.
                if (mPullView.getScrollY() < 0) {
                    TaskHelper.getLiveList(LiveListActivity.this, mListener);
                }
            }
        });

        mAdapter = new LiveAdapter();
        mListView.setAdapter(mAdapter);
        // Rows themselves are not clickable; the only tap target is each row's status view, wired
        // in getView.
        mListView.setClickable(false);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every return to the foreground, so statuses are refreshed after coming back
        // from a room or the login screen.
        TaskHelper.getLiveList(LiveListActivity.this, mListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start/end pair brackets onResume/onPause so the analytics library can time this
        // page.
        MobclickAgent.onPageStart("我的音悦");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的音悦");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void processTaskFinish(int flagTask, int result, Object arg) {
        // Ends any pull-refresh animation first, whatever the outcome.
        mPullView.onRefreshComplete();
        if (flagTask == 0) {
            // Set only by a status tap, so this block runs once per tap; clearing the flag lets
            // the next tap start a new request.
            if (mInRequest) {
                mInRequest = false;
                mLoadingDialog.dismiss();
                // Looks the tapped event up by its stored position in the list the adapter holds
                // before the new result is set below; null if that position is past the end.
                LiveItem item = mAdapter.getItem(mRequestId);
                if (item != null) {
                    // Status codes as handled here: "2" opens the event, "0" and "1" show the
                    // finished and not-started toasts, and any other value does nothing. Example:
                    // a tap on row 3 whose status is "2", by a user with a token, starts
                    // LiveRoomActivity with that row's item.
                    if (item.getStatues().equals("2")) {
                        if (UserDataController.getInstance().getTokenEntity() != null) {
                            Intent mIntent = new Intent(this, LiveRoomActivity.class);
                            mIntent.putExtra(LiveRoomActivity.LIVE_ITEM, item);
                            startActivity(mIntent);
                        } else {
                            // Without a token the user goes to the account screen instead, which
                            // is given the source name and the same item.
                            Intent intent = new Intent(LiveListActivity.this, AccountActivity.class);
                            intent.putExtra("from", "LiveListActivity");
                            intent.putExtra(LiveRoomActivity.LIVE_ITEM, item);
                            startActivity(intent);
                        }
                    } else if (item.getStatues().equals("0")) {
                        Helper.DisplayFailedToastDialog(YytApplication.getApplication(), getResources().getString(R.string.live_finish));
                    } else if (item.getStatues().equals("1")) {
                        Helper.DisplayFailedToastDialog(YytApplication.getApplication(), getResources().getString(R.string.live_prepare));
                    }
                }
            }
            // The success path also hides the no-network panel and replaces the adapter data; the
            // cast assumes the task delivers an ArrayList of LiveItem.
            if (mAdapter != null) {
                mNoNetLayout.setVisibility(View.GONE);
                mAdapter.setData((ArrayList<LiveItem>) arg);
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Any non-zero flag counts as a failure: the no-network panel is shown and a pending
            // status tap is cleared without navigating.
            mNoNetLayout.setVisibility(View.VISIBLE);
            mLoadingDialog.dismiss();
            if (mInRequest) {
                mInRequest = false;
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 解析JSON数据
     */
    private ArrayList<LiveItem> parseLiveList(JSONObject mJsonObject, String result) {
        // Returns null when the key is missing, an empty list when the key holds no array, and
        // otherwise one LiveItem per array element, each built by fromJson on that element.
        ArrayList<LiveItem> mList = null;
        if (mJsonObject.has(result)) {
            JSONArray jsonMsgs;
            mList = new ArrayList<LiveItem>();
            jsonMsgs = mJsonObject.optJSONArray(result);
            if (jsonMsgs != null) {
                LiveItem itemAdd;
                JSONObject jsonMsg;
                for (int index = 0; index < jsonMsgs.length(); index++) {
                    itemAdd = new LiveItem();
                    jsonMsg = jsonMsgs.optJSONObject(index);
                    itemAdd = itemAdd.fromJson(jsonMsg);
                    mList.add(itemAdd);
                }
            }
            LogUtil.i("parseLiveList size:" + mList.size());
        }
        return mList;
    }

    /**
     * Adapter over the last loaded list, which it holds by reference.
     */
    class LiveAdapter extends BaseAdapter {
        private ArrayList<LiveItem> mData;

        public void setData(ArrayList<LiveItem> data) {
            // Empties the previously held list before switching to the new one.
            if (mData != null) {
                mData.clear();
            }
            mData = data;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public LiveItem getItem(int position) {
            // Gives null instead of throwing for a position at or past the end, which the null
            // check in processTaskFinish depends on.
            return mData != null && mData.size() > position ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LiveItemHolder mHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.vw_live_list_item, null);
                mHolder = new LiveItemHolder();
                mHolder.initView(convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (LiveItemHolder) convertView.getTag();
            }
            mHolder.displayItem(getItem(position));
            // The listener is set on every bind because row views are recycled; the final position
            // captured here is the row now shown, not the one the view was first created for.
            mHolder.mStatuesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while a request is in flight, so only the first of several
                    // quick taps is acted on.
                    if (!mInRequest) {
                        mInRequest = true;
                        mRequestId = position;
                        mLoadingDialog.show();
                        TaskHelper.getLiveList(LiveListActivity.this, mListener);
                    }
                }
            });
            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        if (v.equals(mNetworkTry)) {
            // Retry shows the loading dialog, shows the list and hides the no-network panel before
            // reloading.
            mLoadingDialog.show();
            mListView.setVisibility(View.VISIBLE);
            mNoNetLayout.setVisibility(View.GONE);
            TaskHelper.getLiveList(LiveListActivity.this, mListener);
        } else if (v.equals(mNetworkSet)) {
            // Opens wireless settings, falling back to the general settings screen if starting the
            // first intent throws, for example when no activity handles it.
            try {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
            activityStartAndEnd();
        }
        // Checked after the branches above, by view id; the click is then passed to the base class
        // as well.
        switch (v.getId()) {
            case R.id.title_return_btn:
                onBackPressed();
                break;
        }
        super.onClick(v);
    }
}
