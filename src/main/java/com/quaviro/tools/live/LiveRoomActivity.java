/*
 * Shows one live event, passed in as a LiveItem extra, with its join count in a header and a list
 * of its rooms loaded through TaskHelper.getLiveRoomList. Results come back in processTaskFinish,
 * which fills the room adapter on flag 0 or shows the retry view otherwise. Tapping a room that is
 * not full may first show a reminder dialog, then starts LivingWatchActivity for result with
 * request code 31. onActivityResult closes this screen on RESULT_OK and reloads the rooms on any
 * other result. Without the extra the activity finishes at once.
 */
package com.quaviro.tools.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.YytApplication;
import com.quaviro.data.LiveItem;
import com.quaviro.data.LiveRoomData;
import com.quaviro.data.LiveRoomItem;
import com.quaviro.task.TaskHelper;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.ui.BaseActivity;
import com.quaviro.ui.R;
import com.quaviro.utils.Helper;
import com.quaviro.widget.YinyuetaiDialog;

import java.util.ArrayList;

import org.json.JSONObject;

import roboguice.inject.InjectView;

public class LiveRoomActivity extends BaseActivity {

    /**
     * Intent extra key for the serialized LiveItem; LiveListActivity uses it when starting this
     * screen or the account screen.
     */
    public static final String LIVE_ITEM = "live_item";

    private ListView mListView;
    private RoomAdapter mAdapter;

    private LiveItem mItem;
    private View mHeaderView;
    private LiveItemHolder mItemHolder;

    private View mRetryView;
    private LayoutInflater mInflater;
    private JSONObject jsonObj;
    @InjectView(R.id.title_textview)
    ImageView titleIV;
    @InjectView(R.id.title_return_btn)
    ImageView titleReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(savedInstanceState);
        // ViewMain is set up only if its context is not yet set, for example when LiveListActivity
        // has not already done it.
        if (null == ViewMain.mContext) {
            ViewParams mParams = new ViewParams();
            mParams.setRes_color_theme(getResources().getColor(R.color.theme_color));
            ViewMain.init(YytApplication.getApplication(), mParams);
        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_live_choose_room);
        titleIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.liveroom_title));
        titleReturn.setOnClickListener(this);

        if (getIntent() != null) {
            // getSerializableExtra gives null when the extra is missing, which leads to the
            // finish() branch below.
            mItem = (LiveItem) getIntent().getSerializableExtra(LIVE_ITEM);
        }
        // Must be assigned before updateNumView runs a few lines down; until then the field is 0
        // and the count span would get colour 0.
        numColor = getResources().getColor(R.color.theme_color);

        mRetryView = findViewById(R.id.tv_retry);
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides itself and requests the room list again for the same live id.
                mRetryView.setVisibility(View.GONE);
                TaskHelper.getLiveRoomList(LiveRoomActivity.this, mListener, mItem.getLiveId());
            }
        });
        mInflater = LayoutInflater.from(this);
        if (mItem != null) {
            mHeaderView = findViewById(R.id.ll_live_item);
            mItemHolder = new LiveItemHolder();
            mItemHolder.initView(mHeaderView);
            mItemHolder.displayItem(mItem);
            // Clears the status background so the status view can show the join count as text
            // instead.
            mItemHolder.mStatuesView.setBackgroundResource(0);
            updateNumView(mItemHolder.mStatuesView, mItem.getJoinNum());
            mListView = (ListView) findViewById(R.id.lv_live_room);
            mAdapter = new RoomAdapter();
            mListView.setAdapter(mAdapter);

            ViewUtils.setViewState(findViewById(R.id.iv_live_home_icon), View.VISIBLE);
            TaskHelper.getLiveRoomList(LiveRoomActivity.this, mListener, mItem.getLiveId());
        } else {
            finish();
        }
    }

    private int numColor;

    private void updateNumView(TextView view, long nums) {
        // Formats the count into the resource string, then colours the first occurrence of its
        // digits. Example: nums 25 gives strNum "25"; if the formatted text were "25 joined" the
        // span would cover indices 0 to 2. The text must contain those digits, since an indexOf of
        // -1 would give setSpan an invalid range.
        view.setText(String.format(getString(R.string.live_chat_num), nums));
        String msg = view.getText().toString();
        String strNum = nums + "";
        int pos = msg.indexOf(strNum);
        LogUtil.i(msg + ":" + pos);
        SpannableString sp = new SpannableString(msg);
        sp.setSpan(new ForegroundColorSpan(numColor), msg.indexOf(strNum), msg.indexOf(strNum) + strNum.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(sp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 31 is the request code used for every LivingWatchActivity start below; RESULT_OK closes
        // this screen, and any other result, including a cancel from back, reloads the room list.
        if (requestCode == 31) {
            LogUtil.i("onActivityResult:" + resultCode);
            if (resultCode != Activity.RESULT_OK) {
                TaskHelper.getLiveRoomList(LiveRoomActivity.this, mListener, mItem.getLiveId());
            } else {
                finish();
            }
        }
    }

    class RoomAdapter extends BaseAdapter {
        private ArrayList<LiveRoomItem> mData;

        /**
         * Empties the previous list before holding the new one by reference.
         */
        public void setData(ArrayList<LiveRoomItem> data) {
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
        public LiveRoomItem getItem(int position) {
            return mData != null && mData.size() > position ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Built on first bind from the online label plus two spaces, then reused for every row.
         */
        private String online_hint;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.vw_live_room_item, null);
                mHolder = new ViewHolder();
                mHolder.mTitleView = (TextView) convertView.findViewById(R.id.tv_live_room_title);
                mHolder.mOnlineView = (TextView) convertView.findViewById(R.id.tv_live_room_online);
                mHolder.mStateView = (ImageView) convertView.findViewById(R.id.iv_live_room_state);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            if (Utils.isEmpty(online_hint)) {
                online_hint = getString(R.string.live_online) + "  ";
            }
            // Binding assumes position is within the data; getItem would return null past the end
            // and the calls below would fail.
            final LiveRoomItem item = getItem(position);
            ViewUtils.setTextView(mHolder.mTitleView, item.getTitle());
            // The hint is followed by the count and only the count is coloured: with a 6-character
            // hint and a join number of 120 the text has 9 characters and the span covers 6 to 9.
            SpannableString sp = new SpannableString(online_hint + item.getJoinNum());
            sp.setSpan(new ForegroundColorSpan(numColor), online_hint.length(), sp.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mHolder.mOnlineView.setText(sp);
            // Position 0 always gets the top background, so a single-row list uses the top style;
            // the last row gets the bottom style and all others the middle.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.live_item_up_bg_selector);
            } else if (position == getCount() - 1) {
                convertView.setBackgroundResource(R.drawable.live_item_down_bg_selector);
            } else {
                convertView.setBackgroundResource(R.drawable.live_item_mid_bg_selector);
            }
            // Full rooms only show a toast; the click listener is replaced on each bind because
            // the view may be recycled from a row in another state.
            if (item.isFull()) {
                mHolder.mStateView.setImageResource(R.drawable.live_icon_full);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Helper.DisplayFailedToastDialog(YytApplication.getApplication(), getResources().getString(R.string.live_full));
                    }
                });
            } else {
                mHolder.mStateView.setImageResource(R.drawable.live_icon_go_room);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // The three reminder paths sit inside this check; when it is false the
                         // room opens directly.
                         if (Helper.isLiveNeedRemind()) {
                            if (Helper.isFreeUser()) {
                                // In this dialog the left button opens the room and the right
                                // button only closes the dialog.
                                mUnicomLiveDiglog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
                                    @Override
                                    public void processRightListener() {
                                        mUnicomLiveDiglog.dismiss();
                                    }

                                    @Override
                                    public void processLeftListener() {
                                        Intent intent = new Intent(LiveRoomActivity.this, LivingWatchActivity.class);
                                        intent.putExtra("live_item_id", mItem.getLiveId());
                                        intent.putExtra("live_item_room_id", item.getRoomId());
                                        intent.putExtra("live_item_title", mItem.getTitle());
                                        startActivityForResult(intent, 31);
                                    }
                                });
                                mUnicomLiveDiglog.show();
                            } else if (!Helper.isWifi()) {
                                mNetWarnDialog.setMyOnclickListener(new YinyuetaiDialog.ProcessDialogListener() {
                                    @Override
                                    public void processRightListener() {
                                    }

                                    @Override
                                    public void processLeftListener() {
                                        Intent intent = new Intent(LiveRoomActivity.this, LivingWatchActivity.class);
                                        intent.putExtra("live_item_id", mItem.getLiveId());
                                        intent.putExtra("live_item_room_id", item.getRoomId());
                                        intent.putExtra("live_item_title", mItem.getTitle());
                                        startActivityForResult(intent, 31);
                                    }
                                });
                                mNetWarnDialog.show();
                            } else {
                                // Every open passes the event's live id and title from mItem and
                                // this row's room id, with request code 31.
                                Intent intent = new Intent(LiveRoomActivity.this, LivingWatchActivity.class);
                                intent.putExtra("live_item_id", mItem.getLiveId());
                                intent.putExtra("live_item_room_id", item.getRoomId());
                                intent.putExtra("live_item_title", mItem.getTitle());
                                startActivityForResult(intent, 31);
                            }
                        } else {
                            Intent intent = new Intent(LiveRoomActivity.this, LivingWatchActivity.class);
                            intent.putExtra("live_item_id", mItem.getLiveId());
                            intent.putExtra("live_item_room_id", item.getRoomId());
                            intent.putExtra("live_item_title", mItem.getTitle());
                            startActivityForResult(intent, 31);
                        }
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            public TextView mTitleView;
            public TextView mOnlineView;
            public ImageView mStateView;
        }
    }

    @Override
    protected void processTaskFinish(int flagTask, int result, Object arg) {
        // Dismisses the loading dialog whatever the outcome, if it is showing.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (flagTask == 0) {
            ViewUtils.setViewState(mRetryView, View.GONE);
            LiveRoomData data = (LiveRoomData) arg;
            if (data != null && mAdapter != null) {
                // Replaces the rooms and redraws the header count; a null result with flag 0 only
                // hides the retry view and leaves the list as it was.
                mAdapter.setData(data.getRoomItems());
                mAdapter.notifyDataSetChanged();
                updateNumView(mItemHolder.mStatuesView, mItem.getJoinNum());
            }
        } else {
            ViewUtils.setViewState(mRetryView, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the return button is handled, and unlike LiveListActivity the click is not passed
        // on to BaseActivity.onClick.
        switch (v.getId()) {
            case R.id.title_return_btn:
                onBackPressed();
                break;
        }
    }
}
