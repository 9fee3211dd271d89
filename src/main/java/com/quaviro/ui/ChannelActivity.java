/*
 * Shows the MV channel list with an optional advertising banner as the list header, and opens the
 * banner's target when it is tapped. onCreate builds the header and adapter, then starts a fetch
 * under request code 159; netWorkTry repeats the same fetch. processTaskFinish handles that code
 * by reading the banner and channel list from the AllChannelDataController singleton. The header
 * size is worked out once in initHeaderView and reused when the banner image loads.
 */
package com.quaviro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.controller.AllChannelDataController;
import com.quaviro.controller.FileController;
import com.quaviro.data.ChannelBannerEntity;
import com.quaviro.data.ChannelDataEntity;
import com.quaviro.service.IntentServiceAgent;
import com.quaviro.task.TaskHelper;
import com.quaviro.ui.adapter.ChannelAdapter;
import com.quaviro.videoplayer.VideoPlayerDetailActivity;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * mv频道页面
 */
public class ChannelActivity extends NaviBaseFragmentActivity
{
    private static final String TAG = "ChannelActivity";

    private ChannelAdapter mChannelAdapter;

    private View mHeaderView;

    /**
     * Screen width in pixels, set in initHeaderView and passed again to loadImage so the banner
     * image is fetched at the frame's size.
     */
    private int header_width;

    private int header_height;

    public static String code;

    /**
     * ListView that holds the banner header followed by the channel rows; hidden while the
     * no-network layout is shown.
     */
    @InjectView(R.id.act_channel_girdview)
    ListView mGridView;
    @InjectView(R.id.ll_title_home)
    LinearLayout mLayoutTitle;
    @InjectView(R.id.channel_nonetwork_relativelayout)
    RelativeLayout mNoNetLayout;

    RelativeLayout header_banner;
    FrameLayout header_banner_Img_Fl;
    ImageView header_image;
    ImageView header_hot;
    ImageView header_program;
    TextView header_title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_channel);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Must run before the fetch so the header views and adapter exist when processTaskFinish
        // fills them.
        initialize(savedInstanceState);
        // Request code 159 is the only code processTaskFinish acts on.
        TaskHelper.getAllMVChannel(this, mListener, 159);
    }

    @Override
    protected void initialize(Bundle savedInstanceState)
    {
        super.initialize(savedInstanceState);
        initHeaderView();
        mTitleImage.setImageResource(R.drawable.title_channel);
        // The adapter gets the full screen width and reuses the dialogs that initialize in the
        // base class sets up.
        mChannelAdapter = new ChannelAdapter(this, getWindowManager().getDefaultDisplay().getWidth(), mNetWarnDialog,
                mFreeFlowDialog, null);
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        mGridView.addHeaderView(mHeaderView);
        mGridView.setAdapter(mChannelAdapter);
    }

    private void initHeaderView()
    {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //header图片宽度为屏幕宽度，高度按 212/640 比例
        header_width = getWindowManager().getDefaultDisplay().getWidth();
        // Integer division truncates, so a 1080-pixel-wide screen gives 1080 * 212 / 640 = 357
        // pixels.
        header_height = header_width * 212 / 640;
        mHeaderView = layoutInflater.inflate(R.layout.header_channel, null);
        RelativeLayout.LayoutParams headerParam = new RelativeLayout.LayoutParams(header_width, header_height);
        header_banner = (RelativeLayout) mHeaderView.findViewById(R.id.rl_header_channel);
        header_banner_Img_Fl = (FrameLayout) mHeaderView.findViewById(R.id.fl_header_channel);
        header_image = (ImageView) mHeaderView.findViewById(R.id.channel_header_image);
        header_program = (ImageView) mHeaderView.findViewById(R.id.channel_header_program_icon);
        header_hot = (ImageView) mHeaderView.findViewById(R.id.channel_header_hot_icon);
        header_title = (TextView) mHeaderView.findViewById(R.id.channel_header_title);

        // Fixes the image frame to the computed size, so the banner keeps its ratio whatever
        // picture loads into it.
        header_banner_Img_Fl.setLayoutParams(headerParam);
        // The image and its container both route here, and onClick handles their two ids in one
        // shared case.
        header_image.setOnClickListener(this);
        header_banner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.rl_header_channel:
            case R.id.channel_header_image:
                // The banner is read from the singleton on every tap, so taps do nothing until a
                // load has stored one.
                if (AllChannelDataController.getInstance().getBanner() != null) {
                    // Any exception thrown while building or starting the intent is caught and
                    // discarded, leaving the user on this page.
                    try {
                        IntentServiceAgent.onMobclickEvent("AD_Channel", "频道广告位的点击率");
                        // The banner type picks the target: "playlist" sends the link id as
                        // "yplId" and "video" sends it as "videoId", both to the same detail
                        // activity. Any other type, null included, opens the link in a web view.
                        if ("playlist".equals(AllChannelDataController.getInstance().getBanner().getType())) {//播放单列表
                            // The ad click is reported only in the playlist and video branches;
                            // the link branch starts the web view without reporting it.
                            IntentServiceAgent.onAdEvent(this, AllChannelDataController.getInstance().getBanner()
                                    .getClickUrl(), 0);
                            Intent mIntent = new Intent();
                            mIntent.putExtra("yplId", AllChannelDataController.getInstance().getBanner().getLinkId()
                                    + "");
                            mIntent.setClass(ChannelActivity.this, VideoPlayerDetailActivity.class);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.push_left_in, 0);
                        } else if ("video".equals(AllChannelDataController.getInstance().getBanner().getType())) {//video player
                            IntentServiceAgent.onAdEvent(this, AllChannelDataController.getInstance().getBanner()
                                    .getClickUrl(), 0);
                            Intent mIntent = new Intent();
                            mIntent.putExtra("videoId", AllChannelDataController.getInstance().getBanner().getLinkId()
                                    + "");
                            mIntent.setClass(ChannelActivity.this, VideoPlayerDetailActivity.class);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.push_left_in, 0);
                        } else {//link type
                            Intent intent = new Intent(ChannelActivity.this, MyWebViewDetailActivity.class);
                            intent.putExtra("url", AllChannelDataController.getInstance().getBanner().getLink());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.hold_on);
                        }
                    } catch (Exception e) {

                    }
                }

                break;
            default:
                break;
        }
        // The retry button brings the list back and shows the loading dialog, which
        // processTaskFinish dismisses when the fetch result comes in.
        if (v.equals(mNetworkTry)) {
            mLoadingDialog.show();
            mGridView.setVisibility(View.VISIBLE);
            mNoNetLayout.setVisibility(View.GONE);
        }
        // Runs for every click after the handling above, so the base class still sees banner and
        // retry taps.
        super.onClick(v);
    }

    @Override
    protected void processTaskFinish(int statusCode, int requestCode, Object result)
    {
        // A status code of 0 is treated as success; any other code goes to the failure branch
        // below.
        if (statusCode == 0) {
            switch (requestCode) {
                case 159:
                    if (AllChannelDataController.getInstance().getBanner() != null) {//广告位
                        header_banner.setVisibility(View.VISIBLE);
                        ChannelBannerEntity mChannelBannerEntity = AllChannelDataController.getInstance().getBanner();
                        // Trace URLs are reported on each successful load, including loads started
                        // by a retry.
                        IntentServiceAgent.onAdEventList(this, mChannelBannerEntity.getTraceUrls(), 0);//加上广告统计
                        FileController.getInstance().loadImage(header_image, mChannelBannerEntity.getImg(),
                                14, header_width, header_height);
                        header_title.setText(mChannelBannerEntity.getTitle());
                    } else {
                        header_banner.setVisibility(View.GONE);
                    }
                    ArrayList<ChannelDataEntity> mChannels = AllChannelDataController.getInstance().getAllMvChannel()
                            .getData();
                    // Trims an odd-sized list to even, so 7 channels become 6; a null list passes
                    // to the adapter unchanged.
                    if (mChannels != null && mChannels.size() % 2 != 0)//如果频道个数为奇数个，弹掉一个
                    {
                        mChannels.remove(mChannels.size() - 1);
                    }
                    mChannelAdapter.setmData(mChannels);
                    mChannelAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case 159:
                    // Only the "net_none" result switches to the no-network layout; other failures
                    // leave the current views as they are.
                    if ("net_none".equals(result)) {
                        header_banner.setVisibility(View.GONE);
                        mGridView.setVisibility(View.GONE);
                        mNoNetLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
        // Dismissed for every status and request code, so the dialog shown by a retry always
        // closes.
        mLoadingDialog.dismiss();
        super.processTaskFinish(statusCode, requestCode, result);
    }

    @Override
    protected void netWorkTry()
    {

        super.netWorkTry();
        // Reuses request code 159 so a retried result goes through the same branch of
        // processTaskFinish.
        TaskHelper.getAllMVChannel(this, mListener, 159);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Umeng pairs page start and end by name, so this string must match the one in onPause.
        MobclickAgent.onPageStart("频道—列表页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("频道—列表页");
        MobclickAgent.onPause(this);
    }

}
